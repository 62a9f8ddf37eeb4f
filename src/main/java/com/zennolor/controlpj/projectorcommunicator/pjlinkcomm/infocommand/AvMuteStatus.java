/*
 * Maps each two-character mute reply code to a status and to the mipmap image that shows it, so a
 * parsed reply can be drawn directly.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.R;

public enum AvMuteStatus {
    UNKNOWN("--", R.mipmap.fragment_status_av_mute_status_unknown),
    AUDIO("21", R.mipmap.fragment_status_av_mute_status_audio),
    VIDEO("11", R.mipmap.fragment_status_av_mute_status_video),
    AUDIO_VIDEO("31", R.mipmap.fragment_status_av_mute_status_audio_video),
    OFF("30", R.mipmap.fragment_status_av_mute_status_off);

    /**
     * Exact, case-sensitive match on the code; a null value gives false, so callers need no null
     * check.
     */
    public boolean equalsString(String value){
        return mText.equals(value);
    }

    public int getImageResId() {
        return mImageResId;
    }

    private final String mText;
    private final int mImageResId;

    AvMuteStatus(String text, int imageResId){
        mText = text;
        mImageResId = imageResId;
    }
}
