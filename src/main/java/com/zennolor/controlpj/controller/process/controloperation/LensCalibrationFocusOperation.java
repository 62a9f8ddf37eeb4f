/*
 * Requests lens calibration in mode FOCUS, using the same command type as
 * LensCalibrationAllOperation. The status parameter is the model's auto-focus init entry, which
 * LensFocusMoveFarOperation also uses.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensCalibrationCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensCalibrationMode;

public class LensCalibrationFocusOperation extends ControlOperation {
    public LensCalibrationFocusOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensFocusAutoFocusInit());
    }

    @Override
    protected CommState createCommandForValue1() {
        LensCalibrationCommand command = new LensCalibrationCommand();
        command.setMode(LensCalibrationMode.FOCUS);
        // The password flag is off here, as it is for every command built in these operations.
        command.setPasswordRequired(false);
        return command;
    }
}
