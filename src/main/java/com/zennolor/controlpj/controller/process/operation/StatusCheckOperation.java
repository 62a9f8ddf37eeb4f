/*
 * Runs the full status check: it sends the commands of FullDeviceListFactory's fourteen queries
 * with password authentication required, then applies every reply to ProjectorInfo. Unlike the
 * model check and the information edit, a failing query does not stop the loop. Only the
 * ModelNameSync and ProjectorNameSync results decide between Success and StatusFailedInfo.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.infosync.ModelNameSync;
import com.zennolor.controlpj.controller.infosync.ProjectorNameSync;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;

/**
 * StatusCheck処理。
 */
public class StatusCheckOperation extends OperationBase
{
    /**
     * コンストラクタ。
     * @param projectorInfo プロジェクター情報
     */
    public StatusCheckOperation(ProjectorInfo projectorInfo)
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
        StatusQuery[] projectors = FullDeviceListFactory.createFullDevices(projectorInfo);

        // 情報の読み出し
        ArrayList<CommState> commStateList = new ArrayList<CommState>();
        for (StatusQuery proj : projectors)
        {
            CommState cs = proj.prepareCommand();
            if (cs != null)
            {
                // 認証必要
            	cs.setPasswordRequired(true);
                commStateList.add(cs);
            }
        }

        // 通信実行
        resultId = sendCommands(projectorInfo, commStateList);
        // A send failure keeps sendCommands' error as the result and skips applying any query.
        if (ErrorId.Success != resultId)
        {
            return;
        }

        // 通信データからの情報設定
        boolean modelCheckResult = true;
        boolean prjNameResult = true;
        for (StatusQuery proj : projectors)
        {
        	if (proj instanceof ModelNameSync)
            {
                modelCheckResult = proj.applyResult(projectorInfo);
            }
        	else if (proj instanceof ProjectorNameSync)
            {
                prjNameResult = proj.applyResult(projectorInfo);
            }
        	else
        	{
        		// The other queries are applied but their return values are discarded, so a
        		// failure here still leaves the result Success when both name queries succeeded.
        		proj.applyResult(projectorInfo);
			}
        }

        // 機種名とプロジェクター名の取得結果のみで判定する
        if (modelCheckResult && prjNameResult)
        {
            resultId = ErrorId.Success;
        }
        else
        {
            resultId = ErrorId.StatusFailedInfo;
        }

    }
}
