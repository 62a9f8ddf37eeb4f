/*
 * Pairs a lamp's parsed time value with its on/off status, as LampStatusCommand builds it; only
 * the status has a getter.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

public class LampInfo {
    private int time = 0;
    private LampStatus status = LampStatus.UNKNOWN;

    public LampInfo(int mTime, LampStatus mStatus){
        time = mTime;
        status = mStatus;
    }

    public LampStatus getStatus() {
        return status;
    }
}
