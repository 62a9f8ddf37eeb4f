/*
 * Power states whose numbers getValue supplies for the POWR request body.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand;

public enum PowerMode {
    ON( 1 ),
    OFF( 0 );

    private final int mValue;

    private PowerMode( int value ) {
        mValue = value;
    }

    public int getValue() {
        return( mValue );
    }
}
