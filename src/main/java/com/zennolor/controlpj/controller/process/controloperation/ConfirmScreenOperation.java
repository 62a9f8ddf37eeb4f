/*
 * Builds a status query from the model's confirm-screen entry, reusing that entry's value as the
 * status index for both value 1 and value 2, each request sent without a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.StatusCommand;

/**
 * 画面確認のステータスを取得するクラス
 */
public class ConfirmScreenOperation extends ControlOperation
{

    /**
     * Copied from the model entry in the constructor; it is 0 only until then.
     */
    int screenValue = 0;

    /**
     * コンストラクタ。
     * @param projectorInfo
     */
    public ConfirmScreenOperation(ProjectorInfo projectorInfo)
    {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getConfirmScreen()
        );
        this.screenValue = projectorInfo.getModelInfo().getConfirmScreen().getValue();

    }

    @Override
    protected CommState createCommandForValue1()
    {
        // A fresh command per call, so the index set here never leaks into another request.
        StatusCommand command = new StatusCommand();
        command.setStatusIndex(screenValue);
        command.setPasswordRequired(false);
        return command;
    }

    /**
     * Builds the same request as value 1, so either path asks for the same status index.
     */
    @Override
    protected CommState createCommandForValue2()
    {
        StatusCommand command = new StatusCommand();
        command.setStatusIndex(screenValue);
        command.setPasswordRequired(false);
        return command;
    }
}
