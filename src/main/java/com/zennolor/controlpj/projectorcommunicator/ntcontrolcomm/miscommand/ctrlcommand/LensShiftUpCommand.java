package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LSU", so instances are interchangeable.
 */
public class LensShiftUpCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensShiftUpCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LSU";
    }

    // not have to setter.
}
