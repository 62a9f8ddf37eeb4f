package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * The body stays empty until setConfigType has been called at least once.
 */
public class LensConfigTypeCommand extends ExactMatchRequest {
    private String value = "";
    private String command = "";

    // Constructor
    public LensConfigTypeCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return command;
    }

    // Setter
    public void setConfigType(String value) {
        this.value = value;
        // The value is inserted verbatim after "+", so "3" gives "VXX:LNSI6=+3", with no check or
        // padding.
        this.command = String.format("VXX:LNSI6=+%s", value);
    }
}
