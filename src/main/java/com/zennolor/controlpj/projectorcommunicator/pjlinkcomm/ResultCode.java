/*
 * Maps PJLink result texts to codes. equalsString is an exact, case-sensitive comparison, and
 * NO_RESPONSE holds an empty text.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm;

public enum ResultCode {
    NO_RESPONSE( "" ),
    OK( "OK" ),
    UNDEFINED( "ERR1" ),
    PARAM_ERROR( "ERR2" ),
    BUSY( "ERR3" ),
    ABNORMAL( "ERR4" );

    private final String mText;

    private ResultCode( String text ) {
        mText = text;
    }

    public boolean equalsString( String text ) {
        return( mText.equals( text ) );
    }
}
