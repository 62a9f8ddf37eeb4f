/*
 * Queries with "QVX:LMTI2" and maps the reply text from index 7 on to a LensZoomMotorStatus
 * constant using each constant's equalsString. The first match is stored for getStatus and returns
 * true; no match returns false and keeps the earlier status.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensZoomMotorInfoCommand extends MatchingQuery {
    private final String command = "LMTI2";
    private LensZoomMotorStatus status = LensZoomMotorStatus.UNKNOWN;

    @Override
    protected String getBody() {
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        String value = "";
        try{
            int frompos = 0;
            int endpos = 5;
            value = payload.substring(frompos, endpos);
            if(!command.equals(value)) {
                return false;
            }
            // Indexes 5 and 6 are skipped unchecked. A five- or six-character reply throws and
            // fails, while exactly seven characters leaves an empty string for the lookup.
            value = payload.substring(7);
        }catch (Exception e){
            return false;
        }
        for (LensZoomMotorStatus mode : LensZoomMotorStatus.values()) {
            if (mode.equalsString(value)) {
                this.status = mode;
                return true;
            }
        }
        return false;
    }

    /**
     * get status
     * @return LensZoomMotorStatus
     */
    public LensZoomMotorStatus getStatus() {
        return status;
    }
}
