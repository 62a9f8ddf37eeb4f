package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LSD", so nothing needs setting before sending.
 */
public class LensShiftDownCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensShiftDownCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LSD";
    }

    // not have to setter.
}
