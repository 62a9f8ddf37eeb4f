/*
 * Result of a single projector control. It holds the ErrorId through ErrorResult, plus the
 * ProjectorInfo and the ProjectorControlId that the control used.
 */
package com.zennolor.controlpj.data.result;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * プロジェクター制御処理結果 クラス.
 */
public class ProjectorControlResult extends ErrorResult{

//-----------------------------クラス内変数定義-------------------------

    /** プロジェクター情報  */
    private ProjectorInfo       projectorInfo;

    /** プロジェクター制御ID  */
    private ProjectorControlId  controlId;

    public ProjectorControlResult( ErrorId errorId, ProjectorInfo projectorInfo, ProjectorControlId controlId ) {
        super( errorId );

        // Keeps what ProjectorInfo.clone returns instead of the caller's reference; a null
        // projectorInfo throws NullPointerException before controlId is set.
        this.projectorInfo = projectorInfo.clone();
        this.controlId = controlId;
    }

    /**
     * プロジェクター制御ID取得。
     * @return    プロジェクター制御ID
     */
    public ProjectorControlId getControlId(){
        // Returns the ID exactly as passed to the constructor.
        return controlId;
    }
}
