/*
 * Lets the user edit the subnet mask in NFC information. setInfo fills the text field and enables
 * it, validate checks the text and shows an error dialog if it fails, and updateInformation writes
 * the normalized text back.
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
 * サブネットマスク
 */
public class NfcSubnetMaskView extends NfcTextInformationView {

    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcSubnetMaskView (Context context, AttributeSet attrs) {
        super(context, attrs);
        informationId = NfcInformationId.SUBNET_MASK;
    }

    /**
     * サブネットマスクを取得
     * @return サブネットマスク
     */
    public String getSubnetMask() {
        // Returns the same normalized form that updateInformation stores.
        return CommonUtils.normalizeIpAddress (valueEditView.getText ().toString ());
    }

    /**
     * 検証
     * @return true:検証成功 false:検証失敗
     */
    @Override
    public boolean validate() {
        // 0以外で、上位から連続した1のビットの後に0のビットだけが続くマスクのみ有効
        String subnetMask = valueEditView.getText ().toString ();
        if (CommonUtils.isValidIpAddress (subnetMask)) {
            int[] octets = CommonUtils.parseIpAddress (subnetMask);
            int hostBits = ~((octets[0] << 24) | (octets[1] << 16) | (octets[2] << 8) | octets[3]);
            if (hostBits != -1 && (hostBits & (hostBits + 1)) == 0) {
                return true;
            }
        }
        ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidSubnetMask);
        return false;
    }

    /**
     * 情報更新
     * @param nfcInformation 情報
     */
    @Override
    public void updateInformation(NfcInformation nfcInformation) {
        nfcInformation.setSubnetMank (getSubnetMask());
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText (nfcInformation.getSubnetMank());
        setEnabledControl(true);
    }
}
