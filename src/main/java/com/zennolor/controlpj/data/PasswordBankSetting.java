package com.zennolor.controlpj.data;

import java.io.Serializable;

/**
 * パスワード設定保持クラス
 */
public class PasswordBankSetting implements Serializable{

//-----------------------------定数定義---------------------------------------------

    private static final long serialVersionUID = 1L;

    /** ユーザー名（デフォルト値） */
    public static final String DEFAULT_USER_NAME = "";

    /** パスワード（デフォルト値） */
    public static final String DEFAULT_PASSWORD = "";

    /** PJLinkパスワード（デフォルト値） */
    public static final String DEFAULT_PJLINK_PASSWORD = "";

    /** NTControlポート番号（最小値） */
    public static final int MIN_NTCONTROL_PORT_NUMBER = 0;

    /** NTControlポート番号（最大値） */
    public static final int MAX_NTCONTROL_PORT_NUMBER = 65535;

    /** NTControlポート番号（デフォルト値） */
    public static final int DEFAULT_NTCONTROL_PORT_NUMBER = 1024;

//-----------------------------クラス内変数定義-------------------------
    //プロジェクター側パスワード利用する／しない
    private boolean mValid = false;

    //ユーザー名
    private String mUserName = DEFAULT_USER_NAME;
    //パスワード
    private String mPassword = DEFAULT_PASSWORD;
    //PJLinkパスワード
    private String mPJLinkPassword = DEFAULT_PJLINK_PASSWORD;
    //NTControlポート番号
    private int mNtControlPortNumber = DEFAULT_NTCONTROL_PORT_NUMBER;

    /**
     * プロジェクター側のパスワードを保持する機能の設定取得
     * @return    有効 : true, 無効 : false
     */
    public boolean getValid(){
        return mValid;
    }

    /**
     * プロジェクター側のパスワードを保持する機能の設定変更
     * @param valid    有効 : true, 無効 : false
     */
    public void setSetting(boolean valid){
        // Changes only the flag. User name, passwords and port keep their previous values.
        mValid = valid;
    }

    /**
     * プロジェクター側のパスワードを保持する機能設定変更
     * @param valid              有効 : true, 無効 : false
     * @param userName           ユーザー名を保存する場合はユーザ名。保存しない場合は空文字("")を渡す
     * @param password           パスワードを保持する場合はパスワード。保存しない場合は空文字("")を渡す。
     * @param ntControlPortNumber ntControlポート番号
     */
    public void setSetting(boolean valid, String userName, String password, int ntControlPortNumber) {
        // This overload does not touch mPJLinkPassword. To change it, use the five-argument form
        // or setPJLinkPassword.
        mValid = valid;
        mUserName = userName;
        mPassword = password;
        mNtControlPortNumber = ntControlPortNumber;
    }

    /**
     * プロジェクター側のパスワードを保持する機能設定変更(PJLinkパスワード付き)
     * @param valid              有効 : true, 無効 : false
     * @param userName           ユーザー名を保存する場合はユーザ名。保存しない場合は空文字("")を渡す
     * @param password           パスワードを保持する場合はパスワード。保存しない場合は空文字("")を渡す。
     * @param pjLinkPassword  PJLinkパスワード
     * @param ntControlPortNumber ntControlポート番号
     */
    public void setSetting(boolean valid, String userName, String password, String pjLinkPassword, int ntControlPortNumber) {
        mValid = valid;
        mUserName = userName;
        mPassword = password;
        mPJLinkPassword = pjLinkPassword;
        // The port is not checked against MIN/MAX_NTCONTROL_PORT_NUMBER (0 to 65535), so callers
        // must keep it in that range.
        mNtControlPortNumber = ntControlPortNumber;
    }

    /**
     * ユーザ名を取得
     * @return    ユーザ名
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * パスワードを取得
     * @return    パスワード
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * PJLinkパスワードを取得
     * @return    PJLinkパスワード
     */
    public String getPJLinkPassword() {
        return mPJLinkPassword;
    }

    /**
     * ntControlポート番号を取得
     * @return    ntControlポート番号
     */
    public int getNtControlPortNumber() {
        // Returns DEFAULT_NTCONTROL_PORT_NUMBER (1024) until an overload that takes a port has
        // been called. Any int stored there is returned unchanged.
        return mNtControlPortNumber;
    }

    /**
     * PJLinkパスワード設定
     * @param pjLinkPassword  PJLinkパスワード
     */
    public void setPJLinkPassword(String pjLinkPassword){
        mPJLinkPassword = pjLinkPassword;
    }
}
