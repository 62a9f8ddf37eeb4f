/*
 * Light output limit field, active only when the NFC data has both the custom password and the
 * limit setting flags and the app is in customize mode. The value is stored as tenths in an
 * integer and shown as a decimal. setInfo caches the flags that validate later uses.
 * updateInformation instead reads the flags from the NfcInformation passed to it.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/** 光出力制限設定ビュー */
public class NfcLightOutputLimitSettingView extends NfcTextWithGuidelineView {
    /** バージョン */
    private int version;
    /** カスタムパスワード 有効又は無効 */
    private boolean customPasswordEnabled;
    /** 制限設定可否 */
    private boolean limitLightOutputEnabled;

    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcLightOutputLimitSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 and false hold until setInfo supplies values from the NFC data.
        version = -1;
        customPasswordEnabled = false;
        limitLightOutputEnabled = false;
        informationId = NfcInformationId.LIGHT_OUTPUT_LIMIT_SETTING;
    }

    /**
     * EditTextの文字列を取得
     * @return EditTextの文字列
     */
    public String getEditTextString() {
        // Returns an empty string when the edit view is missing.
        if( this.valueEditView != null ) {
            return this.valueEditView.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * 検証
     * @return true:検証成功 false:検証失敗
     */
    @Override
    public boolean validate() {
        // Uses the flags cached by the last setInfo; when either is off, setInfo left the field
        // blank and disabled, so there is nothing to check.
        if(! this.customPasswordEnabled || ! this.limitLightOutputEnabled) {
            return true;
        }
        // Outside customize mode the value is not written back, so it is not checked.
        if(! CustomizeModeManager.getInstance().isCustomizeMode()) {
            return true;
        }
        // The text must be non-empty and must parse as a number.
        if (valueEditView.getText().toString().isEmpty()) {
            // 未入力
            ExportDialogs.showError(context,
                    R.string.NfcInformationView_Message_InvalidLightOutputLimitSetting);
            return false;
        }
        try {
            // The parsed number is discarded; this only confirms the text parses, e.g. "12.5"
            // passes and "abc" shows the error.
            Double.valueOf(valueEditView.getText().toString());
        } catch (NumberFormatException e) {
            ExportDialogs.showError(context,
                    R.string.NfcInformationView_Message_InvalidLightOutputLimitSetting);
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
        int information_version = nfcInformation.getVersion();
        boolean isCustomPassword = nfcInformation.getFunctionFlag_CustomPassword();
        boolean isLimitLightOutputSetting = nfcInformation.getFunctionFlag_LimitLightOutPutSetting();
        // Checks the flags on the NfcInformation being written to, not the ones cached by setInfo.
        if( !isCustomPassword || !isLimitLightOutputSetting ) {
            // カスタムパスワード 無効の場合はNFCに値は反映しない
            // 制限設定可否が無効の場合はNFCに値は反映しない
            return;
        }
        if( !CustomizeModeManager.getInstance().isCustomizeMode() ) {
            // カスタマイズモード 無効の場合はNFCに値は反映しない
            return;
        }
        // The text is expected to have passed validate; it is scaled by ten and truncated, e.g.
        // "12.34" becomes 123.4, then 123, and "7" becomes 70.
        nfcInformation.setLightOutputLimitSettingValue(
                (int)(Double.valueOf(valueEditView.getText().toString()) * 10));
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        this.version = nfcInformation.getVersion();
        this.customPasswordEnabled = nfcInformation.getFunctionFlag_CustomPassword();
        this.limitLightOutputEnabled = nfcInformation.getFunctionFlag_LimitLightOutPutSetting();
        boolean enabledControl = false;
        if( this.customPasswordEnabled && this.limitLightOutputEnabled ) {
            if( nfcInformation.getLightOutputLimitSettingValue() != null ) {
                // Reverses the scaling for display, e.g. a stored 123 shows as "12.3".
                double textValue = (double)nfcInformation.getLightOutputLimitSettingValue() / 10;
                this.valueEditView.setText(String.valueOf(textValue));
            } else {
                this.valueEditView.setText("");
            }
            enabledControl = true;
        } else {
            // When either flag is off, the field is blanked and disabled, which also makes
            // validate pass.
            this.valueEditView.setText("");
            enabledControl = false;
        }
        setEnabledControl(enabledControl);
    }
}
