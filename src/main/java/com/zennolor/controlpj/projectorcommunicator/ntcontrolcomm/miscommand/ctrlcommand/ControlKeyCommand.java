package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;

public class ControlKeyCommand extends NtControlMessage {
    private int number = 0;

    // Constructor
    public ControlKeyCommand() {
        super();
    }

    @Override
    protected String getBody() {

        // The number is formatted as plain decimal, so 3 gives "ONK:3" and the default sends
        // "ONK:0".
        return String.format("ONK:%d", number);
    }

    // Setter
    public void setNumber(int n) {
        this.number = n;
    }
}
