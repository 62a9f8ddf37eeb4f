/*
 * Checks that the projector reports the supported manufacturer. It then fetches a data file over
 * HTTP digest, using the projector's address and credentials, and hands the bytes to
 * ModelInfoManager for import. Each step stops at its first failure: a communication error, a bad
 * response (MakerNameGetFailed), another manufacturer (PJMINotSupportMakerName), a failed fetch,
 * or an empty body (PJMIGetFailed). Otherwise the import's ErrorId is the result.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.network.HttpDigestCommunicator;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ManufacturerCommand;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;

public class MakerNameOperation extends OperationBase
{
    // サポート対象のメーカー名
    private static final String DEFAULT_MANUFACTURER = "Panasonic";

    public MakerNameOperation(ProjectorInfo pi)
    {
        super(pi);
    }

    protected @Override void execute()
    {
        ErrorId errorId;
        AbstractMap.SimpleEntry<CommResult, byte[]> importResult;

        final ManufacturerCommand cmd = new ManufacturerCommand();
        cmd.setPasswordRequired(false);

        resultId = sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(cmd)));

        if (ErrorId.Success != resultId)
        {
            // ボードとの通信エラーが発生した
            return;
        }


        // checkResponse's code is stored only briefly; it is replaced by MakerNameGetFailed, so
        // the detailed reason is not returned.
        if (ErrorId.Success != (resultId = ControllerLog.checkResponse(cmd)))
        {
            // メーカー名の取得に失敗した場合

            resultId = ErrorId.MakerNameGetFailed;
            return;
        }

        // メーカー名の取得に成功した場合


        final String manufacturer = cmd.getManufacturer();
        // Exact, case-sensitive match. A null manufacturer would throw NullPointerException here,
        // which run() turns into Undefined.
        if (manufacturer.equals(DEFAULT_MANUFACTURER))
        {
            // 取得したメーカー名が、サポート対象のメーカー名と一致する場合
        }
        else
        {
            // それ以外の場合

            resultId = ErrorId.PJMINotSupportMakerName;
            return;
        }

        // PJMIファイルのインポートに移行
        importResult = (new HttpDigestCommunicator()).fetchBody(
                projectorInfo.getIpAddress(),
                projectorInfo.getUserName(),
                projectorInfo.getPassword()
        );

        // The fetch's CommResult is mapped to an ErrorId the same way command sends are; any
        // failure ends the run with that code.
        if (ErrorId.Success != (resultId = ControllerLog.toErrorId(importResult.getKey())))
        {
            return;
        }

        final byte[] data = importResult.getValue();

        // check null pointer first
        if (data == null || data.length <= 0)
        {
            errorId = ErrorId.PJMIGetFailed;
        }
        else
        {
            // Import runs only on a non-empty body, and its ErrorId becomes the final result.
            errorId = ModelInfoManager.getInstance().importRemoconFile(data);
        }

        resultId = errorId;
    }
}
