package com.zennolor.controlpj.data;

import java.io.Serializable;

/**
 * カスタマイズ機能設定を保持します。
 */
public class CustomizeModeSetting implements Serializable {

    //フィールド
    //カスタマイズ機能有効設定
    private boolean mIsCustomizeMode = false;
    //カスタマイズパスワード
    private String mCustomizePassword = null;

    /**
     * コンストラクタ。<br>
     * 各種パラメータを設定します。
     * @param isCustomizeMode    カスタマイズモード設定
     * @param customizePassword    カスタマイズパスワード
     */
    public CustomizeModeSetting(boolean isCustomizeMode, String customizePassword ) {
        mIsCustomizeMode = isCustomizeMode;
        // The password is stored as given, and null is accepted; null is also the field's initial
        // value.
        mCustomizePassword = customizePassword;
    }

    /**
     * カスタマイズ機能の設定情報を取得します。
     * @return    有効:true、無効:false
     */
    public boolean getIsCustomizeMode() {
        return mIsCustomizeMode;
    }

    /**
     * カスタマイズ機能のパスワードを取得します。
     * @return    パスワード
     */
    public String getCustomizePassword() {
        return mCustomizePassword;
    }

    /**
     * カスタマイズ機能の設定を変更します。
     * @param isCustomizeMode    変更後の設定内容
     */
    public void setIsCustomizeMode(boolean isCustomizeMode) {
        // Changes only the mode flag. The stored password is kept, so turning the mode off does
        // not clear it.
        mIsCustomizeMode = isCustomizeMode;
    }

    /**
     * カスタマイズ機能のパスワードを変更します。
     * @param customizePassword    新しいパスワード
     */
    public void setCustomizePassword(String customizePassword) {
        mCustomizePassword = customizePassword;
    }

}
