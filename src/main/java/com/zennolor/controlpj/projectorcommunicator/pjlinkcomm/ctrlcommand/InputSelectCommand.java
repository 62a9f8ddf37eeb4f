/*
 * Builds an INPT request from a selection string supplied by the caller and inserted unchanged.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.AckResponse;

public class InputSelectCommand extends AckResponse {
    // 변수
    private String inputSelection = "0";

    public InputSelectCommand() {
        super();
    }

    public void setInputSelection( String selection, int cmdid ) {
        inputSelection = selection;
        String body = String.format( "INPT %s", selection );
        // A cmdid of 2 produces the query form "%2INPT x\r"; any other value produces the control
        // form "%1INPT x\r".
        if ( cmdid == 2 ) {
            buildQueryRequest( body );
        } else {
            buildControlRequest( body );
        }
    }
}
