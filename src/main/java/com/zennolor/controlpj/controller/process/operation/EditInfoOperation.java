/*
 * Runs the information-edit exchange with one projector: it collects commands from
 * DeviceListFactory's queries, sends them without password authentication, then copies each
 * query's reply into ProjectorInfo. The connection state becomes NORMAL and the result Success
 * only when sending succeeded and every query applied its result.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorConnectStatus;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;

/**
 * InfoEdit処理。
 */
public class EditInfoOperation extends OperationBase
{
    /**
     * コンストラクタ。
     * @param projectorInfo プロジェクター情報
     */
    public EditInfoOperation(ProjectorInfo projectorInfo)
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
        StatusQuery[] projectors = DeviceListFactory.createSetupDevices(projectorInfo);

        // 情報の読み出し
        ArrayList<CommState> commStateList = new ArrayList<CommState>();
        for (StatusQuery proj : projectors)
        {
            CommState cs = proj.prepareCommand();
            // A query that returns no command is left out of the send list, but it still has
            // applyResult called after the send.
            if (cs != null)
            {
            	// 認証不要
            	cs.setPasswordRequired(false);
                commStateList.add(cs);
            }
        }

        // 通信実行
        resultId = sendCommands(projectorInfo, commStateList);
        if (ErrorId.Success != resultId)
        {
            return;
        }

        // 通信データからの情報設定
        for (StatusQuery proj : projectors)
        {
            // The first query that fails to apply ends the run with EditFailedInfo, so later
            // queries are not applied and the connection state is left unchanged.
            if (!proj.applyResult(projectorInfo))
            {
                resultId = ErrorId.EditFailedInfo;
                return;
            }
        }
        projectorInfo.setConnectState(ProjectorConnectStatus.NORMAL);

        resultId = ErrorId.Success;
    }
}
