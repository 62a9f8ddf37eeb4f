/*
 * Moves focus in the far direction and offers two command forms: a fine adjustment step in mode
 * MINUS and a dedicated LensFocusFarCommand. Both factories are overridden, so either form is
 * available to StatusQuery. The model's far focus entry is the status parameter.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustment4Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensFocusFarCommand;

public class LensFocusFarOperation extends ControlOperation {
    public LensFocusFarOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensFocusFar());
    }

    @Override
    protected CommState createCommandForValue1() {
        LensAdjustment4Command command = new LensAdjustment4Command();
        // MINUS mirrors the PLUS that LensFocusNearOperation uses for the near direction, so keep
        // the two classes consistent.
        command.setMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_MINUS);
        command.setPasswordRequired(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue2() {
        // The dedicated command needs only the password flag; no mode is set on it.
        CommState command = new LensFocusFarCommand();
        command.setPasswordRequired(false);
        return command;
    }
}
