/*
 * Builds an AVMT control request from a mute mode, so AUDIO_VIDEO_MUTE_ON becomes "%1AVMT 31\r".
 * Until setAvMuteMode is called, no request bytes exist.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.AckResponse;

public class AvMuteCommand extends AckResponse {
    // 변수
    private AvMuteMode avMuteMode = AvMuteMode.AUDIO_VIDEO_MUTE_OFF;

    public AvMuteCommand() {
        super();
    }

    public void setAvMuteMode( AvMuteMode mode ) {
        avMuteMode = mode;
        String body = String.format( "AVMT %d", mode.getValue() );
        buildControlRequest( body );
    }
}
