/*
 * Edits the login password used for continuous writing in the inherited text field. getEditText
 * hands out the field itself so other code can act on it directly. getPassword returns its text,
 * and validate rejects an empty password with an error dialog.
 */
package com.zennolor.controlpj.gui.customview.nfc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.gui.ExportDialogs;

/**
 * 連続書き込み設定－ログインハンドシェイク用パスワードView
 */
public class ContinuityWriteSettingPasswordView extends NfcWriteSettingTextView {

    /**
     * コンストラクタ。
     *
     * @param context      コンテキスト。
     * @param attributeSet アトリビュートセット。
     */
    public ContinuityWriteSettingPasswordView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        // ビューを初期化する。
        informationId = NfcInformationId.PASSWORD;
        setEnabledControl(true);
    }

    /**
     * ログインパスワード用のEditTextを返す。
     *
     * @return ログインパスワードのEditText。
     */
    public EditText getEditText() {
        return valueEditView;
    }

    /**
     * ログインパスワードを取得する。
     *
     * @return ログインパスワード（設定しない場合は、空文字""）。
     */
    public String getPassword() {

        String password = this.valueEditView.getText().toString();
        // Returns the empty string when nothing was typed; only validate refuses that case.
        return password;
    }

    /**
     * データが正しいか検証する。
     *
     * @return true：正しい、false：正しくない。
     */
    @Override
    public boolean validate() {

        // パスワードが空なら検証NG
        String password = this.valueEditView.getText().toString();
        if (password.isEmpty()) {
            ExportDialogs.showError(context, R.string.nfc_continuity_write_setting_Message_Password);
            return false;
        }

        return true;
    }
}
