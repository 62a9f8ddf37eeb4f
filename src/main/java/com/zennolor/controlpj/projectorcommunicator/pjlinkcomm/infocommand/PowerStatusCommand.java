/*
 * Builds the "POWR ?" request and stores the matching PowerStatus for getPowerStatus. An unmatched
 * reply returns false and keeps the previous state, which is UNKNOWN at first.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

public class PowerStatusCommand extends ErrorResponse {
    private PowerStatus powerStatus = PowerStatus.UNKNOWN;

    public PowerStatusCommand(){
        buildControlRequest("POWR ?");
    }

    @Override
    protected boolean checkValue(String line){
        boolean result = false;
        PowerStatus[] values = PowerStatus.values();

        // The first match wins in declaration order; the codes are distinct, so at most one can
        // match.
        for (PowerStatus st: values){
            if (st.equalsString(line)){
                powerStatus = st;
                result = true;
                break;
            }
        }

        return result;
    }

    public PowerStatus getPowerStatus(){
        return powerStatus;
    }
}
