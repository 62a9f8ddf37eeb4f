/*
 * Serializable holder for a validity flag plus the last stored user name and password. The fields
 * start at the DEFAULT_ constants, and setNfcPassLastMemorySetting replaces all three at once.
 */
package com.zennolor.controlpj.data.nfc;

import java.io.Serializable;

public class NfcPassLastMemorySetting implements Serializable {

	public static final String DEFAULT_PASSWORD = "";
	public static final String DEFAULT_USER_NAME = "";

	// 配置されたNFCデータが正しいか
	private boolean mValid = false;

	// 最終保存ユーザ名
	private String mUserName = DEFAULT_USER_NAME;

	// 最終保存パスワード
	private String mPassword = DEFAULT_PASSWORD;

	/**
	 * mValidを取得
	 * @return mValid
	 */
	public boolean getValid() {
		return mValid;
	}

	/**
	 * mValidを設定
	 * @param valid
	 */
	public void setValid(boolean valid) {
		mValid = valid;
	}

	/**
	 * mUserNameを取得
	 * @return mUserName
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * mUserNameを設定
	 * @param userName
	 */
	public void setUserName(String userName) {
		mUserName = userName;
	}

	/**
	 * mPasswordを取得
	 * @return mPassword
	 */
	public String getPassword() {
		return mPassword;
	}

	/**
	 * mPasswordを設定
	 * @param password
	 */
	public void setPassword(String password) {
		mPassword = password;
	}

	/**
	 * Sets all three fields in one call, so a caller cannot leave a stale name beside a new
	 * password; null arguments are stored as given.
	 */
	public void setNfcPassLastMemorySetting(boolean valid, String userName, String password) {
		mValid = valid;
		mUserName = userName;
		mPassword = password;
	}
}
