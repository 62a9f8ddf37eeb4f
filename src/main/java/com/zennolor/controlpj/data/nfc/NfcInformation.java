/*
 * Turns the NDEF payload of a projector tag into typed fields, and records which card blocks the
 * app has changed. The byte-array constructor first reads the plain header block 0x11 for the
 * version, function flags and encryption pattern. It then reads every other block through
 * readBlocks, which needs that pattern, and converts the bytes with convertString,
 * formatIpAddress, ByteBuffer and CommonUtils.readShort. changeValue maps an NfcInformationId
 * through flagIndexes to byte positions and sets them both in the card's write flags and in a
 * change record; isChangedValue reads the change record and createBlankChangeAppWriteFlag1 empties
 * it.
 */
package com.zennolor.controlpj.data.nfc;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.controller.felica.NfcCardAccess;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * NFC情報クラス
 *
 * The projector tag's data, decoded from the NDEF record payload or filled block by block by
 * NfcCardAccess, and the values NfcCardAccess encodes back into 16-byte blocks.
 *
 * The payload is the image of the card blocks 0x11 to 0x5A, 16 bytes each, in block order. Block
 * 0x11 is plain; every other block is encrypted with the pattern of block 0x11 (bytes 3 and 4),
 * as NfcCardAccess reads and writes them. Layout:
 * 0x11 [2] version, [3-4] encryption pattern, [15] function flags;
 * 0x12 projector type; 0x13 serial number (12 bytes); 0x14 [0-5] MAC address;
 * 0x15 [0-3] projector, [4-7] light 1, [8-11] light 2 runtime (hours); 0x16 main, 0x17 sub,
 * 0x18 network version; 0x19 customize password; 0x3F [0] account set (version 2+), [1] NFC mode;
 * 0x40 projector name; 0x41 [0] DHCP, [1-4] IP address, [5-8] subnet mask, [9-12] gateway;
 * 0x42 [0-3] DNS1, [4-7] DNS2, [8-11] RoomView IP address, [12-13] RoomView ID, [14-15] port;
 * 0x43-0x44 asset number (32 bytes); 0x45 [0] projector ID; 0x47 [4] initialize;
 * 0x48 [0] self-test status, [1-4] error time (seconds since 1970 GMT, 0 = none), [5-6] time
 * shift (minutes); 0x49-0x4C error codes (16 x 4 bytes, empty = unused);
 * 0x4F [0-1] light output limit (tenths); 0x58 user ID, 0x59 password (all zero = none);
 * 0x5A write flags 1 (byte i = block 0x40 + i written through the app).
 * Strings end at the first zero byte, numbers are big-endian.
 */
public class NfcInformation implements Serializable, Cloneable {

	// NFCアクセス制限（カードの値）。NONEはカードの値ではなく不明を表す
	public static final byte NFC_MODE_OFF = 0x00;
	public static final byte NFC_MODE_READ_ONLY = 0x01;
	public static final byte NFC_MODE_AUTHENTICATION = 0x02;
	/**
	 * Not one of the three card values; the constructor stores it when the NFC mode flag is on but
	 * block 0x3F byte 1 holds anything else, and a no-argument instance keeps it.
	 */
	public static final byte NFC_MODE_NONE = (byte) 153;

	// 自己診断ステータス
	public static final int PROJECTOR_SELF_TEST_STATUS_NO_ERRORS = 0;
	/**
	 * Compared against projectorSelfTestStatus, which is byte 0 of block 0x48 widened as a signed
	 * byte.
	 */
	public static final int PROJECTOR_SELF_TEST_STATUS_WARNINGS = 1;
	public static final int PROJECTOR_SELF_TEST_STATUS_ERRORS = 2;

	private static final int BLOCK_SIZE = 16;
	private static final int FIRST_BLOCK = 0x11;
	/**
	 * With FIRST_BLOCK and BLOCK_SIZE this fixes the payload image at 0x5A - 0x11 + 1 = 74 blocks,
	 * that is 74 x 16 = 1184 bytes.
	 */
	private static final int LAST_BLOCK = 0x5A;

	private int version = 0;
	/**
	 * Stays null until the byte-array constructor or setEncryptionPattern fills it; readBlocks
	 * indexes bytes 0 and 1 of it.
	 */
	private byte[] encryptionPattern = null;
	private boolean functionFlag_CustomPassword = false;
	private boolean functionFlag_LimitLightOutPutSetting = false;
	private boolean functionFlag_NfcMode = false;
	private boolean functionFlag_NfcInitVersionFlg = false;
	private boolean isSetAdminInfo = false;
	private byte nfcMode = NFC_MODE_NONE;
	private String projectorType = null;
	private String serialNumber = null;
	private String macAddress = null;
	private Integer projectorRuntime = null;
	private Integer light1Runtime = null;
	private Integer light2Runtime = null;
	private String mainVersion = null;
	private String subVersion = null;
	private String networkVersion = null;
	private String customPasswordData = null;
	private String projectorName = null;
	private NfcDhcpStatus dhcp = NfcDhcpStatus.UNKNOWN;
	private String ipAddress = null;
	private String subnetMank = null;
	private String defaultGateway = null;
	private String dns1 = null;
	private String dns2 = null;
	private String roomViewIpAddress = null;
	private Integer roomViewId = null;
	private Integer roomViewPort = null;
	private String assetManagementInfo = null;
	private Integer projectorId = null;
	private NfcInitializeStatus initialize = NfcInitializeStatus.UNKNOWN;
	private Integer projectorSelfTestStatus = null;
	private Date selfTestErrorDateTime = null;
	private int timeShift = 0;
	/**
	 * Empty rather than null when there are no errors, so existSelfTestError can take its length
	 * directly.
	 */
	private String[] selfTestErrorCodeList = new String[0];
	private boolean clearSelfTestResult = false;
	private Integer lightOutputLimitSettingValue = null;
	private String usrname = null;
	private String password = null;
	// カードのブロック別アプリ経由書込み有無フラグ1と、今回変更したブロックのフラグ
	private byte[] appWriteFlag1 = new byte[BLOCK_SIZE];
	/**
	 * Set only by changeValue and replaced by createBlankChangeAppWriteFlag1, while appWriteFlag1
	 * also keeps every flag read from the card.
	 */
	private byte[] changeAppWriteFlag1 = new byte[BLOCK_SIZE];
	private Date readDateTime = null;

	public NfcInformation() {
	}

	/**
	 * NDEFレコードのペイロードを解析する
	 * @param ndefPayload カードのブロック0x11～0x5Aのイメージ
	 * @throws Exception 長さ不足、復号失敗、変換失敗
	 */
	public NfcInformation(byte[] ndefPayload) throws Exception {
		// Payloads shorter than 1184 bytes are rejected before any block is touched; bytes beyond
		// block 0x5A are ignored.
		if (ndefPayload.length < (LAST_BLOCK - FIRST_BLOCK + 1) * BLOCK_SIZE) {
			throw new Exception("NFC情報の長さが不正");
		}

		// ヘッダ（暗号化されていない）。フラグの読み方はNfcCardAccess.readInformationと同じ
		byte[] block = rawBlock(ndefPayload, 0x11);
		// The byte is sign-extended, so the version compares as a value from -128 to 127.
		version = block[2];
		encryptionPattern = Arrays.copyOfRange(block, 3, 5);
		// For version 1, bits 0 to 3 of byte 15 switch the four functions; for any other version
		// the NFC mode function is taken as present, bit 0 is the init-version flag, and the
		// custom password and light output limit flags stay false.
		if (version == 1) {
			functionFlag_CustomPassword = CommonUtils.getBit(block[15], 0) == 1;
			functionFlag_LimitLightOutPutSetting = CommonUtils.getBit(block[15], 1) == 1;
			functionFlag_NfcMode = CommonUtils.getBit(block[15], 2) == 1;
			functionFlag_NfcInitVersionFlg = CommonUtils.getBit(block[15], 3) == 1;
		}
		else {
			functionFlag_NfcMode = true;
			functionFlag_NfcInitVersionFlg = CommonUtils.getBit(block[15], 0) == 1;
		}

		// isSetAdminInfo is read only from version 2 on, so a version 1 card keeps it false.
		block = readBlocks(ndefPayload, 0x3F, 1);
		if (version >= 2) {
			isSetAdminInfo = block[0] == 0x01;
		}
		// NFCアクセスモードフラグがOFFなら相互認証
		nfcMode = NFC_MODE_AUTHENTICATION;
		if (functionFlag_NfcMode) {
			// For example byte 1 = 0x01 gives NFC_MODE_READ_ONLY, while 0x07 gives NFC_MODE_NONE.
			boolean known = block[1] == NFC_MODE_AUTHENTICATION || block[1] == NFC_MODE_READ_ONLY || block[1] == NFC_MODE_OFF;
			nfcMode = known ? block[1] : NFC_MODE_NONE;
		}

		projectorType = convertString(readBlocks(ndefPayload, 0x12, 1), 0, 16, "プロジェクター形式");
		serialNumber = convertString(readBlocks(ndefPayload, 0x13, 1), 0, 12, "シリアル番号");
		block = readBlocks(ndefPayload, 0x14, 1);
		// %02X of a Byte prints its unsigned value, so 0xF0 becomes "F0", not "FFFFFFF0".
		macAddress = String.format("%02X:%02X:%02X:%02X:%02X:%02X", block[0], block[1], block[2], block[3], block[4], block[5]);
		// ByteBuffer is big-endian by default, and getInt here takes the absolute offsets 0, 4 and
		// 8 of the decoded block.
		ByteBuffer buffer = ByteBuffer.wrap(readBlocks(ndefPayload, 0x15, 1));
		projectorRuntime = buffer.getInt(0);
		light1Runtime = buffer.getInt(4);
		light2Runtime = buffer.getInt(8);
		mainVersion = convertString(readBlocks(ndefPayload, 0x16, 1), 0, 16, "メインバージョン");
		subVersion = convertString(readBlocks(ndefPayload, 0x17, 1), 0, 16, "サブバージョン");
		networkVersion = convertString(readBlocks(ndefPayload, 0x18, 1), 0, 16, "ネットワークバージョン");
		if (functionFlag_CustomPassword) {
			// Read only when the custom password flag is set, which only a version 1 header can
			// do; otherwise the field stays null.
			customPasswordData = convertString(readBlocks(ndefPayload, 0x19, 1), 0, 16, "カスタマイズパスワード");
		}

		projectorName = convertString(readBlocks(ndefPayload, 0x40, 1), 0, 16, "プロジェクター名");

		block = readBlocks(ndefPayload, 0x41, 1);
		// Keeps the last status whose equalsValue matches byte 0; when none matches, dhcp keeps
		// UNKNOWN.
		for (NfcDhcpStatus status : NfcDhcpStatus.values()) {
			if (status.equalsValue(block[0])) {
				dhcp = status;
			}
		}
		// The IPv4 fields of block 0x41 start at bytes 1, 5 and 9, after the DHCP byte.
		ipAddress = formatIpAddress(block, 1);
		subnetMank = formatIpAddress(block, 5);
		defaultGateway = formatIpAddress(block, 9);

		block = readBlocks(ndefPayload, 0x42, 1);
		dns1 = formatIpAddress(block, 0);
		dns2 = formatIpAddress(block, 4);
		roomViewIpAddress = formatIpAddress(block, 8);
		// The mask keeps the ID and the port in 0 to 65535.
		roomViewId = CommonUtils.readShort(block, 12) & 0xFFFF;
		roomViewPort = CommonUtils.readShort(block, 14) & 0xFFFF;

		// The asset number spans two blocks, so readBlocks joins blocks 0x43 and 0x44 into 32
		// bytes before the string is cut at the first zero.
		assetManagementInfo = convertString(readBlocks(ndefPayload, 0x43, 2), 0, 32, "アセット管理情報");
		projectorId = (int) readBlocks(ndefPayload, 0x45, 1)[0];

		block = readBlocks(ndefPayload, 0x47, 1);
		for (NfcInitializeStatus status : NfcInitializeStatus.values()) {
			if (status.equalsValue(block[4])) {
				initialize = status;
			}
		}

		// 自己診断結果
		block = readBlocks(ndefPayload, 0x48, 1);
		projectorSelfTestStatus = (int) block[0];
		// The mask turns bytes 1 to 4 into an unsigned count of seconds; for example 00 00 0E 10
		// is 3600 seconds, which becomes 3600000 milliseconds for the Date, while zero leaves the
		// date null.
		long errorSeconds = ByteBuffer.wrap(block).getInt(1) & 0xFFFFFFFFL;
		selfTestErrorDateTime = (errorSeconds == 0) ? null : new Date(errorSeconds * 1000L);
		// Unlike the ID and the port, this value is not masked.
		timeShift = CommonUtils.readShort(block, 5);
		// Blocks 0x49 to 0x4C give 64 bytes, read as 16 codes of 4 bytes each.
		block = readBlocks(ndefPayload, 0x49, 4);
		ArrayList<String> codes = new ArrayList<>();
		for (int i = 0; i < block.length; i += 4) {
			String code = convertString(block, i, 4, "エラーコード");
			// A code whose first byte is zero converts to an empty string and is dropped, so the
			// list keeps only the used slots, in card order.
			if (!code.isEmpty()) {
				codes.add(code);
			}
		}
		selfTestErrorCodeList = codes.toArray(new String[0]);

		// Two bytes at offset 0 of block 0x4F, in tenths, masked to 0 to 65535.
		lightOutputLimitSettingValue = CommonUtils.readShort(readBlocks(ndefPayload, 0x4F, 1), 0) & 0xFFFF;

		// 未設定のID,PASSはブロックが全て0（暗号化されていない）
		if (!NfcCardAccess.isAllZero(rawBlock(ndefPayload, 0x58), 0, BLOCK_SIZE)) {
			// When the raw block is all zero, the user ID and the password stay null.
			usrname = convertString(readBlocks(ndefPayload, 0x58, 1), 0, 16, "ユーザID");
		}
		if (!NfcCardAccess.isAllZero(rawBlock(ndefPayload, 0x59), 0, BLOCK_SIZE)) {
			password = convertString(readBlocks(ndefPayload, 0x59, 1), 0, 16, "パスワード");
		}
		// Byte i of this decoded block is the app write flag of block 0x40 + i; changeValue later
		// adds its own marks to this array.
		appWriteFlag1 = readBlocks(ndefPayload, 0x5A, 1);

		// The time of parsing, reached only after every field decoded without an exception.
		readDateTime = new Date();
	}

	private static byte[] rawBlock(byte[] payload, int blockNumber) {
		// For example block 0x40 starts at (0x40 - 0x11) x 16 = 47 x 16 = 752, and the copy holds
		// bytes 752 to 767.
		int start = (blockNumber - FIRST_BLOCK) * BLOCK_SIZE;
		return Arrays.copyOfRange(payload, start, start + BLOCK_SIZE);
	}

	// 指定ブロックから連続するブロックを復号して連結する
	private byte[] readBlocks(byte[] payload, int blockNumber, int count) {
		// Depends on encryptionPattern, so it must run after the header has been read; blockNumber
		// 0x49 with count 4 returns 64 bytes made from blocks 0x49 to 0x4C.
		byte[] data = new byte[count * BLOCK_SIZE];
		for (int i = 0; i < count; i++) {
			byte[] block = NfcCardAccess.encryptBlock(encryptionPattern[0], encryptionPattern[1], rawBlock(payload, blockNumber + i));
			System.arraycopy(block, 0, data, i * BLOCK_SIZE, BLOCK_SIZE);
		}
		return data;
	}

	private static String formatIpAddress(byte[] data, int offset) {
		return String.format("%d.%d.%d.%d", data[offset] & 0xff, data[offset + 1] & 0xff, data[offset + 2] & 0xff, data[offset + 3] & 0xff);
	}

	/**
	 * バイト配列を文字列に変換する（最初の0x00まで）
	 * @param itemName 変換失敗時の例外メッセージ
	 */
	public static String convertString(byte[] data, int offset, int length, String itemName) throws Exception {
		try {
			int end = offset;
			// The scan stops at the first zero or after length bytes, so 'P' 'J' 00 gives "PJ" and
			// 16 non-zero bytes give all 16 characters; the bytes are decoded with the platform
			// default charset.
			while (end < offset + length && data[end] != 0x00) {
				end++;
			}
			return new String(data, offset, end - offset);
		}
		catch (Exception e) {
			// Any failure, such as an offset past the array, is reported as a new Exception whose
			// message is itemName; the original exception is not attached.
			throw new Exception(itemName);
		}
	}

	/**
	 * 複製
	 */
	@Override
	public NfcInformation clone() {
		// Other reference fields, including encryptionPattern, selfTestErrorCodeList and the Date
		// fields, are shared between this instance and the copy.
		NfcInformation copyInformation = null;
		try {
			// The flag arrays are copied, so changes on the copy do not reach this instance.
			copyInformation = (NfcInformation) super.clone();
			copyInformation.appWriteFlag1 = appWriteFlag1.clone();
			copyInformation.changeAppWriteFlag1 = changeAppWriteFlag1.clone();
		}
		catch (CloneNotSupportedException e) {
			// ここを絶対に通過しないようするために、NfcInformationはCloneableを実装している。
		}
		return copyInformation;
	}

	// 書込みフラグ1のインデックス（ブロック0x40からの位置）
	private static int[] flagIndexes(NfcInformationId id) {
		// Each index is a byte of the write flags and stands for block 0x40 plus that index, so
		// ASSET_NUMBER marks 0x43 and 0x44, INITIALIZE marks 0x47 and LIGHT_OUTPUT_LIMIT_SETTING
		// marks 0x4F.
		switch (id) {
			case PROJECTOR_NAME:
				return new int[] {0x0};
			case DHCP:
			case IP_ADDRESS:
			case SUBNET_MASK:
			case DEFAULT_GATEWAY:
				return new int[] {0x1};
			case ROOM_VIEW_IP_ADDRESS:
			case ROOM_VIEW_IP_ID:
			case ROOM_VIEW_PORT_NUMBER:
				return new int[] {0x2};
			case ASSET_NUMBER:
				return new int[] {0x3, 0x4};
			case PROJECTOR_ID:
				return new int[] {0x5};
			case INITIALIZE:
				return new int[] {0x7};
			case LIGHT_OUTPUT_LIMIT_SETTING:
				return new int[] {0xF};
			default:
				// The self-test clear is written by its own flag (getClearSelfTestResult).
				return new int[0];
		}
	}

	/**
	 * 変更された項目のブロックに書込みフラグを立てる
	 */
	public void changeValue(NfcInformationId id) {
		// Setting both arrays keeps appWriteFlag1 holding the card's flags plus the new marks,
		// while changeAppWriteFlag1 holds only the changes made since it was last emptied; an id
		// without indexes changes nothing.
		for (int index : flagIndexes(id)) {
			changeAppWriteFlag1[index] = 0x01;
			appWriteFlag1[index] = 0x01;
		}
	}

	public boolean isChangedValue() {
		// True when any of the 16 change bytes is non-zero.
		return !NfcCardAccess.isAllZero(changeAppWriteFlag1, 0, BLOCK_SIZE);
	}

	public boolean isChangedValue(NfcInformationId id) {
		// An id that flagIndexes maps to no index always gives false.
		for (int index : flagIndexes(id)) {
			if (changeAppWriteFlag1[index] != 0x00) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 変更の記録を空にする。カードから読んだフラグは残す
	 */
	public void createBlankChangeAppWriteFlag1() {
		// A new array, so a clone made earlier keeps its own change record.
		changeAppWriteFlag1 = new byte[BLOCK_SIZE];
	}

	/**
	 * ID,PASSを設定できるカードで、アカウントが未設定
	 */
	public boolean isNeedToSetIDPass() {
		// True only when the init-version flag is set and block 0x3F reported no account; a
		// version 1 card keeps isSetAdminInfo false, so there the flag alone decides.
		return functionFlag_NfcInitVersionFlg && !isSetAdminInfo;
	}

	/**
	 * アカウント未設定（初期の管理者のまま）で、ID,PASSをNFCから設定できないカード（バージョン2以上）
	 */
	public boolean isViolationOfCaliforniaLow() {
		// False for any version below 2; from version 2 on, both the account byte and the
		// init-version bit must be off.
		return version >= 2 && !isSetAdminInfo && !functionFlag_NfcInitVersionFlg;
	}

	public boolean existSelfTestError() {
		return selfTestErrorCodeList.length > 0;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public byte[] getEncryptionPattern() {
		// Returns the internal array, so changes made through it reach the decoding that
		// readBlocks does for this instance.
		return encryptionPattern;
	}

	public void setEncryptionPattern(byte[] encryptionPattern) {
		this.encryptionPattern = encryptionPattern;
	}

	public boolean getFunctionFlag_CustomPassword() {
		return functionFlag_CustomPassword;
	}

	public void setFunctionFlag_CustomPassword(boolean flag) {
		functionFlag_CustomPassword = flag;
	}

	public boolean getFunctionFlag_LimitLightOutPutSetting() {
		return functionFlag_LimitLightOutPutSetting;
	}

	public void setFunctionFlag_LimitLightOutPutSetting(boolean flag) {
		functionFlag_LimitLightOutPutSetting = flag;
	}

	public boolean getFunctionFlag_NfcMode() {
		return functionFlag_NfcMode;
	}

	public void setFunctionFlag_NfcMode(boolean flag) {
		functionFlag_NfcMode = flag;
	}

	public void setFunctionFlag_NfcInitVersionFlg(boolean flag) {
		functionFlag_NfcInitVersionFlg = flag;
	}

	public void setIsSetAdminInfo(boolean isSetAdminInfo) {
		this.isSetAdminInfo = isSetAdminInfo;
	}

	public byte getNFCMode() {
		return nfcMode;
	}

	public void setNFCMode(byte nfcMode) {
		this.nfcMode = nfcMode;
	}

	public String getProjectorType() {
		return projectorType;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public Integer getProjectorRuntime() {
		return projectorRuntime;
	}

	public Integer getLight1Runtime() {
		return light1Runtime;
	}

	public Integer getLight2Runtime() {
		return light2Runtime;
	}

	public String getMainVersion() {
		return mainVersion;
	}

	public String getSubVersion() {
		return subVersion;
	}

	public String getNetworkVersion() {
		return networkVersion;
	}

	public String getCustomPasswordData() {
		return customPasswordData;
	}

	public String getProjectorName() {
		return projectorName;
	}

	public void setProjectorName(String projectorName) {
		this.projectorName = projectorName;
	}

	public NfcDhcpStatus getDhcp() {
		return dhcp;
	}

	public void setDhcp(NfcDhcpStatus dhcp) {
		this.dhcp = dhcp;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSubnetMank() {
		return subnetMank;
	}

	public void setSubnetMank(String subnetMank) {
		this.subnetMank = subnetMank;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}

	public String getDns1() {
		return dns1;
	}

	public String getDns2() {
		return dns2;
	}

	public String getRoomViewIpAddress() {
		return roomViewIpAddress;
	}

	public void setRoomViewIpAddress(String roomViewIpAddress) {
		this.roomViewIpAddress = roomViewIpAddress;
	}

	public Integer getRoomViewId() {
		return roomViewId;
	}

	public void setRoomViewId(int roomViewId) {
		this.roomViewId = roomViewId;
	}

	public Integer getRoomViewPort() {
		return roomViewPort;
	}

	public void setRoomViewPort(int roomViewPort) {
		this.roomViewPort = roomViewPort;
	}

	public String getAssetManagementInfo() {
		return assetManagementInfo;
	}

	public void setAssetManagementInfo(String assetManagementInfo) {
		this.assetManagementInfo = assetManagementInfo;
	}

	public Integer getProjectorId() {
		return projectorId;
	}

	public void setProjectorId(int projectorId) {
		this.projectorId = projectorId;
	}

	public NfcInitializeStatus getInitialize() {
		return initialize;
	}

	public void setInitialize(NfcInitializeStatus initialize) {
		this.initialize = initialize;
	}

	public Integer getProjectorSelfTestStatus() {
		return projectorSelfTestStatus;
	}

	public Date getSelfTestErrorDateTime() {
		return selfTestErrorDateTime;
	}

	/**
	 * Minutes, from bytes 5 and 6 of block 0x48.
	 */
	public int getTimeShift() {
		return timeShift;
	}

	/**
	 * The internal array, which is never null.
	 */
	public String[] getSelfTestErrorCodeList() {
		return selfTestErrorCodeList;
	}

	public boolean getClearSelfTestResult() {
		return clearSelfTestResult;
	}

	public void setClearSelfTestResult(boolean clearSelfTestResult) {
		this.clearSelfTestResult = clearSelfTestResult;
	}

	public Integer getLightOutputLimitSettingValue() {
		return lightOutputLimitSettingValue;
	}

	public void setLightOutputLimitSettingValue(int lightOutputLimitSettingValue) {
		this.lightOutputLimitSettingValue = lightOutputLimitSettingValue;
	}

	public String getUsrname() {
		return usrname;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte[] getAppWriteFlag1() {
		// The internal array, so writes through it change this instance's flags.
		return appWriteFlag1;
	}

	public void setAppWriteFlag1(byte[] appWriteFlag1) {
		// Replaces only the card flags, and changeAppWriteFlag1 keeps its marks; changeValue
		// writes up to index 15, so the new array needs 16 bytes.
		this.appWriteFlag1 = appWriteFlag1;
	}

	public Date getReadDateTime() {
		// Null unless the byte-array constructor ran.
		return readDateTime;
	}
}
