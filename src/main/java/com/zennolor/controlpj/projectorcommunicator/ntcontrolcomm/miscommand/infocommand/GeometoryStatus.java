/*
 * Maps each fixed five-character geometry status code to a constant that carries an image resource
 * id, so a reply value can be matched and its icon looked up.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.R;

public enum GeometoryStatus {
    OFF            ("00000", R.mipmap.fragment_status_geometory_status_off),
    KEYSTONE       ("00001", R.mipmap.fragment_status_geometory_status_keystone),
    CURVED         ("00002", R.mipmap.fragment_status_geometory_status_curved),
    PC1            ("00003", R.mipmap.fragment_status_geometory_status_pc1),
    PC2            ("00004", R.mipmap.fragment_status_geometory_status_pc2),
    PC3            ("00005", R.mipmap.fragment_status_geometory_status_pc3),
    CORNER_CORRECTION ("00010", R.mipmap.fragment_status_geometory_status_corner_correction),
    /**
     * UNKNOWN holds a dash code, so it is matched only when the reply holds exactly that text.
     */
    UNKNOWN           ("-----", R.mipmap.fragment_status_geometory_status_unknown);

    private final String mText;
    private final int mImageResId;

    private GeometoryStatus(final String str, final int resId) {
        mText = str;
        mImageResId = resId;
    }

    /**
     * This is an exact, case-sensitive match, and a null argument gives false.
     */
    public boolean equalsString(final String str) { return mText.equals(str); }

    public int getImageResId() {
        return mImageResId;
    }
}
