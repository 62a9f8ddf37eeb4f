/*
 * Read-only row for the sub-version: setInfo shows NfcInformation's sub-version and leaves the
 * field disabled, keeping the inherited UNKNOWN informationId.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * サブバージョン
 */
public class NfcSubVersionView extends NfcTextInformationView {

    public NfcSubVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText(nfcInformation.getSubVersion());
        // 常に無効化
        setEnabledControl(false);
    }

}
