/*
 * Sends "QPW" and compares the entire reply with each PowerInfoStatus constant's equalsString. The
 * first match is stored in status and returns true; an unmatched reply returns false and leaves
 * status unchanged.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class PowerInfoCommand extends MatchingQuery {
    private PowerInfoStatus status = PowerInfoStatus.UNKNOWN;

    @Override
    protected String getBody() {
        return "QPW";
    }

    @Override
    protected boolean validatePayload(String payload) {
        for (PowerInfoStatus type: PowerInfoStatus.values()) {
            if (type.equalsString(payload)) {
                status = type;
                return true;
            }
        }
        return false;
    }

}
