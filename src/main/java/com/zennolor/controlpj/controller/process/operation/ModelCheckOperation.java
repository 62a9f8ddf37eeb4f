/*
 * Runs the model check against one projector: it sends the commands of BasicDeviceListFactory's
 * two queries without password authentication, then applies each reply to ProjectorInfo. Any query
 * that fails to apply is reported as an unsupported model, and the run stops with
 * ModelNotSupportFailedInfo.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorConnectStatus;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;

/**
 * ModelCheck処理。
 */
public class ModelCheckOperation extends OperationBase
{
    /**
     * コンストラクタ。
     * @param projectorInfo プロジェクター情報
     */
    public ModelCheckOperation(ProjectorInfo projectorInfo)
    {
        super(projectorInfo);
    }

    /**
     * 実行処理。
     */
    @Override
    protected void execute()
    {
        // 各インターフェースの生成
        StatusQuery[] projectors = BasicDeviceListFactory.createBasicDevices(projectorInfo);

        // 情報の読み出し
        ArrayList<CommState> commStateList = new ArrayList<CommState>();
        for (StatusQuery proj : projectors)
        {
            CommState cs = proj.prepareCommand();
            // Queries with no command to send are skipped here, yet they are still asked to apply
            // a result after the send.
            if (cs != null)
            {
                // 認証不要
                cs.setPasswordRequired(false);
                commStateList.add(cs);
            }
        }

        // 通信実行
        resultId = sendCommands(projectorInfo, commStateList);
        // On a send failure the error from sendCommands stays as the result, no reply is applied,
        // and the connection state is not touched.
        if (ErrorId.Success != resultId)
        {
            return;
        }

        // 通信データからの情報設定
        for (StatusQuery proj : projectors)
        {
            // Applying stops at the first failure, so with ModelCheckSync first a mismatch there
            // means ProjectorNameSync is never applied.
            if (!proj.applyResult(projectorInfo))
            {
                // 機種が一致しない
                resultId = ErrorId.ModelNotSupportFailedInfo;
                return;
            }
        }
        projectorInfo.setConnectState(ProjectorConnectStatus.NORMAL);

        resultId = ErrorId.Success;
    }
}
