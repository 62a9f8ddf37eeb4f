/*
 * Result of a projector information notification, holding an ErrorId and a ProjectorInfo.
 */
package com.zennolor.controlpj.data.result;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * プロジェクター情報処理結果 クラス.
 */
public class ProjectorInfoNotifyResult extends ErrorResult{

//-----------------------------クラス内変数定義-------------------------

    /** プロジェクター情報  */
    private ProjectorInfo projectorInfo;

    public ProjectorInfoNotifyResult( ErrorId errorId, ProjectorInfo projectorInfo ) {
        super( errorId );

        // Keeps ProjectorInfo.clone's result; passing null throws NullPointerException.
        this.projectorInfo = projectorInfo.clone();
    }
}
