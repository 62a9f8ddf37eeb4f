package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LSR", so nothing needs setting before sending.
 */
public class LensShiftRightCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensShiftRightCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LSR";
    }

    // not have to setter.
}
