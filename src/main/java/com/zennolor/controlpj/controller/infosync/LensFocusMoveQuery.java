/*
 * Reads whether the lens focus is moving into ProjectorInfo through the StatusQuery cycle. A
 * LensFocusMoveInfoCommand is built only when the model's auto-focus move parameter is valid and
 * equals 1. applyResult resets the state to UNKNOWN and then copies the command's status after the
 * response check passes.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensFocusMoveInfoCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensFocusMoveStatus;

public class LensFocusMoveQuery extends StatusQuery {
    /**
     * Constructor
     */
    public LensFocusMoveQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getLensFocusAutoFocusGetMove()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // UNKNOWN stays in place when the query is unsupported or the response fails.
        projectorInfo.setLensFocusMoveState(LensFocusMoveStatus.UNKNOWN);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new LensFocusMoveInfoCommand();
        // This command is flagged as not needing the password, unlike the error or AV mute
        // queries.
        command.setPasswordRequired(false);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        projectorInfo.setLensFocusMoveState(((LensFocusMoveInfoCommand) command).getStatus());
        return true;
    }
}
