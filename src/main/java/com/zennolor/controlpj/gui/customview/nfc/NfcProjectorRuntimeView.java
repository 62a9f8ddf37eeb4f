/*
 * Shows the projector body runtime in hours, read-only.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * プロジェクタ使用時間ビュー
 */
public class NfcProjectorRuntimeView extends NfcTextInformationView {
    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcProjectorRuntimeView (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        // 値を表示
        String strRt = nfcInformation.getProjectorRuntime () != null ?
            String.format("%d%s", nfcInformation.getProjectorRuntime (),
                    context.getString (R.string.nfc_information_view_HourUnit)) :
            "---";
        // A runtime of 5000 shows as "5000" followed by the hour unit string; null shows "---".
        valueEditView.setText (strRt);
        // Always disabled, since this value is display-only.
        setEnabledControl(false);
    }
}
