/*
 * Select-list item for the projector ID, offering an "All" label plus the numbers 1 to 64. "All"
 * maps to the value 0 in both directions: setInfo shows 0 as the "All" label, and
 * updateInformation stores the "All" label as 0.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * プロジェクタＩＤ
 */
public class NfcProjectorIdView extends NfcSelectListInformationView {

    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcProjectorIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so events from this item carry the projector ID id.
        informationId = NfcInformationId.PROJECTOR_ID;
        setSelectList(context);
    }

    /**
     * 検証
     * @return true:検証成功　false:検証失敗
     */
    @Override
    public boolean validate() {
        // Empty text means nothing was chosen, or setInfo received a null ID.
        if (valueSelectListButton.getText().toString().isEmpty()) {
            // 未選択
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidProjectorId);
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
        String id = valueSelectListButton.getText().toString();
        int setValue = 0;
        // The "All" label maps to 0; any other text is parsed as an integer, e.g. "12" gives 12,
        // and every entry in the list parses this way.
        if (context.getString(R.string.nfc_information_view_ProjectorIdAll).equals(id)) {
            setValue = 0;   // All
        } else {
            // 数値のID
            setValue = Integer.parseInt(id);
        }

        nfcInformation.setProjectorId(setValue);
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 設定値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        Integer temp = nfcInformation.getProjectorId();
        String id = "";
        if (null != temp) {
            // Integer型からString
            id = String.valueOf(temp);

            // 0 is shown as the "All" label rather than "0", matching entry 0 of the list.
            if (0 == temp) {
                id = context.getString(R.string.nfc_information_view_ProjectorIdAll);
            }
        }

        // A null ID leaves the button empty, which validate then rejects.
        valueSelectListButton.setText(id);

        setEnabledControl(true);
    }

    /**
     * セレクトリストを設定
     * @param context コンテキスト
     */
    protected void setSelectList(Context context) {
        // 65 entries: index 0 holds the "All" label and indexes 1 to 64 hold their own number, so
        // each entry's index equals its stored value.
        String[] entries = new String[65];
        entries[0] = context.getString(R.string.nfc_information_view_ProjectorIdAll);
        for (int i = 1; i < 65; i++) {
            entries[i] = String.valueOf(i);
        }
        valueSelectListButton.setSelectList(entries);
        setEnabledControl(true);
    }
}
