/*
 * Mute targets and states, each sent as its decimal number in the AVMT request body.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand;

public enum AvMuteMode {
    VIDEO_MUTE_ON( 11 ),
    VIDEO_MUTE_OFF( 10 ),
    AUDIO_MUTE_ON( 21 ),
    AUDIO_MUTE_OFF( 20 ),
    AUDIO_VIDEO_MUTE_ON( 31 ),
    AUDIO_VIDEO_MUTE_OFF( 30 );

    private final int mValue;

    private AvMuteMode( int value ) {
        mValue = value;
    }

    public int getValue() {
        return( mValue );
    }
}
