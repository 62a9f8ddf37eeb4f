/*
 * Sends the bare query "QOS" and matches the whole reply, with no prefix stripped, against the
 * OsdStatus constants. The first match is stored for getStatus; no match returns false and keeps
 * the previous status.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class OsdStatusCommand extends MatchingQuery {
    private OsdStatus status = OsdStatus.UNKNOWN;

    @Override
    protected String getBody() {
        return "QOS";
    }

    @Override
    protected boolean validatePayload(String payload) {
        for (OsdStatus type: OsdStatus.values()) {
            if (type.equalsString(payload)) {
                status = type;
                return true;
            }
        }
        return false;
    }

    /**
     * get status
     * @return OsdStatus
     */
    public OsdStatus getStatus() {
        return status;
    }
}
