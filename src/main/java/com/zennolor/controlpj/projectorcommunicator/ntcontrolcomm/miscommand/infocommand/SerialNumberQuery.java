/*
 * Sends the query body and parses the reply payload. validatePayload stores the serial number only
 * when the reply passes, so getSerialNumber keeps the earlier value, or "", otherwise.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

/**
 * Queries the serial number with "QVX:SRNS0" and keeps the text after the echo and one separator.
 */
public class SerialNumberQuery extends MatchingQuery {
    private final String command = "SRNS0";
    private String serialNumber = "";

    @Override
    protected String getBody() {
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        try {
            if (!command.equals(payload.substring(0, command.length()))) {
                return false;
            }
            // The separator is skipped without a check, so "SRNS0=AB12" stores "AB12". A
            // six-character payload stores "", and a five-character one throws here and is
            // rejected.
            serialNumber = payload.substring(command.length() + 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
