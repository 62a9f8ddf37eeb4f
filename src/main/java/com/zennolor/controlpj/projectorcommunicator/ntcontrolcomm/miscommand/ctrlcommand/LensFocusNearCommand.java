package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LFN", so nothing needs setting before sending.
 */
public class LensFocusNearCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensFocusNearCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LFN";
    }

    // not have to setter.
}
