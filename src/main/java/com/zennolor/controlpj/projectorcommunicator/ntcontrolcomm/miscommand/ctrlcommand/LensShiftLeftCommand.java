package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LSL", so nothing needs setting before sending.
 */
public class LensShiftLeftCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensShiftLeftCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LSL";
    }

    // not have to setter.
}
