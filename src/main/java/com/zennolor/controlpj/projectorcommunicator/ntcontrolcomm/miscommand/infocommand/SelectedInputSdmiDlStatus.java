/*
 * Maps a pair of reply codes to a display name; every constant shares the same comma-joined first
 * code and differs only by the second.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public enum SelectedInputSdmiDlStatus {
    SDMI1_DL_HDMI1("DM1,DL1", "HD1", "SDM1-DL-HDMI1"),
    SDMI1_DL_HDMI2("DM1,DL1", "HD2", "SDM1-DL-HDMI2"),
    SDMI1_DL_PC1("DM1,DL1", "PC1", "SDM1-DL-PC1"),
    SDMI1_DL_PC2("DM1,DL1", "PC2", "SDM1-DL-PC2"),
    SDMI1_DL_SVIDEO("DM1,DL1", "SVD", "SDM1-DL-SVIDEO"),
    SDMI1_DL_VIDEO("DM1,DL1", "VID", "SDM1-DL-VIDEO");

    private final String mDefine1;
    private final String mDefine2;
    private final String mName;

    private SelectedInputSdmiDlStatus(final String str1, final String str2, final String str3) {
        mDefine1 = str1;
        mDefine2 = str2;
        mName = str3;
    }

    /**
     * The first code is compared as one whole string, so DM1,DL1 with PC2 matches SDMI1_DL_PC2,
     * while DM1 alone matches no constant.
     */
    public boolean equalsString(final String str1, final String str2) {
        return (mDefine1.equals(str1)) && (mDefine2.equals(str2));
    }

    public String getName() {
        return mName;
    }
}
