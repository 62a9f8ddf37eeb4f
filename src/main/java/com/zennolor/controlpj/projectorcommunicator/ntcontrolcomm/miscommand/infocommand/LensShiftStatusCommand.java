/*
 * Queries with "QVX:LMSS1" and keeps the reply after a six-character prefix as a string of '0' and
 * '1' characters for getBits. Any other character rejects the reply and leaves the previous bits
 * in place.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensShiftStatusCommand extends MatchingQuery {
    private final String command = "LMSS1";
    private String bits = "";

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
            // Index 5 is skipped unchecked. A reply of exactly six characters leaves an empty
            // string, which passes the loop and is stored as empty bits.
            value = payload.substring(6);
            // Each character is checked on its own, so "1011" passes and "10a1" fails at index 2
            // before bits is changed.
            for (int i = 0; i < value.length(); i++) {
                String bit = String.valueOf(value.charAt(i));
                if (!"0".equals(bit) && !"1".equals(bit)) {
                    return false;
                }
            }
            bits = value;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * get bits
     * @return String
     */
    public String getBits() {
        return bits;
    }
}
