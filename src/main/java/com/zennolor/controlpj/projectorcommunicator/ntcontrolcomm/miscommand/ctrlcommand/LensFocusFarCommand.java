package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LFF", so nothing needs setting before sending.
 */
public class LensFocusFarCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensFocusFarCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LFF";
    }

    // not have to setter.
}
