package com.zennolor.controlpj.controller.projectorsearch.library;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
* プロジェクターステータスのロッシクラス.<br>
*/
public class ProjectorStatus implements Parcelable, Serializable {

	/**
	* プロジェクター名称.<br>
	*/
	private String name;

	/**
	* プロジェクト名称.<br>
	*/
	private String projName;

	/**
	* IPアドレス.<br>
	*/
	private String ipAddr;

	/**
	* ホスト名称.<br>
	*/
	private String hostName;

	/**
	* アプリバージョン.<br>
	*/
	private String appVersion;

	/**
	* パスワードの必要有無.<br>
	*/
	private boolean isPasswordRequired;

	/**
	* モデル名称.<br>
	*/
	private String modelName;

	/**
	* 接続種別.<br>
	*/
	private int ConnectMode;

	/**
	* SSID名解像.<br>
	*/
	private String SsidName;

	/**
	* サイネージ対応.<br>
	*/
	private boolean signageSetting;

	/**
	* ブラウザリモコン対応.<br>
	*/
	private boolean m_browserRemocon;

	/**
	* プロジェクターカテゴリ種類.<br>
	*/
	private String category;

	/**
	* シリアルID.<br>
	*/
	private String m_serialID;

	/**
	* simple配信中のIPアドレス.<br>
	*/
	private String sSimpleAddr = null;

	/**
	* 信号強度（RSSI）.<br>
	*/
	private int m_iDbm;

	/**
	* プロジェクターのパスワード設定有無.<br>
	*/
	private boolean mIsNotSetPassword = false;

	/**
	* バージョン.<br>
	*/
	private String mVersion;

	/**
	* serialVersionUID.<br>
	*/
	private static final long serialVersionUID = 2566409198731739806L;

	/**
	 * コンストラクター.<br>
	 * @param name プロジェクター名称
	* @param projName プロジェクト名称
	* @param ipAddr IPアドレス
	* @param hostName ホスト名
	* @param appVersion アプリバージョン
	* @param isPasswordRequired パスワードの必要有無
	* @param modelName モデル名
	* @param connectMode 接続種別
	* @param ssidName SSID名解像
	* @param signageSetting サイネージ対応
	* @param category プロジェクターカテゴリ種類
	* @param p_browserRemocon ブラウザリモコン対応設定
	* @param p_iDbm 信号強度
	* @param p_serialID シリアルID
	 */
	public ProjectorStatus(String name, String projName, String ipAddr,
			String hostName, String appVersion, boolean isPasswordRequired,
			String modelName, int connectMode, String ssidName,
			boolean signageSetting, String category, boolean p_browserRemocon,
			int p_iDbm, String p_serialID) {
		// This form leaves the simple delivery address null, the password-not-set flag false and
		// the version null. Only the third constructor sets the last two.
		this.name = name;
		this.projName = projName;
		this.ipAddr = ipAddr;
		this.hostName = hostName;
		this.appVersion = appVersion;
		this.isPasswordRequired = isPasswordRequired;
		this.modelName = modelName;
		ConnectMode = connectMode;
		SsidName = ssidName;
		this.signageSetting = signageSetting;
		this.category = category;
		this.m_browserRemocon = p_browserRemocon;
		// The explicit null matches the field default, so getSimpleIp returns null for objects
		// built here.
		this.sSimpleAddr = null;
		this.m_iDbm = p_iDbm;
		this.m_serialID = p_serialID;

	}

	/**
	 * コンストラクター.<br>
	 * @param name プロジェクター名称
	* @param projName プロジェクト名称
	* @param ipAddr IPアドレス
	* @param hostName ホスト名
	* @param appVersion アプリバージョン
	* @param isPasswordRequired パスワードの必要有無
	* @param modelName モデル名
	* @param connectMode 接続種別
	* @param ssidName SSID名解像
	* @param signageSetting サイネージ対応
	* @param category プロジェクターカテゴリ種類
	* @param p_browserRemocon ブラウザリモコン対応設定
	* @param p_sSimpleAddr simple配信中のIPアドレス
	* @param p_iDbm 信号強度
	* @param p_serialID シリアルID
	 */
	public ProjectorStatus(String name, String projName, String ipAddr,
						   String hostName, String appVersion, boolean isPasswordRequired,
						   String modelName, int connectMode, String ssidName,
						   boolean signageSetting, String category, boolean p_browserRemocon,
						   String p_sSimpleAddr, int p_iDbm, String p_serialID) {
		// This is the only form that takes a simple delivery address. The password-not-set flag
		// stays false and the version stays null.
		this.name = name;
		this.projName = projName;
		this.ipAddr = ipAddr;
		this.hostName = hostName;
		this.appVersion = appVersion;
		this.isPasswordRequired = isPasswordRequired;
		this.modelName = modelName;
		ConnectMode = connectMode;
		SsidName = ssidName;
		this.signageSetting = signageSetting;
		this.category = category;
		this.m_browserRemocon = p_browserRemocon;
		this.sSimpleAddr = p_sSimpleAddr;
		this.m_iDbm = p_iDbm;
		this.m_serialID = p_serialID;

	}

	/**
	 * コンストラクター.<br>
	 * @param name プロジェクター名称
	* @param projName プロジェクト名称
	* @param ipAddr IPアドレス
	* @param hostName ホスト名
	* @param appVersion アプリバージョン
	* @param isPasswordRequired パスワードの必要有無
	* @param modelName モデル名
	* @param connectMode 接続種別
	* @param ssidName SSID名解像
	* @param signageSetting サイネージ対応
	* @param category プロジェクターカテゴリ種類
	* @param p_browserRemocon ブラウザリモコン対応設定
	* @param p_serialID シリアルID
	* @param p_isNotSetPass パスワード設定有無
	* @param p_version バージョン
	 */
	public ProjectorStatus(String name, String projName, String ipAddr,
																	 String hostName, String appVersion, boolean isPasswordRequired,
																	 String modelName, int connectMode, String ssidName,
																	 boolean signageSetting, String category, boolean p_browserRemocon,
																	 String p_serialID ,boolean p_isNotSetPass, String p_version) {
		// This form has no signal strength argument, so getLevel returns 0 for objects built here,
		// and the simple address stays null.
		this.name = name;
		this.projName = projName;
		this.ipAddr = ipAddr;
		this.hostName = hostName;
		this.appVersion = appVersion;
		this.isPasswordRequired = isPasswordRequired;
		this.modelName = modelName;
		ConnectMode = connectMode;
		SsidName = ssidName;
		this.signageSetting = signageSetting;
		this.category = category;
		this.m_browserRemocon = p_browserRemocon;
		this.sSimpleAddr = null;
		this.m_iDbm=0;
		this.m_serialID = p_serialID;
		this.mIsNotSetPassword = p_isNotSetPass;
		this.mVersion = p_version;

	}
	/**
	 * コンストラクター.<br>
	 * @param p_in Parcel
	 */
	private ProjectorStatus(Parcel p_in) {
		// Reads must follow exactly the order writeToParcel writes, one string per field; any
		// mismatch shifts every later field.
		this.name = p_in.readString();
		this.projName = p_in.readString();
		this.ipAddr = p_in.readString();
		this.hostName = p_in.readString();
		this.appVersion = p_in.readString();
		// Booleans travel as the strings "true" and "false". parseBoolean turns anything else,
		// including null, into false.
		this.isPasswordRequired = Boolean.parseBoolean(p_in.readString());
		this.modelName = p_in.readString();
		try {
			// A null or non-numeric string lands in the catch and the connect mode falls back to
			// 0.
			this.ConnectMode = Integer.parseInt(p_in.readString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			this.ConnectMode = 0;
		}
		this.SsidName = p_in.readString();
		this.signageSetting = Boolean.parseBoolean( p_in.readString() );
		this.category = p_in.readString();
		this.m_browserRemocon = Boolean.parseBoolean( p_in.readString() );
		this.m_serialID = p_in.readString();
		this.m_iDbm = Integer.parseInt(p_in.readString());
		this.sSimpleAddr = p_in.readString();
		this.mIsNotSetPassword = Boolean.parseBoolean( p_in.readString() );
		this.mVersion = p_in.readString();

	}

	/**
	 * Parcelable実装の為、implementsします。<br>
	 */
	public int describeContents() {
		// No file descriptors are written, so 0 is the value to return.
		return 0;
	}

	/**
	 * アプリバージョンを取得する.<br>
	 * @return アプリバージョン
	 */
	public String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * ブラウザリモコン対応フラグを取得する.<br>
	 * @return ブラウザリモコン対応フラグ
	 */
	public boolean getBrowserRemocon() {
		return this.m_browserRemocon;
	}

	/**
	 * プロジェクターカテゴリ種類を取得する.<br>
	 * @return プロジェクターカテゴリ種類
	 */
	public String getCategory() {
		return this.category;
	}

	/**
	 * 接続種別フラグを取得する.<br>
	 * @return 接続種別フラグ
	 */
	public int getConnectMode() {
		return this.ConnectMode;
	}

	/**
	 * ホスト名称を取得する.<br>
	 * @return ホスト名称
	 */
	public String getHostName() {
		return this.hostName;
	}

	/**
	 * プロジェクターのパスワード設定有無を取得する.<br>
	 * @return パスワード設定有無
	 */
	public boolean getIsNotSetPassword() {
		// False unless the third constructor set it.
		return this.mIsNotSetPassword;
	}

	/**
	 * パスワード必要かどうか取得する.<br>
	 * @return パスワード必要かどうか
	 */
	public boolean getIsPasswordRequired() {
		return this.isPasswordRequired;
	}

	/**
	 * 信号強度を取得する.<br>
	 * @return 信号強度
	 */
	public int getLevel() {
		// Returns the stored dBm figure. It is 0 when the third constructor was used.
		return this.m_iDbm;
	}

	/**
	 * プロジェクター名称を取得する.<br>
	 * @return プロジェクター名称
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * プロジェクターのIPアドレスを取得する.<br>
	 * @return プロジェクターのIPアドレス
	 */
	public String getPjIpAddr() {
		return this.ipAddr;
	}

	/**
	 * プロジェクターのモデル名を取得する.<br>
	 * @return プロジェクターのモデル名
	 */
	public String getPjModelName() {
		return this.modelName;
	}

	/**
	 * プロジェクト名称を取得する.<br>
	 * @return プロジェクト名称
	 */
	public String getPjName() {
		return this.projName;
	}

	/**
	 * シリアルIDを取得する.<br>
	 * @return シリアルID
	 */
	public String getSerialID(){
		// Carried through a Parcel along with the other fields.
		return this.m_serialID;
	}

	/**
	 * サイネージ対応フラグを取得する.<br>
	 * @return サイネージ対応フラグ
	 */
	public boolean getSignageSetting() {
		return this.signageSetting;
	}

	/**
	 * Ipアドレスを取得する.<br>
	 * @return Ipアドレス
	 */
	public String getSimpleIp() {
		// Null unless the second constructor supplied an address.
		return this.sSimpleAddr;
	}

	/**
	 * SSID名解像を取得する.<br>
	 * @return SSID名解像
	 */
	public String getSsidName() {
		return this.SsidName;
	}


	/**
	 * バージョンを取得する.<br>
	 * @return バージョン
	 */
	public String getVersion() {
		// Null unless the third constructor was used.
		return mVersion;
	}

	/**
	 * アプリバージョンを設定する.<br>
	 * @param p_appVersion アプリバージョン
	 */
	public void setAppVersion(String p_appVersion) {
		this.appVersion = p_appVersion;
	}

	/**
	 * ブラウザリモコン対応フラグを設定する.<br>
	 * @param p_browserRemoconFlag ブラウザリモコン対応フラグ
	 */
	public void setBrowserRemocon(boolean p_browserRemoconFlag) {
		this.m_browserRemocon = p_browserRemoconFlag;
	}

	/**
	 * プロジェクターカテゴリ種類を設定する.<br>
	 * @param p_category プロジェクターカテゴリ種類
	 */
	public void setCategory(String p_category) {
		this.category = p_category;
	}

	/**
	 * 接続種別フラグを設定する.<br>
	 * @param p_connectMode 接続種別フラグ
	 */
	public void setConnectMode(int p_connectMode) {
		this.ConnectMode = p_connectMode;
	}

	/**
	 * HostNameを設定する.<br>
	 * @param p_hostName ホスト名称
	 */
	public void setHostName(String p_hostName) {
		this.hostName = p_hostName;
	}

	/**
	 * パスワード必要かどうかを設定する.<br>
	 * @param p_isPasswordRequired パスワード必要かどうか
	 */
	public void setIsPasswordRequired(boolean p_isPasswordRequired) {
		this.isPasswordRequired = p_isPasswordRequired;
	}

	/**
	 * プロジェクター名称を設定する.<br>
	 * @param p_name プロジェクター名称
	 */
	public void setName(String p_name) {
		this.name = p_name;
	}

	/**
	 * プロジェクターのIPアドレスを設定する.<br>
	 * @param p_ipAddr プロジェクターのIPアドレス
	 */
	public void setPjIpAddr(String p_ipAddr) {
		this.ipAddr = p_ipAddr;
	}

	/**
	 * プロジェクト名称を設定する.<br>
	 * @param p_projName プロジェクト名称
	 */
	public void setPjName(String p_projName) {
		this.projName = p_projName;
	}

	/**
	 * サイネージ対応フラグを設定する.<br>
	 * @param p_signageSetting サイネージ対応フラグ
	 */
	public void setSignageSetting(boolean p_signageSetting) {
		this.signageSetting = p_signageSetting;
	}

	/**
	 * SSID名解像を設定する.<br>
	 * @param p_ssidName SSID名解像
	 */
	public void setSsidName(String p_ssidName) {
		this.SsidName = p_ssidName;
	}

	/**
	 * Parcelable実装の為、implementsします。<br>
	 */
	public void writeToParcel(Parcel p_out, int p_flags) {
		// Seventeen strings are written in this order, and any field added here must be read back at
		// the same position in the Parcel constructor. Numbers and flags go through
		// String.valueOf, so connect mode 2 becomes "2" and a flag becomes "true" or "false".
		p_out.writeString(this.name);
		p_out.writeString(this.projName);
		p_out.writeString(this.ipAddr);
		p_out.writeString(this.hostName);
		p_out.writeString(this.appVersion);
		p_out.writeString(String.valueOf(this.isPasswordRequired));
		p_out.writeString(this.modelName);
		p_out.writeString(String.valueOf(this.ConnectMode));
		p_out.writeString(this.SsidName);
		p_out.writeString(String.valueOf(this.signageSetting));
		p_out.writeString(this.category);
		p_out.writeString(String.valueOf(this.m_browserRemocon));
		p_out.writeString(this.m_serialID);
		p_out.writeString(String.valueOf(this.m_iDbm));
		p_out.writeString(this.sSimpleAddr);
		p_out.writeString(String.valueOf(this.mIsNotSetPassword));
		p_out.writeString(this.mVersion);
	}

	/**
	 * Parcelable実装の為、implementsします。<br>
	 */
	public static final Parcelable.Creator<ProjectorStatus> CREATOR = new Parcelable.Creator<ProjectorStatus>() {

		public ProjectorStatus createFromParcel(Parcel p_in) {
			// Delegates to the private constructor so the read order is kept in one place.
			return new ProjectorStatus(p_in);
		}

		public ProjectorStatus[] newArray(int p_size) {
			return new ProjectorStatus[p_size];
		}
	};
}
// -----------------------------------------------------------------------------EOF-----------------------------------------------------------------------------------------
