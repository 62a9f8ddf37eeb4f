/*
 * Text item for the IP address, checked against a subnet mask view that NfcInformationView
 * injects. The address is normalized through CommonUtils both when it is read out and when it is
 * stored.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * ＩＰアドレス
 */
public class NfcIpAddressView extends NfcTextInformationView {
    /** サブネットマスクビュー */
    private NfcSubnetMaskView subnetMaskView = null;

    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcIpAddressView (Context context, AttributeSet attrs) {
        super(context, attrs);
        informationId = NfcInformationId.IP_ADDRESS;
    }

    /**
     * IPアドレスを取得
     * @return ＩＰアドレス
     */
    public String getIpAddress() {
        // Returns the normalized form of the typed text rather than the raw text.
        String ipAddress = valueEditView.getText ().toString ();
        String normalized = CommonUtils.normalizeIpAddress (ipAddress);

        return normalized;
    }

    /**
     * 検証
     * @return true:検証成功 false:検証失敗
     */
    @Override
    public boolean validate() {
        // サブネットマスクが正しいか？
        if (!subnetMaskView.validate()) {
            // The mask is checked first because the host check below needs it; on failure this
            // returns without showing its own dialog. setSubnetMaskView must have been called
            // first.
            return false;
        }

        // ＩＰアドレスが正しいか？
        String ipAddress = valueEditView.getText ().toString ();
        // The address must be a valid host within the current subnet mask.
        if (!CommonUtils.isValidHostAddress (ipAddress, subnetMaskView.getSubnetMask())) {
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidIpAddress);
            return false;
        }

        return true;
    }

    /**
     * 情報更新
     * @param nfcInformation 情報
     */
    @Override
    public void updateInformation(NfcInformation nfcInformation) {
        String ipAddress = valueEditView.getText ().toString();
        // Stores the normalized address, the same form getIpAddress returns.
        nfcInformation.setIpAddress (CommonUtils.normalizeIpAddress (ipAddress));
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText (nfcInformation.getIpAddress());
        // Always editable.
        setEnabledControl(true);
    }

    /**
     * サブネットマスクビューを設定
     * @param view サブネットマスクビュー
     */
    public void setSubnetMaskView(NfcSubnetMaskView view) {
        subnetMaskView = view;
    }
}
