/*
 * Requests lens calibration in mode ALL with a single command and no password. The model's lens
 * calibration config entry is the status parameter that ControlOperation checks.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensCalibrationCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensCalibrationMode;

public class LensCalibrationAllOperation extends ControlOperation {
    public LensCalibrationAllOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensConfigCalibration());
    }

    @Override
    protected CommState createCommandForValue1() {
        LensCalibrationCommand command = new LensCalibrationCommand();
        // ALL here, against FOCUS in LensCalibrationFocusOperation, is the only difference between
        // the two commands they build.
        command.setMode(LensCalibrationMode.ALL);
        command.setPasswordRequired(false);
        return command;
    }
}
