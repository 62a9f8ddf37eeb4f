/*
 * Builds an operation from the model's session command and its confirm-LED entry, and supplies a
 * LensCalibrationCommand, sent without a password, as the command for value 1.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensCalibrationCommand;

public class ConfirmLedOperation extends ControlOperation
{
    public ConfirmLedOperation(ProjectorInfo projectorInfo)
    {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getConfirmLed());
    }

    @Override
    protected CommState createCommandForValue1()
    {
        // A new command is made on each call, so no state carries over between runs.
        CommState command = new LensCalibrationCommand();
        command.setPasswordRequired(false);

        return command;
    }
}
