/*
 * Row for the RoomView port number, accepted as a whole number from 0 to 65535, the full port
 * range. setInfo fills the field and enables it, and updateInformation writes the parsed value
 * back.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * RoomViewポート番号
 */
public class NfcRoomViewPortNumberView extends NfcTextInformationView {

    public NfcRoomViewPortNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 情報IDの設定
        informationId = NfcInformationId.ROOM_VIEW_PORT_NUMBER;
    }

    @Override
    public boolean validate() {
        try {
            // Empty or non-numeric text throws and is caught, so it reaches the same error dialog
            // as an out-of-range value such as 70000.
            int roomViewPort = Integer.parseInt(valueEditView.getText().toString());

            // 範囲チェック
            if (0 <= roomViewPort && 65535 >= roomViewPort) {
                return true;
            }

        } catch (Exception e) {
        }

        ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidRoomViewPortNumber);
        return false;
    }

    @Override
    public void updateInformation(NfcInformation nfcInformation) {
        // Relies on validate having passed; otherwise parseInt throws here.
        int roomViewPort = Integer.parseInt(valueEditView.getText().toString());
        nfcInformation.setRoomViewPort(roomViewPort);
    }

    @Override
    public void setInfo(NfcInformation nfcInformation) {
        String roomViewPort = "";
        // A null port leaves the field empty.
        if (null != nfcInformation.getRoomViewPort()) {
            roomViewPort = String.valueOf(nfcInformation.getRoomViewPort());
        }

        valueEditView.setText(roomViewPort);
        // 入力を有効にする
        setEnabledControl(true);
    }
}
