package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;

/**
 * Takes no parameters, and getBody always returns "LZT", so nothing needs setting before sending.
 */
public class LensZoomTeleCommand extends NtControlMessage {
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
