/*
 * Builds an RC1 key body from the digit given to setValue, sending the digit just below it.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

public class MenuNumberAlternateCommand extends ExactMatchRequest {
    private int digit = 0;

    // Constructor
    public MenuNumberAlternateCommand() {
        super();
    }

    @Override
    protected String getBody() {

        // Shift the digit down by one, 0 wrapping round to 9
        int d = (digit + 9) % 10;
        // Digit 1 gives RC1:10, and digit 0 wraps round to RC1:19; the modulo keeps d within 0..9
        // for any digit from -9 up.
        return String.format("RC1:1%d", d);
    }

    // Setter
    public void setValue(int digit) {
        this.digit = digit;
    }
}
