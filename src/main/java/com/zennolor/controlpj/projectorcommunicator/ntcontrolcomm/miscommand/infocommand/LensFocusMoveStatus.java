/*
 * Names each five-character focus movement code; equalsString compares a reply value to a
 * constant's code exactly and gives false for null.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public enum LensFocusMoveStatus {
    NO_ACTION      ("00000"),
    FOCUS_ACTION   ("00001"),
    UNKNOWN        ("-----");

    private final String mText;

    private LensFocusMoveStatus(final String str) {
        mText = str;
    }

    public boolean equalsString(final String str) { return mText.equals(str); }
}
