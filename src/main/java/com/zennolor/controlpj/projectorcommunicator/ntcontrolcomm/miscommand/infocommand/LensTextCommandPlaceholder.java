/*
 * Sends QVX:LNSI6 and keeps the text of a reply whose first five characters are LNSI6, taking it
 * from the eighth character on.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensTextCommandPlaceholder extends MatchingQuery {
    private final String command = "LNSI6";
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
            // A payload shorter than seven characters throws in substring and is rejected; a
            // payload of exactly seven characters gives an empty text.
            value = payload.substring(frompos, endpos);
            if (!command.equals(value)) {
                return false;
            }

            value = payload.substring(7);
            // The text changes only on an accepted reply; it starts empty.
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
