/*
 * Row for the RoomView ID: it accepts whole numbers from 0 to 9999 and moves the value between the
 * text field and NfcInformation as an Integer. setInfo fills the field and enables it for editing.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * RoomViewID
 */
public class NfcRoomViewIpIdView extends NfcTextInformationView {

    public NfcRoomViewIpIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 情報IDの設定
        informationId = NfcInformationId.ROOM_VIEW_IP_ID;
    }

    @Override
    public boolean validate() {
        try {
            // Empty, non-numeric or beyond-int text throws NumberFormatException, which is caught
            // and falls through to the error dialog; "12345" parses but fails the range check and
            // gets the same error.
            int roomViewId = Integer.parseInt(valueEditView.getText().toString());

            // 範囲チェック
            if (0 <= roomViewId && 9999 >= roomViewId) {
                return true;
            }

        } catch (Exception e) {
        }

        ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidRoomViewIpId);
        return false;
    }

    @Override
    public void updateInformation(NfcInformation nfcInformation) {
        // Parses with no guard, so validate must have passed first or this throws.
        int roomViewId = Integer.parseInt(valueEditView.getText().toString());
        nfcInformation.setRoomViewId(roomViewId);
    }

    @Override
    public void setInfo(NfcInformation nfcInformation) {
        String roomViewId = "";
        // A null ID becomes an empty field rather than the text "null".
        if (null != nfcInformation.getRoomViewId()) {
            roomViewId = String.valueOf(nfcInformation.getRoomViewId());
        }

        valueEditView.setText(roomViewId);
        // 入力を有効にする
        setEnabledControl(true);
    }
}
