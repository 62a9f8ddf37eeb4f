/*
 * Asks the projector for its product name in one command and keeps the name for getModelName. A
 * send failure is returned as is. After a successful send, a bad response or a null or empty name
 * becomes ModelNotSupportFailedInfo.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ProductNameCommand;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelNameOperation extends OperationBase
{
    /**
     * Starts empty; after a run that checked the response successfully, it holds whatever
     * getProductName returned, possibly null.
     */
    private String modelName = "";

    public ModelNameOperation(ProjectorInfo pi)
    {
        super(pi);
    }

    protected @Override void execute()
    {
        final ProductNameCommand cmd = new ProductNameCommand();
        cmd.setPasswordRequired(false);

        resultId = sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(cmd)));

        if (ErrorId.Success != resultId)
        {
            // ボードとの通信エラーが発生した
            return;
        }

        // ボードから正常にレスポンスを受信仕切った場合

        // レスポンスの内容を確認する
        resultId = ControllerLog.checkResponse(cmd);

        // レスポンスの内容が異常な場合、または取得した機種名が空の場合は、機種未対応エラーとする
        if (ErrorId.Success == resultId)
        {
            modelName = cmd.getProductName();
            if (modelName != null && !modelName.isEmpty())
            {
                return;
            }
        }
        resultId = ErrorId.ModelNotSupportFailedInfo;
    }

    /**
     * Meant to be read after run(); gives "" if the run stopped before the name was read.
     */
    public String getModelName()
    {
        return modelName;
    }
}
