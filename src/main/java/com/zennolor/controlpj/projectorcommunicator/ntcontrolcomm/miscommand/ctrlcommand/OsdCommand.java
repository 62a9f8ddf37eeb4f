/*
 * Builds the OOS body from an OsdMode's numeric value; the text is made in setMode, so until
 * setMode is called the body is empty even though the mode starts as OFF.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class OsdCommand extends ExactMatchRequest {
    private OsdMode mode = OsdMode.OFF;
    private String command = "";

    // Constructor
    public OsdCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return command;
    }

    // Setter
    public void setMode(OsdMode mode) {
        this.mode = mode;
        this.command = String.format("OOS:%d", mode.getValue());
    }
}
