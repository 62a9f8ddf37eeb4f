/*
 * Shows the main version from the NFC data, read-only.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * メインバージョンビュー
 */
public class NfcMainVersionView extends NfcTextInformationView {
    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcMainVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定情報
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText(nfcInformation.getMainVersion());
        // Always disabled; the version text is display-only.
        setEnabledControl(false);
    }
}
