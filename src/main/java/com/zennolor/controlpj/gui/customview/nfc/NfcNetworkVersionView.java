/*
 * Shows the network version from the NFC data, read-only.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * ネットワークバージョンビュー
 */
public class NfcNetworkVersionView extends NfcTextInformationView {
    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcNetworkVersionView (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation NFC情報
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText (nfcInformation.getNetworkVersion ());
        // Always disabled; the version text is display-only.
        setEnabledControl(false);
    }
}
