/*
 * Names each five-character zoom motor type code, including one for an undetermined type;
 * equalsString matches a reply value to a constant's code exactly.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public enum LensZoomMotorStatus {
    NOTHING         ("00000"),
    DC_MOTOR        ("00001"),
    STEPPING_MOTOR  ("00002"),
    UNDETERMINED    ("99999"),
    UNKNOWN         ("-----");

    private final String mText;

    private LensZoomMotorStatus(final String str) {
        mText = str;
    }

    public boolean equalsString(final String str) { return mText.equals(str); }
}
