/*
 * Builds the VXX:LNEI1 request, putting the value given to setConfigType after "=+"; the body
 * stays empty until setConfigType has been called, so it must be called before sending.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class LensConfigTypeQueryCommand extends ExactMatchRequest {
    private String value = "";
    private String command = "";

    // Constructor
    public LensConfigTypeQueryCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return command;
    }

    // Setter
    public void setConfigType(String value) {
        this.value = value;
        this.command = String.format("VXX:LNEI1=+%s", value);
    }
}
