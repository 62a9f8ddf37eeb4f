/*
 * Names the three-character power state codes; UNKNOWN uses a single dash, so equalsString matches
 * only that exact text.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public enum PowerInfoStatus {
    OFF             ("000"),
    ON              ("001"),
    UNKNOWN         ("-");

    private final String mText;

    private PowerInfoStatus(final String str) {
        mText = str;
    }

    public boolean equalsString(final String str) { return mText.equals(str); }
}
