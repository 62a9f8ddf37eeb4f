/*
 * Models one registered projector: connection settings and identity that survive serialization,
 * plus transient status readings that setters fill and getters hand back. Most status getters go
 * through isReadable and return a placeholder (UNKNOWN, null or NO_INFO) unless the cloned model
 * info marks the item valid, the connection state is NORMAL and a value has been stored; lens
 * getters check only the model flag. The update methods copy readings from another instance that
 * must carry the same model name, and equals and hashCode use only the projector id.
 */
package com.zennolor.controlpj.data.projectorinformation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.modelinformation.ModelParameterInfo;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.FractionValue;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.GeometoryStatus;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensFocusMoveStatus;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorStatus;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.OsdStatus;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.AvMuteStatus;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ErrorStatusSet;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.LampInfo;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.PowerStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class ProjectorInfo implements Serializable, Cloneable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 情報無し */
	public static final String NO_INFO = "---";

	/** トランジェントフィールド(保存されないフィールド) */
	private transient ProjectorConnectStatus connectState = ProjectorConnectStatus.DISCONNECTED;

	/** 登録日時 */
	private Date mRegisterDateTime = null;
	/**
	 * Sole input to equals and hashCode; the two constructors that take a PJLink password generate
	 * a random id, the eight-argument constructor takes it from the caller, and the no-argument
	 * constructor leaves it null.
	 */
	private UUID mProjectorId = null;
	/**
	 * A clone of the manager's entry for the model name, so changes here reach no other projector;
	 * being transient, it is null after deserialization, and after the no-argument or
	 * five-argument constructor, until createModelInfo or updateModelInfo sets it, while every
	 * status and lens getter dereferences it.
	 */
	private transient ModelInfo modelInfo = null;
	private String mIpAddress = "";
	private String mUserName = "";
	private String mPassword = "";
	private String mPJLinkPassword = "";
	private int mNtControlPortNumber = 0;
	private String mModelName = "";
	private transient String serialNumber = null;
	private String mProjectorName = null;
	/**
	 * From here on the status fields are transient; after deserialization they hold null, not the
	 * defaults or new objects written here, because field initializers do not run on that path,
	 * and connectState is null too, so isReadable reports nothing readable until setConnectState
	 * runs.
	 */
	private transient PowerStatus powerState = PowerStatus.UNKNOWN;
	private transient AvMuteStatus avMuteState = AvMuteStatus.UNKNOWN;
	private transient OsdStatus osdStatus = OsdStatus.UNKNOWN;
	private transient GeometoryStatus geometoryState = GeometoryStatus.UNKNOWN;
	private transient String mainVersion = null;
	private transient String selectedInput = null;
	private transient String signalFormat = null;
	private transient Integer inputVoltage = null;
	private transient FractionValue intakeTemperature = null;
	private transient LampInfo[] lampList = null;
	private transient ErrorStatusSet errorInfo = null;
	private transient LensZoomMotorStatus lensZoomMotorState = LensZoomMotorStatus.UNKNOWN;
	/**
	 * createModelInfo replaces these two objects; the update methods write into them in place, so
	 * references handed out earlier see the new values.
	 */
	private transient LensPosition lensPositionInfo = new LensPosition();
	private transient LensMemoryInfoList lensMemoryInfoList = new LensMemoryInfoList();
	private transient String lensType = null;
	private transient String lensPartNumber = null;
	private transient LensFocusMoveStatus lensFocusMoveState = LensFocusMoveStatus.UNKNOWN;

	/** コンストラクタ */
	public ProjectorInfo() {
	}

	/** コンストラクタ */
	public ProjectorInfo(
			String ipAddress,
			String userName,
			String password,
			int ntControlPortNumber,
			String modelName,
			String projectorName,
			UUID projectorId,
			Date registerDateTime ) {

		this.mIpAddress = ipAddress;
		this.mUserName = userName;
		this.mPassword = password;
		this.mNtControlPortNumber = ntControlPortNumber;
		this.mModelName = modelName;
		// modelInfo is assigned before the slot list is built, because initSlots sizes the list
		// from the model's lens memory value.
		this.modelInfo = ModelInfoManager.getInstance().getModelInfo(modelName).clone();
		this.mProjectorName = projectorName;
		this.mProjectorId = projectorId;
		this.mRegisterDateTime = registerDateTime;

		// レンズメモリ情報リストを初期化
		this.lensMemoryInfoList.initSlots( modelInfo );
	}

	/**
	 * コンストラクタ
	 */
	public ProjectorInfo(
			String ipAddress,
			String userName,
			String password,
			String pjlinkPassword,
			int ntControlPortNumber ) {

		this.mIpAddress = ipAddress;
		this.mUserName = userName;
		this.mPassword = password;
		this.mPJLinkPassword = pjlinkPassword;
		this.mNtControlPortNumber = ntControlPortNumber;
		// A fresh id and registration time mark a newly added projector; this constructor sets no
		// model info, so createModelInfo or updateModelInfo has to run before any status or lens
		// getter.
		this.mProjectorId = UUID.randomUUID();
		this.mRegisterDateTime = new Date();
	}

	/**
	 * コンストラクタ
	 */
	public ProjectorInfo(
			String ipAddress,
			String userName,
			String password,
			String pjlinkPassword,
			int ntControlPortNumber,
			String modelname ) {

		this.mIpAddress = ipAddress;
		this.mUserName = userName;
		this.mPassword = password;
		this.mPJLinkPassword = pjlinkPassword;
		this.mNtControlPortNumber = ntControlPortNumber;
		this.mModelName = modelname;
		this.modelInfo = ModelInfoManager.getInstance().getModelInfo(modelname).clone();
		this.mProjectorId = UUID.randomUUID();
		this.mRegisterDateTime = new Date();

		// レンズメモリ情報リストを初期化
		this.lensMemoryInfoList.initSlots( modelInfo );
	}


	/**
	 * 読み出し可能であるかのチェック
	 * @param data 読み出すデータ
	 * @param expectedData 有効フラグの確認に使用するデータ
	 * @return
	 */
	private boolean isReadable(Object data, ModelParameterInfo expectedData) {

		// モデル情報によって、有効かのチェック
		if ( false == expectedData.valid() ) {
			// The model does not support this item, so a stored value is ignored whatever the
			// connection state.
			return false;
		}

		// Readings stored during an earlier connection stay hidden while the state is DISCONNECTED
		// or DIFFERENT_PROJECTOR; they are not cleared.
		if ( ProjectorConnectStatus.NORMAL != connectState ) {
			return false;
		}

		// An item never set counts as not readable, so the caller gets its placeholder.
		return ( null != data );
	}

	/**
	 * 異なるプロジェクターであるかのチェック
	 * @param another
	 * @return
	 */
	public ErrorId checkDifferentProjector(ProjectorInfo another) {

		// Only the model name is compared: two units of the same model pass, and the update
		// methods accept either.
		if (!mModelName.equals(another.getModelName())) {
			return ErrorId.ModelNameDifferent;
		}

		return ErrorId.Success;
	}

	/**
	 * 複製
	 */
	@Override
	public ProjectorInfo clone() {

		ProjectorInfo copyProjectorInfo = null;
		try {
			// Shallow copy: modelInfo, the lens objects, lampList and errorInfo are shared with
			// the original, so changing a lens slot through one instance changes the other.
			copyProjectorInfo = (ProjectorInfo)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// ここを絶対に通過しないようするために、ProjectorInfoはCloneableを実装している。
		}

		return copyProjectorInfo;
	}

	/**
	 * モデル情報生成
	 */
	public void createModelInfo() {

		// モデル情報を生成する(ディープコピー)
		this.modelInfo = ModelInfoManager.getInstance().getModelInfo(this.mModelName).clone();

		// レンズメモリ情報リストを初期化
		this.lensMemoryInfoList = new LensMemoryInfoList();
		// The new list is sized from the freshly cloned model, so the slot count follows the
		// current model name.
		this.lensMemoryInfoList.initSlots( modelInfo );

		// レンズポジション情報を初期化
		this.lensPositionInfo = new LensPosition();
	}

	/**
	 * プロジェクタ情報の編集
	 * @param updateProjectorInfo
	 */
	public void editInfo( ProjectorInfo updateProjectorInfo ) {

		ErrorId errorId = checkDifferentProjector(updateProjectorInfo);
		if ( ErrorId.Success != errorId ) {
			// A model mismatch raises InternalError, an Error, so handlers that catch only
			// Exception do not stop it.
			throw new InternalError("editInfo");
		}
		// Only the user-editable settings move across; id, model name, registration time and
		// status readings are kept.
		this.mProjectorName  = updateProjectorInfo.mProjectorName;
		this.mIpAddress = updateProjectorInfo.mIpAddress;
		this.mUserName = updateProjectorInfo.mUserName;
		this.mPassword = updateProjectorInfo.mPassword;
		this.mPJLinkPassword = updateProjectorInfo.mPJLinkPassword;
		this.mNtControlPortNumber = updateProjectorInfo.mNtControlPortNumber;
	}

	/**
	 * 等価比較(プロジェクターIDのみで判定)
	 */
	@Override
	public boolean equals(Object o) {

		if ( !(o instanceof ProjectorInfo) ) {
			return false;
		}

		// Two instances with the same id are equal even when their settings or readings differ, so
		// an edited copy still matches the stored entry.
		return this.mProjectorId.equals(((ProjectorInfo)o).mProjectorId);
	}

	/**
	 * ハッシュコード(プロジェクターIDのみで算出)
	 */
	@Override
	public int hashCode() {

		// A null id hashes to 0; the value depends only on the id, matching equals.
		return ( null == this.mProjectorId ) ? 0 : this.mProjectorId.hashCode();
	}

	/**
	 *  AVミュート状態 取得
	 *  @return AVミュート状態
	 */
	public AvMuteStatus getAvMuteState() {

		// AV mute is gated by the model's shutter status flag.
		if ( false == this.isReadable(this.avMuteState, this.modelInfo.getStatusShutter()) ) {
			return AvMuteStatus.UNKNOWN;
		}

		return this.avMuteState;
	}

	/**
	 *  接続状態 取得
	 */
	public ProjectorConnectStatus getConnectState() {

		return this.connectState;
	}

	/**
	 *  エラー情報 取得
	 *  @return エラー情報
	 */
	public ErrorStatusSet getErrorInfo() {

		// Unlike the enum getters, unreadable error info comes back as null, so callers have to
		// check it.
		if ( false == this.isReadable(this.errorInfo, this.modelInfo.getStatusError()) ) {
			return null;
		}

		return this.errorInfo;
	}

	/**
	 *  ジオメトリ補正状態 取得
	 */
	public GeometoryStatus getGeometoryState() {

		if ( false == this.isReadable(this.geometoryState, this.modelInfo.getStatusGeo()) ) {
			return GeometoryStatus.UNKNOWN;
		}

		return this.geometoryState;
	}

	/**
	 * 入力電圧 取得
	 */
	public Integer getInputVoltage() {

		if ( false == this.isReadable(this.inputVoltage, this.modelInfo.getStatusInputVol()) ) {
			return null;
		}

		return this.inputVoltage;
	}

	/**
	 *  内部温度 取得
	 */
	public FractionValue getIntakeTemperature() {

		if ( false == this.isReadable(this.intakeTemperature, this.modelInfo.getStatusIntakeTemp()) ) {
			return null;
		}

		return this.intakeTemperature;
	}

	/**
	 *  IPアドレス 取得
	 *  @return IPアドレス
	 */
	public String getIpAddress() {
		return this.mIpAddress;
	}

	/**
	 *  電球時間 取得
	 */
	public LampInfo[] getLampList() {

		// The lamp list is gated by the model's light source count flag.
		if ( false == this.isReadable(this.lampList, this.modelInfo.getStatusLightSourceNum()) ) {
			return null;
		}

		return this.lampList;
	}

	/**
	 * フォーカス駆動情報
	 * @return
	 */
	public LensFocusMoveStatus getLensFocusMoveState() {

		// Lens getters check only the model flag, not the connection state, so they return the
		// last stored value even while disconnected.
		if ( false == this.modelInfo.getLensFocusAutoFocusGetMove().valid() ) {
			return LensFocusMoveStatus.UNKNOWN;
		}

		return this.lensFocusMoveState;
	}

	/**
	 * レンズメモリ情報リスト 取得
	 * @return レンズメモリ情報リスト
	 */
	public LensMemoryInfoList getLensMemoryInfoList() {

		// Returns null rather than an empty list when the model has no lens memory;
		// updateLensMemoryInfo relies on that to reset the slots.
		if ( false == this.modelInfo.getLensMemory().valid() ) {
			return null;
		}

		return this.lensMemoryInfoList;
	}

	/**
	 * レンズ品番 取得
	 * @return レンズ品番
	 */
	public String getLensPartNumber() {

		// Lens type and part number are null when the model lacks support, and also when they were
		// never set.
		if ( false == this.modelInfo.getLensConfigGetHinban().valid() ) {
			return null;
		}

		return this.lensPartNumber;
	}

	/**
	 * レンズポジション情報 取得
	 * @return レンズポジション情報
	 */
	public LensPosition getLensPositionInfo() {

		if ( false == this.modelInfo.getLensPosition().valid() ) {
			return null;
		}

		return this.lensPositionInfo;
	}

	/**
	 * レンズ機種 取得
	 * @return レンズ機種
	 */
	public String getLensType() {

		if ( false == this.modelInfo.getLensConfigGetType().valid() ) {
			return null;
		}

		return this.lensType;
	}

	/**
	 * レンズマーター状態
	 * @return
	 */
	public LensZoomMotorStatus getLensZoomMotorState() {

		if ( false == this.modelInfo.getLensPositionZoomMotor().valid() ) {
			return LensZoomMotorStatus.UNKNOWN;
		}

		return this.lensZoomMotorState;
	}

	/**
	 * 主制御ボードバージョン 取得
	 * @return 主制御ボードバージョン
	 */
	public String getMainVersion() {

		// String status getters return NO_INFO, not null, when the item is unreadable.
		if ( false == this.isReadable(this.mainVersion, this.modelInfo.getStatusMainVer()) ) {
			return NO_INFO;
		}

		return this.mainVersion;
	}

	/**
	 * モデル情報
	 */
	public ModelInfo getModelInfo() {

		// Returns this projector's own clone, so changes made through it affect only this
		// instance; null until model info has been set.
		return this.modelInfo;
	}

	/**
	 *  機種名 取得
	 *  @return 機種名
	 */
	public String getModelName() {
		return this.mModelName;
	}

	/**
	 * プロジェクタ名称 取得(型式 + ユーザ定義名)
	 * @return プロジェクタ名
	 */
	public String getName() {
		// With model name "M1" and projector name null the result is "M1/", since getProjectorName
		// turns null into an empty string.
		return this.getModelName() + "/" + this.getProjectorName();
	}


	/**
	 *  NTControlポート番号 取得
	 *  @return ポート番号
	 */
	public int getNtControlPortNumber() {
		return this.mNtControlPortNumber;
	}

	/**
	 * OSD表示 取得
	 * @return OSD表示
	 */
	public OsdStatus getOsdStatus() {

		if ( false == this.isReadable(this.osdStatus, this.modelInfo.getStatusOsd()) ) {
			return OsdStatus.UNKNOWN;
		}

		return this.osdStatus;
	}

	/**
	 *  PJLinkパスワード 取得
	 *  @return PJLinkパスワード
	 */
	public String getPJLinkPassword() {
		return this.mPJLinkPassword;
	}

	/**
	 *  パスワード 取得
	 *  @return パスワード
	 */
	public String getPassword() {
		return this.mPassword;
	}

	/**
	 *  電源状態 取得
	 *  @return 電源状態
	 */
	public PowerStatus getPowerState() {

		if ( false == this.isReadable(this.powerState, this.modelInfo.getStatusPower()) ) {
			return PowerStatus.UNKNOWN;
		}

		return this.powerState;
	}

	/**
	 *  プロジェクタID 取得
	 *  @return プロジェクタID
	 */
	public UUID getProjectorId() {
		return this.mProjectorId;
	}

	/**
	 *  プロジェクタ名 取得
	 *  @return プロジェクタ名
	 */
	public String getProjectorName() {

		return this.mProjectorName == null ? "" : this.mProjectorName;
	}

	/**
	 *  登録日時 取得
	 *  @return 登録日時
	 */
	public Date getRegisterDateTime() {

		return this.mRegisterDateTime;
	}

	/**
	 *  現在の入力端子 取得
	 *  @return 現在の入力端子
	 */
	public String getSelectedInput() {

		if ( false == this.isReadable(this.selectedInput, this.modelInfo.getStatusSelectedInput()) ) {
			return NO_INFO;
		}

		return this.selectedInput;
	}

	/**
	 *  シリアル番号 取得
	 *  @return シリアル番号
	 */
	public String getSerialNumber() {

		if ( false == this.isReadable(this.serialNumber, this.modelInfo.getStatusSerial()) ) {
			return NO_INFO;
		}

		return this.serialNumber;
	}

	/**
	 *  映像信号フォーマット 取得
	 *  @return 映像信号フォーマット
	 */
	public String getSignalFormat() {

		if ( false == this.isReadable(this.signalFormat, this.modelInfo.getStatusSignalFormat()) ) {
			return NO_INFO;
		}

		return this.signalFormat;
	}

	/**
	 *  ユーザID 取得
	 *  @return ユーザID
	 */
	public String getUserName() {
		return this.mUserName;
	}


	/**
	 *  AVミュート状態 設定
	 *  @param avMuteState AVミュート状態
	 */
	public void setAvMuteState(AvMuteStatus avMuteState) {
		this.avMuteState = avMuteState;
	}

	/**
	 *  接続状態 設定
	 *  @param connectState 接続状態
	 */
	public void setConnectState(ProjectorConnectStatus connectState) {
		// Setting NORMAL makes every stored reading visible again through the gated getters;
		// nothing is cleared on disconnect.
		this.connectState = connectState;
	}

	/**
	 *  エラー情報 設定
	 *  @param errorInfo エラー情報
	 */
	public void setErrorInfo(ErrorStatusSet errorInfo) {
		this.errorInfo = errorInfo;
	}

	/**
	 *  ジオメトリ補正状態 設定
	 *  @param geometoryState ジオメトリ補正状態
	 */
	public void setGeometoryState(GeometoryStatus geometoryState) {
		this.geometoryState = geometoryState;
	}

	/**
	 * 入力電圧 設定
	 *
	 * @param voltage
	 */
	public void setInputVoltage(Integer voltage) {
		this.inputVoltage = voltage;
	}

	/**
	 *  内部温度 設定
	 *  @param intakeTemperature 内部温度
	 */
	public void setIntakeTemperature(FractionValue intakeTemperature) {
		this.intakeTemperature = intakeTemperature;
	}

	/**
	 *  電球時間 設定
	 *  @param lampList 電球時間
	 */
	public void setLampList(LampInfo[] lampList) {
		this.lampList = lampList;
	}

	/**
	 * フォーカス駆動情報 設定
	 * @param lensFocusMoveState
	 */
	public void setLensFocusMoveState(LensFocusMoveStatus lensFocusMoveState) {
		this.lensFocusMoveState = lensFocusMoveState;
	}

	/**
	 * レンズメモリ情報リスト 設定
	 * @param lensMemoryInfoList
	 */
	public void setLensMemoryInfoList(LensMemoryInfoList lensMemoryInfoList) {
		// Replaces the list object itself, unlike updateLensMemoryInfo, which copies into the
		// existing slots.
		this.lensMemoryInfoList = lensMemoryInfoList;
	}

	/**
	 * レンズ品番 設定
	 * @param lensPartNumber レンズ品番
	 */
	public void setLensPartNumber(String lensPartNumber) {
		this.lensPartNumber = lensPartNumber;
	}

	/**
	 * レンズポジション情報 設定
	 * @param lensPositionInfo レンズポジション情報
	 */
	public void setLensPositionInfo(LensPosition lensPositionInfo) {
		this.lensPositionInfo = lensPositionInfo;
	}

	/**
	 * レンズ機種 設定
	 * @param lensType レンズ機種
	 */
	public void setLensType(String lensType) {
		this.lensType = lensType;
	}

	/**
	 * レンズマーター状態 設定
	 * @param lensZoomMotorState
	 */
	public void setLensZoomMotorState(LensZoomMotorStatus lensZoomMotorState) {
		this.lensZoomMotorState = lensZoomMotorState;
	}

	/**
	 *  主制御ボードバージョン 設定
	 *  @param mainVersion 主制御ボードバージョン
	 */
	public void setMainVersion(String mainVersion) {
		this.mainVersion = mainVersion;
	}

	/**
	 *  機種名 設定
	 *  @param modelName 機種名
	 */
	public void setModelName(String  modelName) {
		// Does not reload modelInfo or the slot list; createModelInfo has to follow for the gates
		// and the slot count to match the new name.
		this.mModelName = modelName;
	}

	/**
	 * OSD表示状態 設定
	 *
	 * @param osdStatus OSD表示状態
	 */
	public void setOsdStatus(OsdStatus osdStatus) {
		this.osdStatus = osdStatus;
	}

	/**
	 *  PJLinkパスワード 設定
	 *  @param PJLinkPassword PJLinkパスワード
	 */
	public void setPJLinkPassword(String PJLinkPassword) {
		this.mPJLinkPassword = PJLinkPassword;
	}

	/**
	 *  電源状態 設定
	 *  @param powerState 電源状態
	 */
	public void setPowerState(PowerStatus powerState) {
		this.powerState = powerState;
	}

	/**
	 *  プロジェクタ名 設定
	 *  @param projectorName プロジェクタ名
	 */
	public void setProjectorName(String projectorName) {
		this.mProjectorName = projectorName;
	}

	/**
	 *  現在の入力端子 設定
	 *  @param selectedInput 現在の入力端子
	 */
	public void setSelectedInput(String selectedInput) {
		this.selectedInput = selectedInput;
	}

	/**
	 *  シリアル番号 設定
	 *  @param serialNumber シリアル番号
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 *  映像信号フォーマット 設定
	 *  @param signalFormat 映像信号フォーマット
	 */
	public void setSignalFormat(String signalFormat) {
		this.signalFormat = signalFormat;
	}

	/**
	 * プロジェクタ情報の更新
	 * @param updateProjectorInfo
	 */
	public void updateInfo( ProjectorInfo updateProjectorInfo ) {

		ErrorId errorId = checkDifferentProjector(updateProjectorInfo);
		if ( ErrorId.Success != errorId ) {
			// Same model-name check as editInfo. The fields below are copied straight from the
			// source's fields, bypassing its gates, and objects such as lampList and errorInfo
			// become shared; connection state, settings other than the name, and lens data stay as
			// they were.
			throw new InternalError("updateInfo");
		}

		// シリアルナンバー
		this.serialNumber = updateProjectorInfo.serialNumber;

		// プロジェクター名
		this.mProjectorName  = updateProjectorInfo.mProjectorName;

		// 電源状態
		this.powerState = updateProjectorInfo.powerState;

		// AV ミュート
		this.avMuteState = updateProjectorInfo.avMuteState;

		// OSD
		this.osdStatus = updateProjectorInfo.osdStatus;

		// ジオメトリ補正状態
		this.geometoryState = updateProjectorInfo.geometoryState;

		// 主制御ボードバージョン
		this.mainVersion = updateProjectorInfo.mainVersion;

		// 現在の入力端子
		this.selectedInput = updateProjectorInfo.selectedInput;

		// 映像信号フォーマット
		this.signalFormat = updateProjectorInfo.signalFormat;

		// 入力電圧
		this.inputVoltage = updateProjectorInfo.inputVoltage;

		// 内部温度
		this.intakeTemperature = updateProjectorInfo.intakeTemperature;

		// 電球時間
		this.lampList = updateProjectorInfo.lampList;

		// エラー情報
		this.errorInfo = updateProjectorInfo.errorInfo;
	}

	/**
	 *  レンズメモリ情報の更新
	 *  @param updateProjectorInfo 更新するプロジェクタ情報
	 */
	public void updateLensMemoryInfo( ProjectorInfo updateProjectorInfo ) {

		LensMemorySlot dstLensMemorySlot;
		LensMemorySlot srcLensMemorySlot;
		LensMemoryInfoList srcLensMemoryInfoList;
		// Loops over this instance's slots and reads the same index from the source, so the source
		// list needs at least as many slots or getSlot throws IndexOutOfBoundsException.
		for (int slotCount = 0; slotCount < this.lensMemoryInfoList.getSlotCount(); slotCount++) {

			dstLensMemorySlot = this.lensMemoryInfoList.getSlot(slotCount);

			// 引数のレンズメモリ情報リストが無い場合はクリア、ある場合は引数のスロットからProjectorInfoのスロットへ値を代入
			srcLensMemoryInfoList = updateProjectorInfo.getLensMemoryInfoList();
			// The source's getter gives null when its model has no lens memory; each slot is then
			// reset to UNKNOWN with no name or position.
			if (srcLensMemoryInfoList == null) {

				dstLensMemorySlot.setRegisterStatus(LensMemoryRegisterStatus.UNKNOWN);

				dstLensMemorySlot.setName(null);
				dstLensMemorySlot.setHorizontalShift(null);
				dstLensMemorySlot.setVerticalShift(null);
				dstLensMemorySlot.setFocus(null);
				dstLensMemorySlot.setZoom(null);

			} else {
				srcLensMemorySlot = srcLensMemoryInfoList.getSlot(slotCount);
				dstLensMemorySlot.setRegisterStatus(srcLensMemorySlot.getRegisterStatus());

				// The source getter turns an unset name into NO_INFO, so the target stores "---"
				// rather than null for it.
				dstLensMemorySlot.setName(srcLensMemorySlot.getName());
				dstLensMemorySlot.setHorizontalShift(srcLensMemorySlot.getHorizontalShift());
				dstLensMemorySlot.setVerticalShift(srcLensMemorySlot.getVerticalShift());
				dstLensMemorySlot.setFocus(srcLensMemorySlot.getFocus());
				dstLensMemorySlot.setZoom(srcLensMemorySlot.getZoom());

			}

		}
	}

	/**
	 * レンズポジション情報の更新
	 * @param updateProjectorInfo
	 */
	public void updateLensPositionInfo( ProjectorInfo updateProjectorInfo ) {

		// Read through the getter, so the state becomes UNKNOWN when the source model lacks zoom
		// motor support.
		this.lensZoomMotorState = updateProjectorInfo.getLensZoomMotorState();

		// Null when the source model has no lens position; either way the values are copied into
		// the existing lensPositionInfo, so earlier references to it follow.
		LensPosition srcLensPosition = updateProjectorInfo.getLensPositionInfo();
		if (srcLensPosition == null) {
			this.lensPositionInfo.setHorizontalShift(null);
			this.lensPositionInfo.setVerticalShift(null);
			this.lensPositionInfo.setFocus(null);
			this.lensPositionInfo.setZoom(null);
		} else {
			this.lensPositionInfo.setHorizontalShift(srcLensPosition.getHorizontalShift());
			this.lensPositionInfo.setVerticalShift(srcLensPosition.getVerticalShift());
			this.lensPositionInfo.setFocus(srcLensPosition.getFocusPosition());
			this.lensPositionInfo.setZoom(srcLensPosition.getZoom());
		}
	}


	/**
	 * レンズ型情報の更新
	 * @param updateProjectorInfo
	 */
	public void updateLensTypeInfo( ProjectorInfo updateProjectorInfo ) {

		// Read from the fields, not the getters, so the values cross over even when the source
		// model flags them invalid.
		this.lensType = updateProjectorInfo.lensType;
		this.lensPartNumber = updateProjectorInfo.lensPartNumber;
	}

	/**
	 * モデル情報更新
	 */
	public void updateModelInfo(ModelInfo modelInfo) {

		// モデル情報を生成する(ディープコピー)
		this.modelInfo = modelInfo.clone();

		// レンズメモリ情報リストを初期化
		this.lensMemoryInfoList.initSlots(this.modelInfo);
	}
}
