package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LZT", so nothing needs setting before sending.
 */
public class LensZoomTeleCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensZoomTeleCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LZT";
    }

    // not have to setter.
}
