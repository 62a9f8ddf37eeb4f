/*
 * Maps a lamp's numeric on/off value to a status and to its mipmap image.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.R;

public enum LampStatus {
    ON(1, R.mipmap.fragment_status_lamp_status_on),
    OFF(0, R.mipmap.fragment_status_lamp_status_off),
    /**
     * LampStatusCommand never yields UNKNOWN from a reply, because any value other than 1 becomes
     * OFF.
     */
    UNKNOWN(99, R.mipmap.fragment_status_lamp_status_unknown);

    public boolean equalsValue(int value){
        return mValue == value;
    }

    public int getImageResId() {
        return mImageResId;
    }

    private final int mValue;
    private final int mImageResId;

    LampStatus(int code, int imageResId){
        mValue = code;
        mImageResId = imageResId;
    }
}
