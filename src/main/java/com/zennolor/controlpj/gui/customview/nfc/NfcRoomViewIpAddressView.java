/*
 * Row for the RoomView IP address, which validate accepts only when the text is a well-formed IP
 * address whose normalized form differs from the address held by a linked NfcIpAddressView.
 * setIpAddressViewView must be called with that view before validate runs. updateInformation
 * writes the normalized text into the NfcInformation, and setInfo fills the field and enables it.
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
 * RoomViewIPアドレス
 */
public class NfcRoomViewIpAddressView extends NfcTextInformationView {

    private NfcIpAddressView ipAddressView = null;

    public NfcRoomViewIpAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 情報IDの設定
        informationId = NfcInformationId.ROOM_VIEW_IP_ADDRESS;
    }

    @Override
    public boolean validate() {
        // If the linked view fails its own check, this returns false at once and this row's error
        // dialog is not shown.
        if (!ipAddressView.validate()) {
            return false;
        }

        String address = valueEditView.getText().toString();

        // IPアドレス形式の正否後、対象と同じ文字列チェック
        if (CommonUtils.isValidIpAddress(address)) {
            // The comparison uses the normalized form, so text that normalizes to the linked
            // view's address is rejected.
            address = CommonUtils.normalizeIpAddress(address);
            if (!ipAddressView.getIpAddress().equals(address)) {
                return true;
            }
        }

        // Reached both for malformed text and for an address equal to the linked one; both cases
        // show the same error.
        ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidRoomViewIpAddress);
        return false;
    }

    @Override
    public void updateInformation(NfcInformation nfcInformation) {
        String ipAddress = CommonUtils.normalizeIpAddress(valueEditView.getText().toString());
        nfcInformation.setRoomViewIpAddress(ipAddress);
    }

    @Override
    public void setInfo(NfcInformation nfcInformation) {
        valueEditView.setText(nfcInformation.getRoomViewIpAddress());
        // 入力を有効にする
        setEnabledControl(true);
    }

    public void setIpAddressViewView(NfcIpAddressView ipAddressView) {
        this.ipAddressView = ipAddressView;
    }
}
