/*
 * Maps a pair of reply codes, a first code shared by every constant and a second code for each
 * input, to a display name for the selected input.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

public enum SelectedInputDigitalLinkStatus {
    DIGITAL_LINK_RG1("DL1", "RG1", "DIGITAL LINK-RG1"),
    DIGITAL_LINK_RG2("DL1", "RG2", "DIGITAL LINK-RG2"),
    DIGITAL_LINK_VID("DL1", "VID", "DIGITAL LINK-VID"),
    DIGITAL_LINK_SVD("DL1", "SVD", "DIGITAL LINK-SVD"),
    DIGITAL_LINK_HD1("DL1", "HD1", "DIGITAL LINK-HD1"),
    DIGITAL_LINK_HD2("DL1", "HD2", "DIGITAL LINK-HD2"),
    DIGITAL_LINK_PC1("DL1", "PC1", "DIGITAL LINK-PC1"),
    DIGITAL_LINK_PC2("DL1", "PC2", "DIGITAL LINK-PC2");

    private final String mDefine1;
    private final String mDefine2;
    private final String mName;

    private SelectedInputDigitalLinkStatus(final String str1, final String str2, final String str3) {
        mDefine1 = str1;
        mDefine2 = str2;
        mName = str3;
    }

    /**
     * Both codes must match exactly; for example, DL1 and HD2 match DIGITAL_LINK_HD2, and the
     * first code alone cannot tell the constants apart.
     */
    public boolean equalsString(final String str1, final String str2) {
        return (mDefine1.equals(str1)) && (mDefine2.equals(str2));
    }

    public String getName() {
        return mName;
    }
}
