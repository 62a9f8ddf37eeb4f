/*
 * Maps each one-character power reply code to a power state and to the mipmap image that shows it.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.R;

public enum PowerStatus {
    UNKNOWN("-", R.mipmap.fragment_status_power_status_unknown),
    OFF("0", R.mipmap.fragment_status_power_status_off),
    ON("1", R.mipmap.fragment_status_power_status_on),
    COOLING("2", R.mipmap.fragment_status_power_status_cooling),
    WARM_UP("3", R.mipmap.fragment_status_power_status_warm_up);

    /**
     * Exact match; "1" gives ON, while " 1" or null matches nothing.
     */
    public boolean equalsString(String value){
        return mText.equals(value);
    }

    public int getImageResId() {
        return mImageResId;
    }

    private final String mText;
    private final int mImageResId;

    PowerStatus(String text, int imageResId){
        mText = text;
        mImageResId = imageResId;
    }
}
