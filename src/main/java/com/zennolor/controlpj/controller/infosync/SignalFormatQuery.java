/*
 * Reads the signal format into ProjectorInfo through the StatusQuery cycle. A password-flagged
 * NsgsVersionQuery is built only when the model's signal-format parameter is valid and equals 1.
 * applyResult nulls the previous format and stores the command's value only after checkResult
 * accepts the response.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.NsgsVersionQuery;

public class SignalFormatQuery extends StatusQuery {
    /**
     * Constructor
     */
    public SignalFormatQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusSignalFormat()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Null marks the format unknown; it stays null when the query is unsupported or fails.
        projectorInfo.setSignalFormat(null);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new NsgsVersionQuery();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // The cast holds because the command is the one created in createCommandForValue1.
        projectorInfo.setSignalFormat(((NsgsVersionQuery) command).getValue());
        return true;
    }
}
