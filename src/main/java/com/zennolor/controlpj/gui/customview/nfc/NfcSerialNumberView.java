/*
 * Read-only row for the serial number: setInfo copies it from NfcInformation and disables the
 * field, and informationId stays at the base class's UNKNOWN.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * 製造番号
 */
public class NfcSerialNumberView extends NfcTextInformationView {

    public NfcSerialNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText(nfcInformation.getSerialNumber());
        // 常に無効化
        setEnabledControl(false);
    }
}
