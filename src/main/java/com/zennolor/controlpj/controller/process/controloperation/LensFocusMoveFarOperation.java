/*
 * Sends one focus move command with end mode FAR. This differs from LensFocusFarOperation's step
 * commands. The status parameter is the same auto-focus init entry that
 * LensCalibrationFocusOperation uses.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensFocusMoveCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensFocusMoveEndMode;

public class LensFocusMoveFarOperation extends ControlOperation {
    public LensFocusMoveFarOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensFocusAutoFocusInit());
    }

    @Override
    protected CommState createCommandForValue1() {
        LensFocusMoveCommand command = new LensFocusMoveCommand();
        // Only the end mode is set; no step size or position value is given to this command.
        command.setFocusMode(LensFocusMoveEndMode.FAR);
        command.setPasswordRequired(false);
        return command;
    }
}
