/*
 * Shows the projector self-test status as a text label, read-only. Version 1 data and a null
 * status are shown blank.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;

/**
 * プロジェクタステータスビュー
 */
public class NfcProjectorStatusView extends NfcTextInformationView {

    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcProjectorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        // Version 1の場合はステータスを非表示にする
        if( nfcInformation.getVersion() == 1 || nfcInformation.getProjectorSelfTestStatus() == null) {
            // Version 1 data, or a missing status, shows blank and disabled before any status code
            // is compared.
            valueEditView.setText("");
            setEnabledControl(false);
            return;
        }

        // ステータスを表示する
        if (nfcInformation.getProjectorSelfTestStatus().intValue() == NfcInformation.PROJECTOR_SELF_TEST_STATUS_NO_ERRORS) {
            // エラー無し
            valueEditView.setText(R.string.nfc_information_view_Status_NO_ERRORS);
        } else if (nfcInformation.getProjectorSelfTestStatus().intValue() == NfcInformation.PROJECTOR_SELF_TEST_STATUS_WARNINGS) {
            // 警告
            valueEditView.setText(R.string.nfc_information_view_Status_WARNINGS);
        } else if (nfcInformation.getProjectorSelfTestStatus().intValue() == NfcInformation.PROJECTOR_SELF_TEST_STATUS_ERRORS) {
            // エラー
            valueEditView.setText(R.string.nfc_information_view_Status_ERRORS);
        } else {
            // A status matching none of the three NfcInformation constants shows blank.
            valueEditView.setText("");
        }
        // Always disabled, whichever status is shown.
        setEnabledControl(false);
    }
}
