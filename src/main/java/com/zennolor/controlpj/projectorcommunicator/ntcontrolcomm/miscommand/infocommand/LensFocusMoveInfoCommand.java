/*
 * Queries with "QVX:LNAI1" and maps the reply onto a LensFocusMoveStatus constant. The reply must
 * start with the command code, and the text from index 7 on is compared with each constant's
 * equalsString. The first match is stored for getStatus and returns true; no match returns false
 * and keeps the previous status.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensFocusMoveInfoCommand extends MatchingQuery {
    private final String command = "LNAI1";
    private LensFocusMoveStatus status = LensFocusMoveStatus.UNKNOWN;

    @Override
    protected String getBody() {
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        String value="";
        try{
            int frompos = 0;
            int endpos = 5;
            value = payload.substring(frompos, endpos);
            if (!command.equals(value)) {
                return false;
            }
        }catch (Exception e){
            return false;
        }
        try{
            int frompos = 7;
            // Characters 5 and 6 are skipped unchecked. A reply of five or six characters throws
            // and fails, while exactly seven yields an empty string to match.
            value = payload.substring(frompos);
        }catch (Exception e){
            return false;
        }
        
        for (LensFocusMoveStatus mode: LensFocusMoveStatus.values()) {
            if (mode.equalsString(value)) {
                status = mode;
                return true;
            }
        }
        return false;
    }

    /**
     * get status
     * @return LensFocusMoveStatus
     */
    public LensFocusMoveStatus getStatus() {
        return status;
    }
}
