/*
 * Maps a pair of reply codes to a display name; every constant shares the first code DM1 and
 * differs only by the second.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public enum SelectedInputSdmiStatus {
    SDMI1_12G_SDI     ("DM1", "SD1", "SDM1-12G-SDI"),
    SDMI1_DIGITAL_LINK("DM1", "DL1", "SDM1-DIGITAL LINK"),
    SDMI1_PRESSIT     ("DM1", "WP1", "SDM1-PRESSIT"),
    SDMI1_3RD_PARTY   ("DM1", "TP1", "SDM1-3RD PARTY"),
    SDMI1_OPT1        ("DM1", "OP1", "SDM1-OPT1"),
    SDMI1_OPT2        ("DM1", "OP2", "SDM1-OPT2");

    private final String mDefine1;
    private final String mDefine2;
    private final String mName;

    private SelectedInputSdmiStatus(final String str1, final String str2, final String str3) {
        mDefine1 = str1;
        mDefine2 = str2;
        mName = str3;
    }

    /**
     * Both codes must match exactly; for example, DM1 with OP2 gives SDMI1_OPT2, and DM1 with DL1
     * gives SDMI1_DIGITAL_LINK.
     */
    public boolean equalsString(final String str1, final String str2) {
        return (mDefine1.equals(str1)) && (mDefine2.equals(str2));
    }

    public String getName() {
        return mName;
    }
}
