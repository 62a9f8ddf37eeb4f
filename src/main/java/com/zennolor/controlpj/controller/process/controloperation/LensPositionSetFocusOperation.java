/*
 * Sets the focus to an absolute position fixed at construction. The value passes unchanged into a
 * LensFocusPositionCommand, and the model's set-focus entry is the status parameter.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensFocusPositionCommand;

public class LensPositionSetFocusOperation extends ControlOperation {
    /**
     * Taken as given from the caller, for example 120, and passed on to setValue unaltered.
     */
    private int focusPosition;

    public LensPositionSetFocusOperation(ProjectorInfo projectorInfo, int position) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensPositionSetFocus());
        this.focusPosition = position;
    }

    @Override
    protected CommState createCommandForValue1() {
        LensFocusPositionCommand command = new LensFocusPositionCommand();
        // A new command is built on each call, always carrying the same stored position.
        command.setValue(focusPosition);
        command.setPasswordRequired(false);
        return command;
    }
}
