/*
 * Result of a projector control that involves two control IDs. It holds the ErrorId through
 * ErrorResult, plus a ProjectorInfo and both ProjectorControlIds.
 */
package com.zennolor.controlpj.data.result;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * プロジェクター制御処理結果 クラス.
 */
public class ProjectorControlPairResult extends ErrorResult{

//-----------------------------クラス内変数定義-------------------------

    /** プロジェクター情報  */
    private ProjectorInfo       projectorInfo;

    /** プロジェクター制御ID  */
    private ProjectorControlId  controlId;
    private ProjectorControlId  secondControlId;

    public ProjectorControlPairResult( ErrorId errorId, ProjectorInfo projectorInfo, ProjectorControlId controlId, ProjectorControlId secondControlId ) {
        super( errorId );

        // Stores the value returned by ProjectorInfo.clone rather than the argument itself. A null
        // projectorInfo throws NullPointerException before either control ID is assigned.
        this.projectorInfo = projectorInfo.clone();
        this.controlId = controlId;
        this.secondControlId = secondControlId;
    }
}
