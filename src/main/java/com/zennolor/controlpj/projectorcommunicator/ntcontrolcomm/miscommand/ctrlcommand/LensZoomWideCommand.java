package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * Takes no parameters, and getBody always returns "LZW", so nothing needs setting before sending.
 */
public class LensZoomWideCommand extends ExactMatchRequest {
    // does not have something member.

    // Constructor
    public LensZoomWideCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return "LZW";
    }

    // not have to setter.
}
