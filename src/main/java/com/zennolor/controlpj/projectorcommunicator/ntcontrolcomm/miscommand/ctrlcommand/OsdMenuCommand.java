package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "OMN", so an instance can be sent without setup.
 */
public class OsdMenuCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public OsdMenuCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "OMN";
    }

    // not have to setter.
}
