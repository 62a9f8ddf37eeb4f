/*
 * Builds a POWR control request from a power mode, so ON produces "%1POWR 1\r" and OFF produces
 * "%1POWR 0\r". The default mode stored here builds nothing until setPowerMode runs.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.AckResponse;

public class PowerCommand extends AckResponse {
    private PowerMode powerMode = PowerMode.OFF;

    public PowerCommand() {
        super();
        powerMode = PowerMode.OFF;
    }

    public void setPowerMode( PowerMode mode ) {
        powerMode   = mode;
        String body = String.format( "POWR %d", mode.getValue() );
        buildControlRequest( body );
    }
}
