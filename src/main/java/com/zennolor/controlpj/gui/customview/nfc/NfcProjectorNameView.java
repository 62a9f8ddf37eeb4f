/*
 * Projector name text item, editable only when the NFC data already carries a non-empty name. A
 * disabled field skips validation.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * プロジェクタ名ビュー
 */
public class NfcProjectorNameView extends NfcTextInformationView {
    /**
     * @param context コンテキスト
     * @param attrs 属性
     */
    public NfcProjectorNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so events from this item carry the projector name id.
        informationId = NfcInformationId.PROJECTOR_NAME;
    }

    /**
     * 検証
     * @return true:検証成功 false:検証失敗
     */
    @Override
    public boolean validate() {
        String projectorName = valueEditView.getText().toString();

        // EditTextが無効の場合は、以降の処理をしない
        if (! valueEditView.isEnabled ()) {
            // A disabled field is not checked; setInfo disables it when the NFC data has no name.
            return true;
        }

        // 未入力
        if (projectorName.isEmpty()) {
            // An enabled but empty field shows the error dialog.
            ExportDialogs.showError(context, R.string.NfcInformationView_Message_InvalidProjectorName);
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
        // Writes the text even when the field is disabled, in which case setInfo had left it
        // empty.
        nfcInformation.setProjectorName(valueEditView.getText().toString());
    }

    /**
     * 各ビューに値を設定する
     * @param nfcInformation 通知される値
     */
    @Override
    public void setInfo(NfcInformation nfcInformation) {
        // 既定では無効化
        boolean enable = false;

        String projectorName = nfcInformation.getProjectorName();
        // 値が無ければ空文字を設定
        if (null != projectorName && projectorName.length () > 0) {
            // Only a non-empty name makes the field editable; a null or empty name leaves it blank
            // and disabled.
            enable = true;
            valueEditView.setText(projectorName);
        } else {
            valueEditView.setText("");
        }
        setEnabledControl(enable);
    }
}
