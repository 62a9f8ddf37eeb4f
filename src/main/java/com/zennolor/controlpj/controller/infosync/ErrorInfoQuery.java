/*
 * Fetches the projector's error status set into ProjectorInfo via the StatusQuery cycle. A
 * password-flagged ErrorStatusCommand is built only when the model's error-status parameter is
 * valid and equals 1. On apply, the previous error info is nulled before the returned set is
 * stored.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ErrorStatusCommand;

public class ErrorInfoQuery extends StatusQuery {
    /**
     * Constructor
     */
    public ErrorInfoQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusError()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        projectorInfo.setErrorInfo(null);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new ErrorStatusCommand();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // Reached only after checkResult succeeded, so a failed response leaves the error info
        // null.
        projectorInfo.setErrorInfo(((ErrorStatusCommand) command).getStatusSet());
        return true;
    }
}
