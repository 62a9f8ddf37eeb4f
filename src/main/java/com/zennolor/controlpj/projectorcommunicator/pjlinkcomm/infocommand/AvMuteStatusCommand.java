/*
 * Builds the "AVMT ?" request and turns the reply value into an AvMuteStatus that getStatus
 * returns.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

public class AvMuteStatusCommand extends ErrorResponse {
    /**
     * Stays UNKNOWN until a reply matches, and keeps the last match when a later reply matches
     * nothing.
     */
    private AvMuteStatus status = AvMuteStatus.UNKNOWN;

    public AvMuteStatusCommand(){
        buildControlRequest("AVMT ?");
    }

    @Override
    protected boolean checkValue(String line) {
        boolean result = false;

        // Scans in declaration order; for example "31" matches AUDIO_VIDEO, while "32" matches
        // nothing and returns false.
        AvMuteStatus[] statuses = AvMuteStatus.values();
        for(AvMuteStatus st: statuses){
            if (st.equalsString(line)){
                status = st;
                result = true;
                break;
            }
        }

        return result;
    }

    public AvMuteStatus getStatus() {
        return status;
    }
}
