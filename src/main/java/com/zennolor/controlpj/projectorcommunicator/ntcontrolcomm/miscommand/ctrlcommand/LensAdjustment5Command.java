/*
 * Sends a lens adjustment request whose body is built from the mode passed to setMode, and is
 * empty until that call.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class LensAdjustment5Command extends ExactMatchRequest {
    private LensAdjustmentMode mode = LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS;
    private String command = "";

    // Constructor
    public LensAdjustment5Command() {
        super();
    }

    @Override
    protected String getBody() {

        return command;
    }

    // Setter
    public void setMode(LensAdjustmentMode mode) {
        this.mode = mode;
        // The body is formatted once here; getBody returns this cached text unchanged.
        this.command = String.format("VXX:LNSI5=+%s", mode.getString());
    }
}
