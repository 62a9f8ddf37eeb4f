/*
 * Reads the current lens focus position into the ProjectorInfo lens position record through the
 * StatusQuery cycle. A password-flagged LensShiftValue9Command is built only when the model's
 * focus-position parameter is valid and equals 1. Both clearing and applying touch only the focus
 * field, and only when a lens position record already exists.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensShiftValue9Command;

public class LensFocusPositionQuery extends StatusQuery {
    /**
     * Constructor
     */
    public LensFocusPositionQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getLensPositionGetFocus()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // With no lens position record there is nothing to reset; the other position fields are
        // left as they are.
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setFocus(null);
        }
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new LensShiftValue9Command();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        LensShiftValue9Command lensShiftValue9Command = (LensShiftValue9Command) command;
        // When no lens position record exists the read value is dropped, yet the method still
        // reports success.
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setFocus(lensShiftValue9Command.getValue());
        }
        return true;
    }
}
