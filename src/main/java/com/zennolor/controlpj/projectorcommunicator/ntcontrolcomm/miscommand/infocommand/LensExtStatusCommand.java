/*
 * Queries with "QVX:LNES6" and keeps the reply text after a six-character prefix, unparsed, for
 * getText.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensExtStatusCommand extends MatchingQuery {
    private final String command = "LNES6";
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
        } catch (Exception e) {
            return false;
        }
        try {
            // Only index 5 is skipped here, one fewer than in the LNEI1 query. For example,
            // "LNES6?0101" stores "0101". A five-character reply stores an empty string, and on
            // failure text is left unchanged.
            value = payload.substring(6);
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
