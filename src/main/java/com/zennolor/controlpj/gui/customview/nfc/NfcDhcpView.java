/*
 * Shows and edits the DHCP setting as an ON or OFF label on the inherited select-list button,
 * converting between those localized labels and NfcDhcpStatus. setInfo turns the received status
 * into a label. updateInformation turns the label back by comparing it with the same string
 * resources. Any other status shows as empty text, which validate rejects with an error dialog.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcDhcpStatus;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * DHCPView。
 */
public class NfcDhcpView extends NfcSelectListInformationView {

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public NfcDhcpView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        informationId = NfcInformationId.DHCP;
        setSelectList(context);
    }

    /**
     * 入力されたNFC情報の妥当性を検証する。
     *
     * @return 妥当性の検証結果。true：妥当である。
     */
    @Override
    public boolean validate() {

        // 未選択なら検証NG
        String selectedDhcp = valueSelectListButton.getText().toString();
        if (selectedDhcp.isEmpty()) {
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidDhcp);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 指定した情報を編集する。
     *
     * @param information 編集対象の情報。
     */
    @Override
    public void updateInformation(NfcInformation information) {

        String dhcpName = valueSelectListButton.getText().toString();
        // UNKNOWN stays when the text matches neither label, for example the empty text setInfo
        // leaves for an unknown status.
        NfcDhcpStatus dhcp = NfcDhcpStatus.UNKNOWN;
        if (context.getString(NfcDhcpStatus.OFF.getStringResId()).equals(dhcpName)) {
            dhcp = NfcDhcpStatus.OFF;
        } else if (context.getString(NfcDhcpStatus.ON.getStringResId()).equals(dhcpName)) {
            dhcp = NfcDhcpStatus.ON;
        }
        information.setDhcp(dhcp);
    }

    /**
     * 受信したNfc情報を表示する。
     *
     * @param information 受信したNfc情報。
     */
    @Override
    public void setInfo(NfcInformation information) {

        // DHCP設定に応じた表示名を取得する。値が未指定の場合、空文字
        String dhcpName = "";
        // Only ON and OFF get a label here; any other status, UNKNOWN included, leaves the button
        // empty.
        if ((NfcDhcpStatus.OFF == information.getDhcp()) || (NfcDhcpStatus.ON == information.getDhcp())) {
            dhcpName = context.getString(information.getDhcp().getStringResId());
        }

        valueSelectListButton.setText(dhcpName);
        setEnabledControl(true);
    }

    /**
     * 選択リストを設定する。
     *
     * @param context コンテキスト。
     */
    protected void setSelectList(Context context) {

        // 選択リストを作成し、SelectListButtonに設定する。
        final int MAX_COUNT = 2;
        String[] items = new String[MAX_COUNT];
        // The list order is ON then OFF. Both conversions compare text, not position, so
        // reordering these entries does not change the stored value.
        items[0] = context.getString(NfcDhcpStatus.ON.getStringResId());
        items[1] = context.getString(NfcDhcpStatus.OFF.getStringResId());

        valueSelectListButton.setSelectList(items);
    }
}
