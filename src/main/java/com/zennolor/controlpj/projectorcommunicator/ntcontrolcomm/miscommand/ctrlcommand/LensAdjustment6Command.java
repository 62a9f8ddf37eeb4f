package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;

/**
 * The body stays empty until setValue has been called at least once.
 */
public class LensAdjustment6Command extends NtControlMessage {
    private String value = "";
    private String command = "";

    // Constructor
    public LensAdjustment6Command() {
        super();
    }

    @Override
    protected String getBody() {

        return command;
    }

    // Setter
    public void setValue(String value) {
        this.value = value;
        // The value is inserted verbatim after "+", so "3" gives "VXX:LNSI6=+3", with no check or
        // padding.
        this.command = String.format("VXX:LNSI6=+%s", value);
    }
}
