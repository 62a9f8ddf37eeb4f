package com.zennolor.controlpj.data;

import java.io.Serializable;

/**
 * 警告ソフト連携機能設定値保持クラス
 */
public class EarlyWarningSoftwareLinkSetting implements Serializable{

//-----------------------------定数定義---------------------------------------------

    private static final long serialVersionUID = 1L;

//-----------------------------クラス内変数定義-------------------------
    //警告ソフト連携機能有効有効／無効
    private boolean mValid = false;

    //IPアドレス
    private String mIpAddress = "";
    //ユーザー名
    private String mUserName = "";
    //パスワード
    private String mPassword = "";

    /**
     * 警告ソフト連携機能の設定取得
     * @return    有効 : true, 無効 : false
     */
    public boolean getValid(){
        return mValid;
    }

    /**
     * 警告ソフト連携機能の設定変更
     * @param valid    有効 : true, 無効 : false
     */
    public void setSetting(boolean valid){
        // Changes only the flag. IP address, user name and password keep their previous values,
        // which are empty strings on a new instance.
        mValid = valid;
    }

    /**
     * 警告ソフト連携機能の設定変更
     * @param valid    有効 : true, 無効 : false
     * @param ipAddress    警告ソフト連携機能用IPアドレス
     * @param userName    警告ソフト連携機能用ユーザー名
     * @param password    警告ソフト連携機能用パスワード
     */
    public void setSetting(boolean valid, String ipAddress ,String userName, String password){
        mValid = valid;
        // All values are stored as given, with no format check on the address. A null argument
        // replaces the empty-string default.
        mIpAddress = ipAddress;
        mUserName = userName;
        mPassword = password;
    }

    /**
     * 警告ソフト連携機能用IPアドレスの取得
     * @return    警告ソフト連携機能用IPアドレス
     */
    public String getIpAddress(){
        return mIpAddress;
    }

    /**
     * 警告ソフト連携機能用ユーザー名の取得
     * @return    警告ソフト連携機能用ユーザー名
     */
    public String getUserName(){
        return mUserName;
    }

    /**
     * 警告ソフト連携機能用パスワードの取得
     * @return    警告ソフト連携機能用パスワード
     */
    public String getPassword(){
        return mPassword;
    }
}
