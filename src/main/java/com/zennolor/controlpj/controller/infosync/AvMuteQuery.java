/*
 * Reads the AV mute state into ProjectorInfo through the StatusQuery cycle. prepareCommand builds
 * a password-flagged AvMuteStatusCommand only when the model's shutter-status parameter is valid
 * and equals 1. applyResult first resets the state to UNKNOWN, then copies the command's status
 * once the response check passes.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.AvMuteStatus;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.AvMuteStatusCommand;

public class AvMuteQuery extends StatusQuery {
    /**
     * Constructor
     */
    public AvMuteQuery(ProjectorInfo projectorInfo) {
        // The shutter-status parameter decides support; if the session parameter is valid and the
        // command is an NtControlMessage, the base class switches it to session-continuation mode.
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusShutter()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        projectorInfo.setAvMuteState(AvMuteStatus.UNKNOWN);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new AvMuteStatusCommand();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // The cast holds because this is the object built in createCommandForValue1.
        projectorInfo.setAvMuteState(((AvMuteStatusCommand) command).getStatus());
        return true;
    }
}
