/*
 * Edits the default gateway address, which is accepted only as a host address within the subnet of
 * a paired subnet mask view. setSubnetMaskView must be called before validate, since validate
 * dereferences that view. validate checks the mask first, then checks the gateway against it.
 * updateInformation stores the normalized address.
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
 * デフォルトゲートウェイView。
 */
public class NfcDefaultGatewayView extends NfcTextInformationView {

    // サブネットマスクView
    private NfcSubnetMaskView subnetMaskView = null;

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public NfcDefaultGatewayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        informationId = NfcInformationId.DEFAULT_GATEWAY;
    }

    /**
     * 入力されたNFC情報の妥当性を検証する。
     *
     * @return 妥当性の検証結果。true：妥当である。
     */
    @Override
    public boolean validate() {

        // サブネットマスクの妥当性チェックを行う
        boolean valid = this.subnetMaskView.validate();
        // Returns at once on an invalid mask, so the gateway check below never runs against a bad
        // mask and no gateway error is shown for it.
        if (!valid)
            return false;

        // IPアドレス形式が不正なら検証NG
        String defaultGateway = this.valueEditView.getText().toString();
        // 有効なホストIPアドレスにするためには、IPアドレスの他に、サブネットマスクの有効性も必要
        // 先にサブネットマスクの有効性をチェックしておく
        String subnetMask = subnetMaskView.getSubnetMask();
        if (!CommonUtils.isValidHostAddress(defaultGateway, subnetMask)) {
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidDefaultGateway);
            return false;
        }
        return true;
    }

    /**
     * 指定した情報を編集する。
     *
     * @param information 編集対象の情報。
     */
    @Override
    public void updateInformation(NfcInformation information) {
        // Stores the normalized text, which may differ from what the field shows.
        information.setDefaultGateway(CommonUtils.normalizeIpAddress(valueEditView.getText().toString()));
    }

    /**
     * 受信したNfc情報を表示する。
     *
     * @param information 受信したNfc情報。
     */
    @Override
    public void setInfo(NfcInformation information) {
        // Shows the received gateway as is and enables the field for editing.
        valueEditView.setText(information.getDefaultGateway());
        setEnabledControl(true);
    }

    /**
     * サブネットマスクを設定する
     *
     * @param subnetMaskView サブネットマスクView
     */
    public void setSubnetMaskView(NfcSubnetMaskView subnetMaskView) {
        this.subnetMaskView = subnetMaskView;
    }
}
