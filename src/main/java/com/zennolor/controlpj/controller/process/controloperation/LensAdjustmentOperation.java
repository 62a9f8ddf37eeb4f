/*
 * Sends one lens adjustment command whose mode the caller picks at construction. The session
 * command and the model's getLensFocusAutoFocus1ChipDLP entry go to ControlOperation, which judges
 * the outcome.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustment4Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;

public class LensAdjustmentOperation extends ControlOperation {
    /**
     * The constructor always overwrites this default with its argument, even when that argument is
     * null, so the default never outlives construction.
     */
    private LensAdjustmentMode adjustmentMode = LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS;

    public LensAdjustmentOperation(ProjectorInfo projectorInfo, LensAdjustmentMode adjustmentMode) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensFocusAutoFocus1ChipDLP());
        this.adjustmentMode = adjustmentMode;
    }

    @Override
    protected CommState createCommandForValue1() {
        LensAdjustment4Command command = new LensAdjustment4Command();
        // A new command is built on each call, always carrying the mode fixed in the constructor.
        command.setMode(adjustmentMode);
        command.setPasswordRequired(false);
        return command;
    }
}
