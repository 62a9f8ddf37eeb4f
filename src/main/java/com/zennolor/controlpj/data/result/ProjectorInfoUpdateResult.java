/*
 * Result of updating projector information, pairing an ErrorId with a ProjectorInfo that callers
 * read through getProjectorInfo.
 */
package com.zennolor.controlpj.data.result;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * プロジェクター情報処理結果 クラス.
 */
public class ProjectorInfoUpdateResult extends ErrorResult{

//-----------------------------クラス内変数定義-------------------------

    /** プロジェクター情報  */
    private ProjectorInfo projectorInfo;

    public ProjectorInfoUpdateResult( ErrorId errorId, ProjectorInfo projectorInfo ) {
        super( errorId );

        // Stores the clone result, not the argument; a null projectorInfo throws
        // NullPointerException here.
        this.projectorInfo = projectorInfo.clone();
    }

    /**
     * プロジェクター情報取得。
     * @return    プロジェクター情報
     */
    public ProjectorInfo getProjectorInfo(){
        return projectorInfo;
    }
}
