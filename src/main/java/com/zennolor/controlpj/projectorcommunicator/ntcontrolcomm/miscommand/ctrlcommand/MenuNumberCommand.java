/*
 * Builds an ONK body holding the set number in plain decimal with no padding, so 3 gives ONK:3 and
 * 12 gives ONK:12; the number is 0 before setValue.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class MenuNumberCommand extends ExactMatchRequest {
    private int number = 0;

    // Constructor
    public MenuNumberCommand() {
        super();
    }

    @Override
    protected String getBody() {

        return String.format("ONK:%d", number);
    }

    // Setter
    public void setValue(int n) {
        this.number = n;
    }
}
