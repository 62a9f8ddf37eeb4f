/*
 * Reads the lens part number text into ProjectorInfo through the StatusQuery cycle. A
 * LensExtStatusCommand, sent without a password, is built only when the model's
 * getLensConfigGetHinban parameter is valid and equals 1. The stored part number is nulled first
 * and replaced by the command's text once the response check passes.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensExtStatusCommand;

public class LensPartNumberQuery extends StatusQuery {
    /**
     * Constructor
     */
    public LensPartNumberQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getLensConfigGetHinban()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        projectorInfo.setLensPartNumber(null);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new LensExtStatusCommand();
        command.setPasswordRequired(false);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // The cast holds because the command is the one created in createCommandForValue1.
        projectorInfo.setLensPartNumber(((LensExtStatusCommand) command).getText());
        return true;
    }
}
