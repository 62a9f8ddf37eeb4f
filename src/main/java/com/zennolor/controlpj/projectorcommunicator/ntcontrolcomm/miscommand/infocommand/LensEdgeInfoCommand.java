/*
 * Queries with "QVX:LNEI1" and keeps the reply text after the seven-character prefix, unparsed,
 * for getText.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensEdgeInfoCommand extends MatchingQuery {
    private final String command = "LNEI1";
    private String text = "";

    @Override
    protected String getBody() {
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        String value = "";
        try {
            int frompos = 0;
            int endpos = 5;
            value = payload.substring(frompos, endpos);
            if (!command.equals(value)) {
                return false;
            }
            // Indexes 5 and 6 are not checked. A five- or six-character reply throws and fails,
            // while one of exactly seven stores an empty string. On any failure text keeps its
            // earlier value.
            value = payload.substring(7);
            this.text = value;
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * get text
     * @return String
     */
    public String getText() {
        return text;
    }
}
