/*
 * Edits the starting IP address for continuous writing in the inherited text field, which starts
 * from a default string resource. validate checks the raw text with CommonUtils.isValidIpAddress
 * and shows an error dialog on failure. getIpAddress returns the text after
 * CommonUtils.normalizeIpAddress, so callers should validate before reading.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 連続書き込み設定－開始値IPアドレスView
 */
public class ContinuityWriteSettingInitialValueIpAddressView extends NfcWriteSettingTextView {

    // サブネットマスクView
    private NfcSubnetMaskView subnetMaskView = null;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public ContinuityWriteSettingInitialValueIpAddressView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        // ビューを初期化する。
        informationId = NfcInformationId.INITIAL_VALUE_IPADDRESS;
        resetIpAddress();
        setEnabledControl(true);
    }

    /**
     * IPアドレスをリセットする。
     */
    private void resetIpAddress() {
        this.valueEditView.setText(R.string.nfc_continuity_write_setting_IpAddress_default);
    }

    /**
     * 編集中のIPアドレスを取得する。
     *
     * @return 編集中のIPアドレス。
     */
    public String getIpAddress() {
        // Returns the normalized form, which may differ from the raw text that validate judges.
        return CommonUtils.normalizeIpAddress(valueEditView.getText().toString());
    }

    /**
     * データが正しいか検証する。
     *
     * @return true：正しい、false：正しくない。
     */
    @Override
    public boolean validate() {

        // IPアドレス形式が不正なら検証NG
        String ipAddress = this.valueEditView.getText().toString();
        if (!CommonUtils.isValidIpAddress(ipAddress)) {
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidIpAddress);
            return false;
        }
        return true;
    }

    /**
     * 指定したIPアドレスを設定する。
     *
     * @param ipAddress IPアドレス文字列。
     */
    public void setIpAddress(String ipAddress) {
        // The text is set as given with no check; it is only judged the next time validate runs.
        this.valueEditView.setText(ipAddress);
    }
}
