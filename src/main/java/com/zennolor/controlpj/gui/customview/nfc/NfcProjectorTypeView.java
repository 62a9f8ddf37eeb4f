/*
 * Shows the projector type from the NFC data, read-only.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * プロジェクタ形式ビュー
 */
public class NfcProjectorTypeView extends NfcTextInformationView {

    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcProjectorTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInfo NFC情報
     */
    @Override
    public void setInfo(NfcInformation nfcInfo) {
        valueEditView.setText(nfcInfo.getProjectorType());
        // Always disabled; the type is display-only.
        setEnabledControl(false);
    }
}
