/*
 * Edits the login user name used for continuous writing in the inherited text field. getEditText
 * hands out the field itself, getEditedUserName returns its raw text, and validate rejects an
 * empty name with an error dialog.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 連続書き込み設定－ログインユーザ名View
 */
public class ContinuityWriteSettingUserNameView extends NfcWriteSettingTextView {

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public ContinuityWriteSettingUserNameView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        // ビューを初期化する。
        informationId = NfcInformationId.USER_NAME;
        setEnabledControl(true);
    }

    /**
     * ログインユーザ名用のEditTextを返す。
     *
     * @return ログインユーザ名のEditText。
     */
    public EditText getEditText() {
        return this.valueEditView;
    }

    /**
     * 編集中のユーザ名を取得する。
     *
     * @return 編集中のユーザ名。
     */
    public String getEditedUserName() {
        // Returns the text as typed, including the empty string; only validate refuses the empty
        // case.
        return valueEditView.getText().toString();
    }

    /**
     * データが正しいか検証する。
     *
     * @return true：正しい、false：正しくない。
     */
    @Override
    public boolean validate() {

        // ユーザ名が空なら検証NG
        String userName = this.valueEditView.getText().toString();
        if (userName.isEmpty()) {
            ExportDialogs.showError(context, R.string.nfc_continuity_write_setting_Message_UserName);
            return false;
        }

        return true;
    }
}
