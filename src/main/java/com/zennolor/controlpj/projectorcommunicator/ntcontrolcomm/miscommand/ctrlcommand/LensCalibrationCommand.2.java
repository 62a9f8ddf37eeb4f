package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;

public class LensCalibrationCommand extends NtControlMessage {
    private LensCalibrationMode mode = LensCalibrationMode.ALL;
    private String command = "";

    // Constructor
    public LensCalibrationCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return command;
    }

    // Setter
    public void setMode(LensCalibrationMode mode) {
        this.mode = mode;
        // The command is cached when the mode is set, so the ALL default is sent only if
        // setMode(ALL) is called explicitly.
        this.command = String.format("VXX:LNSI0=+%s", mode.getString());
    }
}
