/*
 * Shows the MAC address from the NFC data, read-only.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * MACアドレスビュー
 */
public class NfcMacAddressView extends NfcTextInformationView {
    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcMacAddressView (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 情報
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText (nfcInformation.getMacAddress ());
        // Always disabled; there is no updateInformation here to write it back.
        setEnabledControl(false);
    }
}
