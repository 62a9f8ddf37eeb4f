/*
 * Maps the one-character on-screen display state code to a constant and its image resource id, so
 * a reply can choose the icon that is shown.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.R;

public enum OsdStatus {
    OFF            ("0", R.mipmap.fragment_status_osd_status_off),
    ON             ("1", R.mipmap.fragment_status_osd_status_on),
    UNKNOWN        ("-", R.mipmap.fragment_status_osd_status_unknown);

    private final String mText;
    private final int mImageResId;

    private OsdStatus(final String str, final int resId) {
        mText = str;
        mImageResId = resId;
    }

    /**
     * This is an exact match, so a null or longer string gives false.
     */
    public boolean equalsString(final String str) { return mText.equals(str); }

    public int getImageResId() {
        return mImageResId;
    }
}
