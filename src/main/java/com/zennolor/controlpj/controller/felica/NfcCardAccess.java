/*
 * Reads and writes projector settings on a FeliCa card through a FelicaCommand reader. Each
 * 16-byte data block is converted with an AES key built from the two-byte encryption pattern
 * stored on the card. The static loadCryptTable must succeed first: buildCryptKey maps each
 * pattern byte to a cell of the shared 16x16 table and hashes it with MD5 into half of the key,
 * and without the table every block conversion yields null. readInformation and
 * readBlockBeforeWrite fill an NfcInformation, including the encryption pattern that
 * writeInformation, writePartial and writeIdPass later reuse through writeBlock. authenticate runs
 * a challenge-response exchange with Triple-DES MACs, and close disconnects the reader.
 */
package com.zennolor.controlpj.controller.felica;

import android.content.Context;
import android.content.res.AssetManager;
import android.nfc.tech.NfcF;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.data.nfc.NfcDhcpStatus;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.data.nfc.NfcInitializeStatus;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

/*
 * [クラス概略] NFCカードアクセス
 * [詳細] NFCカードと読み書きするクラス
 */

public class NfcCardAccess implements Closeable {

    /**
     * Width in bytes of one card block; writeStateMac uses it to copy the 16-byte STATE block into
     * the first row of the outgoing block data.
     */
    private final int blockSize = 16;    // 1ブロックあたりのサイズ

    // セッション鍵生成用文字列
    private final String sessionKeyFormat = "%s%s%snfckey";

    // パスワード鍵生成用文字列
    private final String passKeyFormat = "%s%s%snfckey";

    // NFCアクセス制限（書き込み無効）
    public final byte modeOff            = 0x0;

    // NFCアクセス制限（相互認証有効）
    public final byte modeAuthentication = 0x02;

    // NFCアクセス制限（読み出し有効）
    public final byte modeReadOnly       = 0x01;

    // NFCアクセス制限（無効）
    public final byte modeNone           = 0x0;

    private final int retryCount         = 10;    // NFCタッチリトライ回数

    private final int timeoutMillis      = 100;    // NFCのタイムアウト時間

    // ブロック数
    private final int dataBlockCount     = 2;     // データブロックのブロック数

    private final int partitionCount     = 3;     // 1ブロック上のパーティション数

    private final int macBlockIndex      = 5;     // MACブロックのインデックス番

    private final int flagA              = 0x0;   // 書き込み遅延指定フラグ

    private final int flagB              = 0x0;   // ロールバック有効/無効フラグ

    private final int flagC              = 0x1;   // 複数ブロック / 単一ブロックフラグ

    private final int flagD              = 0x0;   // 暗号サービス用フラグ

    private final int flagE              = 0x1;   // 応答タイプフラグ

    private final int sectorIndex        = 0x5;   // 書き込みセクタのインデックス

    /**
     * Offset in the MAC_A block where writeStateMac places the three STATE bytes (offsets 9, 10
     * and 11). The MAC itself is copied from offset 0 of the same block.
     */
    private final int macOffset          = 0x9;   // MACのオフセット値

    private final int flagF              = 0x0;   // 期待値有無フラグ

    private final int flagG              = 0x0;   // 前値有無フラグ

    // NFCリーダ
    private FelicaCommand nfcReader      = null;

    //暗号化テーブル
    private static byte[][] cryptTable = null;
    private boolean ready              = false;     //暗号化テーブル読み込みフラグ

    /***********************************************************
     * Method   : NfcCardAccess
     * Function : コンストラクタ
     ***********************************************************/
    public NfcCardAccess(NfcF nfcTag) {
        // The constructor only wraps the tag; no connection is opened here. In this class,
        // connecting and polling happen only through checkThroughMode, which calls connect.
        nfcReader = new FelicaCommand(nfcTag);
    }

    /***********************************************************
     * Method   : loadCryptTable
     * Function : 暗号化テーブル読み込み
     * Argument : [I] context    Context
     * Return   : ErrorId     エラーID
     ***********************************************************/
    public static ErrorId loadCryptTable(Context context) {
        // The table is static and shared by every instance. It is cleared first so that a failed
        // load leaves it null rather than keeping a table from an earlier call, and lookupCryptRow
        // then refuses to build keys.
        cryptTable = null;

        AssetManager assets = context.getResources().getAssets();

        // try-with-resources closes the asset stream whether the parse succeeds or throws partway
        // through.
        try( BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("NFCCryptTable.csv"))); )  {

            String line = "";

            // ファイル読み出し
            cryptTable = new byte[16][16];

            // Exactly 16 rows are read; any lines after the sixteenth are ignored.
            for (int i = 0; i < 16 ; i++) {

                line = reader.readLine();

                // A file with fewer than 16 lines ends here. The exception is caught below, and
                // the load then reports FailedToLoadCryptTable.
                if (line == null) {
                    throw new Exception("暗号化表データが不正");
                }

                String[] values = line.split(",");
                // Each row must split into exactly 16 comma-separated fields. String.split drops
                // trailing empty fields, so one trailing comma after the sixteenth value still
                // yields 16.
                if (16 != values.length) {
                    throw new Exception("暗号化表データが不正");
                }

                for (int j = 0; j < 16; j++) {
                    // The value is parsed as a short and then narrowed to a byte, keeping only the
                    // low 8 bits. For example, 255 becomes 0xFF (-1) and 300 becomes 0x2C. A
                    // non-numeric field throws NumberFormatException, which the catch below
                    // handles.
                    short value = Short.parseShort(values[j].trim());
                    cryptTable[i][j] = (byte) value;
                }
            }
        } catch (Exception e) {
            // Any failure (missing asset, short row, bad number) is logged, the partly filled
            // table is discarded, and the caller gets FailedToLoadCryptTable.
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
            cryptTable = null;
            return ErrorId.FailedToLoadCryptTable;
        }

        return ErrorId.Success;
    }

    /***********************************************************
     * Method   : reverseBytes
     * Function : 反転したbyte配列を返却
     * Argument : byte[]
     * Return   : byte[]
     ***********************************************************/
    private byte[] reverseBytes(byte[] src) {
        // Returns a new array in reverse order, leaving the source untouched; for example {1,2,3}
        // becomes {3,2,1}. The MAC and pair-encryption code uses it to flip the byte order of
        // every 8-byte value before and after each DES-EDE step.
        byte[] dst = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[src.length - 1 - i];
        }
        return dst;
    }

    /***********************************************************
     * Method   : writeBlock
     * Function : ブロック書き込み
     * Argument : [I] information  NFC情報
     *            [I] blockAddress 書き込みするブロックのアドレス
     *            [I] block        書き込みブロック（暗号化されていない）
     * Return   : boolean          true…成功、false…失敗
     ***********************************************************/
    private boolean writeBlock(NfcInformation information, byte blockAddress, byte[] block) {
        // The pattern must already be in information. readInformation and readBlockBeforeWrite
        // store it from bytes 3..4 of block 0x11.
        byte[] pattern = information.getEncryptionPattern();

        // decryptBlock turns the plain block into the form stored on the card (AES-ECB
        // encryption). It is the counterpart of the encryptBlock calls that readInformation uses
        // to turn card data back into plain bytes.
        byte[] encryptBlock = decryptBlock(pattern[0], pattern[1], block);

        // The converted block goes out through the reader's single-block write, and its success
        // flag is passed straight back to the caller.
        return nfcReader.writeBlock(blockAddress, encryptBlock);
    }

    /***********************************************************
     * Method   : writeRandomBlock
     * Function : 乱数格納用ブロックに乱数書き込み
     * Argument : [I] random       16バイトの乱数
     * Return   : boolean          true…成功、false…失敗
     ***********************************************************/
    private boolean writeRandomBlock(byte[] random) {
        AppLogger.getInstance().log("乱数書き込み", LogLevel.NORMAL);

        // 乱数生成
        SecureRandom rand = new SecureRandom();
        // The caller's array is filled in place. authenticate depends on this, because it reuses
        // the same 16 bytes as the challenge when deriving the key and checking MACs.
        rand.nextBytes(random);

        // 乱数格納用ブロック(0x80)に乱数書き込み
        boolean isSuccess = nfcReader.writeBlock((byte) 0x80, random);

        // 失敗した場合、エラーを返却
        if (!isSuccess) {
            // The reader's failure is returned as false after logging; the random bytes are still
            // left in the caller's array.
            AppLogger.getInstance().log("乱数書き込み失敗", LogLevel.WARNING);
            return isSuccess;
        }

        return true;
    }

    /***********************************************************
     * Method   : xorBytes
     * Function : byte配列のXOR演算を返却
     * Argument : byte[]
     *          : byte[]
     * Return   : byte[]
     ***********************************************************/
    private byte[] xorBytes(byte[] a, byte[] b) {
        // The output length follows a, so b must be at least as long. Every caller in this class
        // passes two 8-byte arrays.
        int len = a.length;

        byte[] buff = new byte[len];
        for (int i = 0; i < len; i++) {
            buff[i] = (byte) (a[i] ^ b[i]);
        }
        return buff;
    }

    /***********************************************************
     * Method   : encryptBlock
     * Function : 暗号化
     * Argument : [I] xor1     暗号化パターン(1バイト目)
     *            [I] xor2     暗号化パターン(2バイト目)
     *            [I] srcBlock 暗号化する前
     * Return   : byte[]       暗号化後
     ***********************************************************/
    public static byte[] encryptBlock(byte xor1, byte xor2, byte[] srcBlock) {
        // Converts card-stored bytes back to plain bytes. readInformation, readBlockBeforeWrite
        // and writeIdPass pass raw block data here, and the data is run through AES-ECB decryption
        // with the 16-byte key from buildCryptKey.
        byte[] dstBlock = null;

        // A null block yields null without touching the table.
        if (null == srcBlock) {
            return dstBlock;
        }

        byte[] key = buildCryptKey(xor1, xor2);

        // The key is null when the crypt table has not been loaded, and that null is returned to
        // the caller unchanged.
        if (null == key) {
            return dstBlock;
        }

        return CryptoUtils.decryptAesEcb(key, srcBlock);
    }

    /***********************************************************
     * Method   : decryptBlock
     * Function : 復号化
     * Argument : [I] xor1     復号化パターン（1バイト目）
     *            [I] xor2     復号化パターン（2バイト目）
     *            [I] srcBlock 復号化する前
     * Return   : byte[]       復号化後
     ***********************************************************/
    public static byte[] decryptBlock(byte xor1, byte xor2, byte[] srcBlock) {
        // Produces the bytes written to the card. writeBlock calls this on each plain block, and
        // the block is run through AES-ECB encryption with the same pattern-derived key that
        // encryptBlock uses to read it back.
        byte[] dstBlock = null;

        if (null == srcBlock) {
            return dstBlock;
        }

        byte[] key = buildCryptKey(xor1, xor2);

        if (null == key) {
            return dstBlock;
        }

        return CryptoUtils.encryptAesEcb(key, srcBlock);
    }

    /***********************************************************
     * Method   : isReady
     * Function : 暗号化テーブルが読み込まれたか
     * Argument : なし
     * Return   : boolean  true=読み込み完了 false=読み込んでいない
     ***********************************************************/
    public boolean isReady(){
        return ready;
    }

    /***********************************************************
     * Method   : connect
     * Function : カードに接続し、ポーリングする
     * Argument : なし
     * Return   : true…成功、false…失敗
     ***********************************************************/
    private boolean connect() {
        AppLogger.getInstance().log("接続", LogLevel.NORMAL);

        // Opens the connection to the tag. A failure is logged and returned before any polling is
        // attempted.
        boolean result = nfcReader.connect();

        if (!result) {
            AppLogger.getInstance().log("接続失敗", LogLevel.WARNING);
            return result;
        }

        AppLogger.getInstance().log("カードを捕捉", LogLevel.NORMAL);

        // Polling for SYSTEM_CODE_A runs only after the connection succeeded; both steps must
        // succeed for connect to return true.
        result = nfcReader.polling(FelicaCommand.SYSTEM_CODE_A);

        if (!result) {
            AppLogger.getInstance().log("カードの捕捉失敗", LogLevel.WARNING);
            return result;
        }

        return true;
    }

    /***********************************************************
     * Method   : formatIpAddress
     * Function : バイト配列の IP アドレスを文字列に変換する
     * Argument : [I] ipData   IPアドレス格納データ
     *            [I] password 変換失敗時の例外メッセージ
     * Return   : String       IPアドレス文字列
     * Throw    : Exception    変換失敗の場合は例外をスロー
     ***********************************************************/
    private String formatIpAddress(byte[] ipData, String password) throws Exception {
        try {
            return String.format("%d.%d.%d.%d", ipData[0] & 0xff, ipData[1] & 0xff, ipData[2] & 0xff, ipData[3] & 0xff);
        } catch (Exception e) {
            // 例外発生
            throw new Exception(password);
        }
    }

    /***********************************************************
     * Method   : buildAppWriteFlag
     * Function : 書き込みするブロック別アプリ経由書き込み有無フラグ1をバイト配列にする
     ***********************************************************/
    private byte[] buildAppWriteFlag(NfcInformation information) {
        // Uses the no-argument isChangedValue. When it is true, the 16-byte flag array kept in
        // information is returned as is; readInformation loads that array from block 0x5A.
        if (information.isChangedValue()) {
            AppLogger.getInstance().log("ブロック別アプリ経由書込有無フラグ1書き込み", LogLevel.NORMAL);
            return information.getAppWriteFlag1();
        }
        AppLogger.getInstance().log("ブロック別アプリ経由書込有無フラグ1書き込まない", LogLevel.NORMAL);
        return null;
    }

    /***********************************************************
     * Method   : buildAssetManagement
     * Function : 書き込みするアセット管理情報[0]か[1]をバイト配列にする
     * Argument : [I] information  NFC情報
     *            [I] assetIndex   アセット管理情報インデックス[0]か[1]が入る
     * Return   :
     ***********************************************************/
    private byte[] buildAssetManagement(NfcInformation information, int assetIndex) {
        // The asset text is written only when ASSET_NUMBER changed. Both asset blocks 0x43 and
        // 0x44 follow this one flag.
        if (!information.isChangedValue(NfcInformationId.ASSET_NUMBER)) {
            String message = String.format("アセット管理情報%d書き込まない", assetIndex + 1);
            AppLogger.getInstance().log(message, LogLevel.NORMAL);
            return null;
        }

        String message = String.format("アセット管理情報%d書き込み", assetIndex + 1);
        AppLogger.getInstance().log(message, LogLevel.NORMAL);

        // The text fills a 32-byte buffer spanning two card blocks, with zero padding after it. If
        // the text encodes to more than 32 bytes, the copy loop throws
        // ArrayIndexOutOfBoundsException.
        byte[] assetPageTemp = new byte[32];
        // getBytes uses the platform default charset, so the byte count depends on the characters,
        // not on the string length.
        byte[] assetData = information.getAssetManagementInfo().getBytes();
        for (int i =0; i<assetData.length; i++) {
            assetPageTemp[i] = assetData[i];
        }

        // assetIndex 0 yields bytes 0..15 for block 0x43, and 1 yields bytes 16..31 for block
        // 0x44.
        int startIndex = assetIndex * 16;
        return Arrays.copyOfRange(assetPageTemp, startIndex, startIndex + 16);
    }

    /***********************************************************
     * Method   : buildDhcpData
     * Function : 書き込みするDHCP、IPアドレス、サブネットマスク、デフォルトゲートウェイをバイト配列にする
     * Argument : [I] information  NFC情報
     * Return   : 
     ***********************************************************/
    private byte[] buildDhcpData(NfcInformation information) throws Exception {
        // The four settings share block 0x41, so a change to any one of them rewrites the whole
        // block from the current values in information.
        if(!(information.isChangedValue(NfcInformationId.DHCP)
                || information.isChangedValue(NfcInformationId.IP_ADDRESS)
                || information.isChangedValue(NfcInformationId.SUBNET_MASK)
                || information.isChangedValue(NfcInformationId.DEFAULT_GATEWAY))){

            AppLogger.getInstance().log("DHCP, IPアドレス, サブネットマスク, デフォルトゲートウェイ書き込まない", LogLevel.NORMAL);
            return null;
        }

        AppLogger.getInstance().log("DHCP, IPアドレス, サブネットマスク, デフォルトゲートウェイ書き込み", LogLevel.NORMAL);

        // Block layout: byte 0 is DHCP, bytes 1..4 the IP address, 5..8 the subnet mask, 9..12 the
        // default gateway, and bytes 13..15 stay zero.
        byte[] dhcpTempData = new byte[16];

        // DHCP ON/OFF を設定
        if (NfcDhcpStatus.OFF == information.getDhcp()) {
            // Only OFF and ON are accepted. Any other status throws, so writeInformation or
            // writePartial stops before writing this block, but blocks written earlier in the same
            // call stay on the card.
            dhcpTempData[0] = (byte)NfcDhcpStatus.OFF.getValue();
        }
        else if (NfcDhcpStatus.ON == information.getDhcp()) {
            dhcpTempData[0] = (byte)NfcDhcpStatus.ON.getValue();
        }
        else {
            // DHCPバリデーションエラーの場合、エラーを返却
            throw new Exception("DHCP書き込み用データ作成失敗");
        }

        // ＩＰアドレスを設定
        String ipAddress = information.getIpAddress();
        byte[] ipAddressByte = ipToBytes(ipAddress);
        for (int i =0; i<ipAddressByte.length; i++) {
            dhcpTempData[1 + i] = ipAddressByte[i];
        }

        // サブネットマスクを設定
        String subnetMsk = information.getSubnetMank();
        byte[] subnetMskByte = ipToBytes(subnetMsk);
        for (int i =0; i<subnetMskByte.length; i++) {
            dhcpTempData[5 + i] = subnetMskByte[i];
        }

        // デフォルトゲートウェイを設定
        String defaultGateway = information.getDefaultGateway();
        byte[] defaultGatewayByte = ipToBytes(defaultGateway);
        for (int i =0; i<defaultGatewayByte.length; i++) {
            dhcpTempData[9 + i] = defaultGatewayByte[i];
        }

        return dhcpTempData;
    }

    /***********************************************************
     * Method   : buildRoomViewData
     * Function : 書き込みするDNS設定、RoomView設定をバイト配列にする
     * Argument : [I] information  NFC情報
     * Return   : 
     ***********************************************************/
    private byte[] buildRoomViewData(NfcInformation information) {
        // Only changes to the three RoomView items trigger this block. The DNS values are written
        // alongside them from whatever information currently holds.
        if(!(information.isChangedValue(NfcInformationId.ROOM_VIEW_IP_ADDRESS)
                || information.isChangedValue(NfcInformationId.ROOM_VIEW_IP_ID)
                || information.isChangedValue(NfcInformationId.ROOM_VIEW_PORT_NUMBER))){

            AppLogger.getInstance().log(
                    "DNS1, DNS2, RoomView(IPアドレス), RoomView(ID), RoomView(ポート番号)書き込まない", LogLevel.NORMAL);

            return null;
        }

        AppLogger.getInstance().log(
                "DNS1, DNS2, RoomView(IPアドレス), RoomView(ID), RoomView(ポート番号)書き込み", LogLevel.NORMAL);

        // Block layout: bytes 0..3 DNS1, 4..7 DNS2, 8..11 RoomView IP address, 12..13 RoomView ID,
        // 14..15 port number.
        byte[] roomViewDataTemp = new byte[16];

        // DNS1を設定
        String dns1 = information.getDns1();
        byte[] dns1Byte = ipToBytes(dns1);
        for (int i =0; i<dns1Byte.length; i++) {
            roomViewDataTemp[i] = dns1Byte[i];
        }

        // DNS2を設定
        String dns2 = information.getDns2();
        byte[] dns2Byte = ipToBytes(dns2);
        for (int i =0; i<dns2Byte.length; i++) {
            roomViewDataTemp[4 + i] = dns2Byte[i];
        }

        // RoomView(IPアドレス)を設定
        String roomViewIpaddress = information.getRoomViewIpAddress();
        byte[] roomViewIpaddressByte = ipToBytes(roomViewIpaddress);
        for (int i =0; i<roomViewIpaddressByte.length; i++) {
            roomViewDataTemp[8 + i] = roomViewIpaddressByte[i];
        }

        // RoomView(ID)を設定
        Integer roomViewId = information.getRoomViewId();
        // ByteBuffer writes big-endian, so indexes 2 and 3 are the low 16 bits. For example, 8080
        // (0x1F90) is stored as 1F 90. Values above 65535 lose their upper bits, and a null
        // Integer throws on unboxing.
        byte[] roomViewIdByte = ByteBuffer.allocate(4).putInt(roomViewId).array();
        roomViewDataTemp[12] = roomViewIdByte[2];
        roomViewDataTemp[13] = roomViewIdByte[3];

        // ポート番号を設定
        Integer roomViewPortNum = information.getRoomViewPort();
        // The port uses the same low-16-bit big-endian encoding as the ID, in bytes 14 and 15.
        byte[] roomViewPortByte = ByteBuffer.allocate(4).putInt(roomViewPortNum).array();
        roomViewDataTemp[14] = roomViewPortByte[2];
        roomViewDataTemp[15] = roomViewPortByte[3];

        return roomViewDataTemp;
    }

    /***********************************************************
     * Method   : deriveBlockKey
     * Function : ブロックキーセッション鍵の生成と暗号化
     * Argument : [I] agesukey 暗号化キー
     *            [I] pData    暗号化するPデータ（先頭8バイトを使用）
     * Return   : 暗号化したデータ
     ***********************************************************/
    private byte[] deriveBlockKey(byte[] agesukey, byte[] pData) {
        // The first 8 bytes of P are repeated to fill 16 bytes (p0..p7 then p0..p7 again). The
        // result is AES-CBC encrypted under the session key from deriveSessionKey, and the output
        // becomes the key for encryptPair.
        byte[] paddedP = new byte[16];
        for (int i = 0; i < 8; i++) {
            paddedP[i] = pData[i];
            paddedP[i + 8] = pData[i];
        }
        return CryptoUtils.encryptAesCbc(agesukey, paddedP);
    }

    /***********************************************************
     * Method   : deriveSessionKey
     * Function : セッション鍵生成
     * Argument : [I] username ユーザのID
     *            [I] password ユーザのパスワード
     *            [I] ckvData  ブロックCKVとWCNTの2バイトのデータ
     * Return   : セッション鍵
     ***********************************************************/
    private byte[] deriveSessionKey(String username, String password, byte[] ckvData) {
        // CKV and WCNT are formatted as two uppercase hex digits each; for example, 0x0A becomes
        // "0A". Formatter treats a negative byte as unsigned, so 0xF0 gives "F0" and the width is
        // always two.
        String ckv = String.format("%02X", ckvData[0]);
        String wcnt1 = String.format("%02X", ckvData[1]);

        // user
        String md5Src = String.format(sessionKeyFormat, username, ckv, wcnt1);
        // The format places username, CKV hex and WCNT hex ahead of a fixed suffix. Only the first
        // 16 hex characters (8 bytes) of its MD5 are kept.
        md5Src = CryptoUtils.md5Hex(md5Src).substring(0, 16);

        // password
        md5Src += CryptoUtils.md5Hex(String.format(passKeyFormat, password, ckv, wcnt1)).substring(0, 16);

        // The password half is built the same way, so the string holds 32 hex characters and
        // converts to a 16-byte key: 8 bytes from the user half followed by 8 from the password
        // half.
        return hexToBytes(md5Src);
    }

    /***********************************************************
     * Method   : buildInitializeData
     * Function : 初期化設定書き込みするブロックをバイト配列にする
     * Argument : [I] information  NFC情報
     * Return   : 
     ***********************************************************/
    private byte[] buildInitializeData(NfcInformation information) throws Exception {
        // The block is built only when INITIALIZE changed; otherwise null tells writeInformation
        // to skip block 0x47.
        if (!information.isChangedValue(NfcInformationId.INITIALIZE)) {
            AppLogger.getInstance().log("初期化設定書き込まない", LogLevel.NORMAL);
            return null;
        }

        AppLogger.getInstance().log("初期化設定書き込み", LogLevel.NORMAL);

        // Only byte 4 carries the status; the other 15 bytes are written as zero.
        byte[] initializeDataTemp = new byte[16];

        // Only NO_SET and FACTORY_RESET are accepted; any other status throws and stops
        // writeInformation before block 0x47.
        if (NfcInitializeStatus.NO_SET == information.getInitialize()) {
            initializeDataTemp[4] = (byte)NfcInitializeStatus.NO_SET.getValue();
        }
        else if (NfcInitializeStatus.FACTORY_RESET == information.getInitialize()) {
            initializeDataTemp[4] = (byte)NfcInitializeStatus.FACTORY_RESET.getValue();
        }
        else {
            // 初期化設定バリデーションエラーの場合、エラーを返却
            throw new Exception("初期化設定書き込み用データ作成失敗");
        }

        return initializeDataTemp;
    }

    /***********************************************************
     * Method   : buildLightOutputLimit
     * Function : LIGHT OUTPUT LIMIT SETTING書き込みするブロックをバイト配列にする
     * Argument : [I] information  NFC情報
     * Return   : 
     ***********************************************************/
    private byte[] buildLightOutputLimit(NfcInformation information) {
        // Built only when the limit setting changed. writeInformation also requires both function
        // flags and a matching customize password before calling this.
        if (!information.isChangedValue(NfcInformationId.LIGHT_OUTPUT_LIMIT_SETTING)) {
            AppLogger.getInstance().log("LIGHT OUTPUT LIMIT SETTING書き込まない", LogLevel.NORMAL);
            return null;
        }

        AppLogger.getInstance().log("LIGHT OUTPUT LIMIT SETTING書き込み", LogLevel.NORMAL);

        byte[] lightOutputLimitDataTemp = new byte[16];

        Integer limitValue = information.getLightOutputLimitSettingValue();
        // The low 16 bits of the limit are written big-endian into bytes 0..1. For example, 300
        // (0x012C) becomes 01 2C, and the rest of the block is zero.
        byte[] lightOutputLimitByte = ByteBuffer.allocate(4).putInt(limitValue).array();
        lightOutputLimitDataTemp[0] = lightOutputLimitByte[2];
        lightOutputLimitDataTemp[1] = lightOutputLimitByte[3];

        return lightOutputLimitDataTemp;
    }

    /***********************************************************
     * Method   : computeMac
     * Function : MAC_Aの計算
     * Argument : [I] wcData   ブロックWCNTとRCのデータ
     *            [I] key      セッション鍵を暗号化させたデータ
     *            [I] accessRW ブロックID、Access、複数ブロックフラグ、リード・ライト指定、アクセスする全ブロックのブロックID
     *            [I] message  ID、CKV、WCNT、R/W RC、RC1、RC2、RC3
     * Return   : MAC_A
     ***********************************************************/
    private byte[] computeMac(byte[] wcData, byte[] key, byte[] accessRW, byte[][] message) {
        // Builds a 24-byte DES-EDE key in the form K1|K2|K1, where K1 is key bytes 0..7 reversed
        // and K2 is bytes 8..15 reversed, so only 16 distinct key bytes are used.
        byte[] kNew = new byte[24];
        for (int i = 0; i < 8; i++) {
            kNew[i]         = key[7 - i];
            kNew[i + 8]     = key[15 - i];
            kNew[i + 16]    = key[7 - i];
        }

        // The header interleaves up to four block IDs from accessRW with zero bytes. Missing first
        // or second IDs become 0, and missing third or fourth IDs become FF FF. For the list used
        // in authenticate, it is 82 00 86 00 90 00 91 00.
        byte[] iv1 = {
                accessRW.length > 0 ? accessRW[0] : (byte)0,
                0,
                1 < accessRW.length ? accessRW[1] : (byte)0,
                0,
                2 < accessRW.length ? accessRW[2] : (byte)0xff,
                2 < accessRW.length ? 0 : (byte)0xff,
                3 < accessRW.length ? accessRW[3] : (byte)0xff,
                3 < accessRW.length ? 0 : (byte)0xff
        };
        // Only the first 8 bytes of wcData are used. In authenticate, this is the first half of
        // the random challenge.
        byte[] iv2 = new byte[8];
        for (int i = 0; i < 8; i++) {
            iv2[i] = wcData[i];
        }

        // The starting chaining value is DES-EDE of the reversed header XOR the reversed challenge
        // half.
        byte[] iv = CryptoUtils.encryptDesEde(kNew, xorBytes(reverseBytes(iv1), reverseBytes(iv2)));
        // Each 16-byte message row is processed as two 8-byte halves in CBC fashion: each half is
        // reversed, XORed into the running value and encrypted. Each row must therefore hold at
        // least 16 bytes.
        for (int j = 0; j < message.length; j++) {
            byte[] x1 = new byte[8];
            byte[] x2 = new byte[8];
            for (int i = 0; i < 8; i++) {
                x1[i] = message[j][i];
                x2[i] = message[j][i + 8];
            }

            byte[] y = CryptoUtils.encryptDesEde(kNew, xorBytes(iv, reverseBytes(x1)));
            iv = CryptoUtils.encryptDesEde(kNew, xorBytes(y, reverseBytes(x2)));
        }

        // The final chaining value is reversed back to card byte order and returned as MAC_A.
        return reverseBytes(iv);
    }

    /***********************************************************
     * Method   : computeStateMac
     * Function : MAC_Aの計算（STATE情報）
     * Argument : [I] data     STATE
     *            [I] wcData   ブロックWCNTとRCのデータ
     *            [I] key      セッション鍵を暗号化させたデータ
     *            [I] instruct 書き込み先ブロックID
     *            [I] message  MACのメッセージ
     * Return   : MAC_A
     ***********************************************************/
    private byte[] computeStateMac(byte[] data, byte[] wcData, byte[] key, byte instruct, byte[] message) {
        // Same key expansion as computeMac but with the halves swapped: K2|K1|K2, where K2 is key
        // bytes 8..15 reversed.
        byte[] kNew = new byte[24];
        for (int i = 0; i < 8; i++) {
            kNew[i] = key[15 - i];
            kNew[i + 8] = key[7 - i];
            kNew[i + 16] = key[15 - i];
        }

        // The header holds the three STATE bytes, a zero, the target block ID, a zero, block 0x91
        // (where writeStateMac stores MAC_A) and a final zero.
        byte[] iv1 = {
                data[0],
                data[1],
                data[2],
                0,
                instruct,
                0,
                (byte)0x91,
                0
        };

        byte[] iv2 = new byte[8];
        for (int i = 0; i < 8; i++) {
            iv2[i] = wcData[i];
        }

        // The chaining steps match computeMac, but over a single 16-byte message block.
        byte[] iv = CryptoUtils.encryptDesEde(kNew, xorBytes(reverseBytes(iv1), reverseBytes(iv2)));

        byte[] x1 = new byte[8];
        byte[] x2 = new byte[8];
        for (int i = 0; i < 8; i++) {
            x1[i] = message[i];
            x2[i] = message[i + 8];
        }

        byte[] y = CryptoUtils.encryptDesEde(kNew, xorBytes(iv, reverseBytes(x1)));
        iv = CryptoUtils.encryptDesEde(kNew, xorBytes(y, reverseBytes(x2)));

        return reverseBytes(iv);
    }

    /***********************************************************
     * Method   : buildProjectorId
     * Function : プロジェクターID書き込みするブロックをバイト配列にする
     * Argument : information  NFC情報
     * Return   : 
     ***********************************************************/
    private byte[] buildProjectorId(NfcInformation information) {
        if (!information.isChangedValue(NfcInformationId.PROJECTOR_ID)) {
            AppLogger.getInstance().log("プロジェクターID書き込まない", LogLevel.NORMAL);
            return null;
        }

        AppLogger.getInstance().log("プロジェクターID書き込み", LogLevel.NORMAL);

        byte[] projectorIdTempData = new byte[16];

        // byteValue keeps only the low 8 bits; for example, 300 becomes 44. The other 15 bytes
        // stay zero.
        projectorIdTempData[0] = information.getProjectorId().byteValue();

        return projectorIdTempData;
    }

    /***********************************************************
     * Method   : buildProjectorName
     * Function : プロジェクター名書き込みするブロックをバイト配列にする
     * Argument : information  NFC情報
     * Return   : 
     ***********************************************************/
    private byte[] buildProjectorName(NfcInformation information) {
        if (!information.isChangedValue(NfcInformationId.PROJECTOR_NAME)) {
            AppLogger.getInstance().log("プロジェクター名書き込まない", LogLevel.NORMAL);
            return null;
        }

        AppLogger.getInstance().log("プロジェクター名書き込み", LogLevel.NORMAL);

        byte[] projectorNameTempData = new byte[16];

        // The name bytes use the default charset and are zero-padded to 16. A name that encodes to
        // more than 16 bytes throws ArrayIndexOutOfBoundsException in the loop below.
        byte[] projectorNameValue = information.getProjectorName().getBytes();
        for (int i =0; i<projectorNameValue.length; i++) {
            projectorNameTempData[i] = projectorNameValue[i];
        }

        return projectorNameTempData;
    }

    /***********************************************************
     * Method   : buildCredentialBlock
     * Function : 暗号化されたPのデータ
     * Argument : [I] username ユーザのID
     *          : [I] password ユーザのパスワード
     *          : [I] ckvData  ブロックCKVとWCNTのデータ
     *          : [I] pData    Pのデータ
     *          : [I] opData   16バイトの乱数
     * Return   : Pのデータを暗号化したもの
     ***********************************************************/
    private byte[] buildCredentialBlock(
            String username, String password, byte[] ckvData, byte[] pData, byte[] opData) {
        // Key chain: the credentials with CKV and WCNT give the session key, that key AES-encrypts
        // the first 8 bytes of P, and the result DES-encrypts the 16-byte random challenge.
        // authenticate uses the output as the MAC key.
        return encryptPair(opData, deriveBlockKey(deriveSessionKey(username, password, ckvData), pData));
    }

    /***********************************************************
     * Method   : encryptPair
     * Function : 対の暗号化
     * Argument : [I] target   暗号化する16バイトのデータ
     *          : [I] key      ブロックキーセッション鍵
     * Return   : 対を暗号化したもの
     ***********************************************************/
    private byte[] encryptPair(byte[] target, byte[] key) {
        // The 16-byte key is split into two 8-byte halves, which are reversed and arranged
        // K1|K2|K1 as a 24-byte DES-EDE key.
        byte[] candidate1 = new byte[8];
        byte[] candidate2 = new byte[8];
        for (int i = 0; i < 8; i++) {
            candidate1[i] = key[i];
            candidate2[i] = key[i + 8];
        }
        byte[] crypt1 = reverseBytes(candidate1);
        byte[] crypt2 = reverseBytes(candidate2);
        byte[] crypt = new byte[24];
        for (int i = 0; i < 8; i++) {
            crypt[i] = crypt1[i];
            crypt[i + 8] = crypt2[i];
            crypt[i + 16] = crypt1[i];
        }
        byte[] part1 = new byte[8];
        for (int i = 0; i < 8; i++) {
            part1[i] = target[i];
        }
        // The first 8 target bytes are reversed, encrypted, and reversed back to form output bytes
        // 0..7.
        byte[] enc1 = CryptoUtils.encryptDesEde(crypt, reverseBytes(part1));
        byte[] result1 = reverseBytes(enc1);

        byte[] iv2 = new byte[8];
        for (int i = 0; i < 8; i++) {
            iv2[i] = target[i + 8];
        }

        // The second half is XORed with the first ciphertext before encryption, as in CBC with a
        // zero IV. The chaining uses enc1 in its unreversed form, while result1 holds the reversed
        // copy.
        byte[] result2 = reverseBytes(CryptoUtils.encryptDesEde(crypt, xorBytes(enc1, reverseBytes(iv2))));
        byte[] output = new byte[result1.length + result2.length];
        System.arraycopy(result1, 0, output, 0, result1.length);
        System.arraycopy(result2, 0, output, result1.length, result2.length);

        return output;
    }

    /***********************************************************
     * Method   : verifyMac
     * Function : MAC_Aの検証
     * Argument : [I] wcData   ブロックWCNTとRCのデータ
     *          : [I] key      セッション鍵を暗号化させたデータ
     *          : [I] accessRW ブロックID、Access、複数ブロックフラグ、リード・ライト指定、アクセスする全ブロックのブロックID
     *          : [I] message  ID、CKV、WCNT、R/W RC、RC1、RC2、RC3
     *          : [I] mac      MAC_A
     * Return   : 検証結果True（成功）/False（失敗）
     ***********************************************************/
    private boolean verifyMac(byte[] wcData, byte[] key, byte[] accessRW, byte[] message, byte[] mac) {
        // The last block ID in accessRW is taken to be the MAC block, so only the first length-1
        // blocks of the message are MAC'd. With the four IDs from authenticate, bytes 0..47 are
        // covered, and the message must hold at least that much.
        byte[][] blockData = new byte[accessRW.length - 1][16];

        for (int i = 0; i < accessRW.length - 1; i++) {
            for (int j = 0; j < 16; j++) {
                blockData[i][j] = message[i * 16 + j];
            }
        }

        // Arrays.equals checks both length and content, so a MAC of the wrong length is also a
        // mismatch.
        if (Arrays.equals(mac, computeMac(wcData, key, accessRW, blockData))) {
            return true;
        }
        else {
            AppLogger.getInstance().log("MAC_A不一致", LogLevel.WARNING);
            return false;
        }
    }

    /***********************************************************
     * Method   : writeStateMac
     * Function : STATE情報エリアにMAC_Aを書き込む
     * Argument : [I] state    STATE
     *          : [I] random   乱数
     *          : [I] key      セッション鍵を暗号化させたデータ
     * Return   : 書き込み結果 true...成功　false…失敗
     ***********************************************************/
    private boolean writeStateMac(byte[] state, byte[] random, byte[] key){
        // The STATE payload has only its first byte set to 1; the remaining 15 bytes are zero.
        byte[] stateBlock = new byte[16];
        stateBlock[0] = 0x01;

        // The MAC is computed over that payload with the target ID 0x92, using the same random
        // challenge as wcData and the key from authenticate.
        byte[] mac = computeStateMac(state, random, key, (byte)0x92, stateBlock);

        // ブロック・リスト作成
        byte[] blockList = {
                (byte)0x92,     // STATEの格納先ブロック
                (byte)0x91,     // MAC_Aの格納先ブロック
        };

        // ブロックデータ作成
        byte[][] blockData = new byte[2][16];

        // Row 0 is the STATE payload and row 1 the MAC block; they pair with 0x92 and 0x91 in the
        // block list by position.
        for (int i = 0; i < blockSize; i++) {
            blockData[0][i] = stateBlock[i];
        }

        for (int i = 0; i < mac.length; i++) {
            blockData[1][i] = mac[i];
        }

        // The three STATE bytes read in authenticate are appended after the MAC in the MAC block.
        blockData[1][macOffset + 0] = state[0];
        blockData[1][macOffset + 1] = state[1];
        blockData[1][macOffset + 2] = state[2];

        // 作成したブロックリストとデータでブロック書き込
        boolean ret = nfcReader.writeWithoutEncryption(blockList, blockData);

        // A failed unencrypted write is logged here, and authenticate then reports failure.
        if (!ret) {
            AppLogger.getInstance().log("STATE, MAC_A書き込み失敗", LogLevel.WARNING);
            return ret;
        }

        return true;
    }

    /***********************************************************
     * Method   : buildCryptKey
     * Function : 暗号鍵を生成
     * Argument : [I] cryptPattern1   暗号化パターン(1バイト目)
     *            [I] cryptPattern2   暗号化パターン(2バイト目)
     * Return   : byte[]              暗号鍵を生成
     ***********************************************************/
    private static byte[] buildCryptKey(byte cryptPattern1, byte cryptPattern2) {

        // Each pattern byte selects one table cell, and that cell is hashed with its own fixed
        // template. The first 8 bytes of each 16-byte MD5 are joined into the 16-byte AES key.
        byte[] threeKey = lookupCryptRow(cryptPattern1, "%s4D45E823A32167B5595041CE79D310%s");

        byte[] crypt = lookupCryptRow(cryptPattern2, "%s5BF5428F768111721CC8CABD36655F%s");

        // A null from either lookup (table not loaded) makes the key null, which encryptBlock and
        // decryptBlock pass on as a null result.
        if (null == threeKey || null == crypt) {
            return null;
        }

        // 8byte + 8byte の形で返却する
        byte[] dstKey = new byte[16];
        // Bytes 0..7 come from the first pattern byte's digest and bytes 8..15 from the second's.
        System.arraycopy(threeKey, 0, dstKey, 0, 8);
        System.arraycopy(crypt, 0, dstKey, 8, 8);

        return dstKey;
    }

    /***********************************************************
     * Method   : lookupCryptRow
     * Function : 暗号鍵の一部取得
     * Argument : [I] query        暗号化パターン
     *            [I] queryString  MD5ハッシュのクエリ
     * Return   : byte[] md5 で計算したバイト列を返却する
     ***********************************************************/
    private static byte[] lookupCryptRow(byte query, String queryString)
    {
        // Without a loaded table, no key can be built. The null travels back through buildCryptKey
        // to every block conversion.
        if (null == cryptTable) {
            return null;
        }

        // The low nibble selects the row and the high nibble the column; for example, 0x3A reads
        // row 10, column 3.
        int row = (query & 0x0F);
        int col = (query & 0xF0) >> 4;
        // The cell is formatted as two uppercase hex digits (for example "A7"). The first digit
        // goes into the template's leading %s and the second into its trailing %s, and the
        // default-charset bytes of that string are MD5-hashed into 16 bytes.
        byte dstCrypt = cryptTable[row][col];

        // 1バイトクエリ作成
        String byte1 = String.format("%02X", dstCrypt);

        // クエリを元に文字列を組み立てる
        String patternKey = String.format(queryString, byte1.substring(0, 1), byte1.substring(1, 2));

        // MD5アルゴリズムで16バイトのハッシュを生成
        byte[] key16byte = CryptoUtils.md5(patternKey.getBytes());

        return key16byte;
    }

    /***********************************************************
     * Method   : hexToBytes
     * Function : 文字列をバイト配列にする
     * Argument : [I] hex     16進数の文字列
     * Return   : 文字列をバイト配列に変換したもの
     ***********************************************************/
    private byte[] hexToBytes(String hex) {
        // Each pair of characters becomes one byte; for example, "C0A8" gives C0 A8, stored as
        // signed -64 and -88. An odd trailing character is ignored, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
        }
        return bytes;
    }

    /***********************************************************
     * Method   : ipToBytes
     * Function : IPアドレス文字列をバイト配列にする
     * Argument : [I] ip      IPアドレス文字列
     * Return   : IPアドレス文字列をバイト配列に変換したもの
     ***********************************************************/
    private byte[] ipToBytes(String ip) {
        String[] tmps = ip.split("\\.", 4);
        StringBuilder dat = new StringBuilder();
        for (int i = 0; i < tmps.length; i++) {
            dat.append(String.format("%2s", Integer.toHexString(Integer.parseInt(tmps[i]))).replace(" ", "0"));
        }
        return hexToBytes(dat.toString());
    }

    /***********************************************************
     * Method   : isAllZero
     * Function : byteが0であると確認させる
     * Return   : true…0 false…0以外
     ***********************************************************/
    public static boolean isAllZero(byte[] bytes, int startIndex, int length) {
        // Checks bytes in [startIndex, startIndex+length); a length of zero returns true without
        // reading.
        for (int i = startIndex; i < startIndex + length; i++) {
            if (bytes[i] != 0x00) {
                return false;
            }
        }
        return true;
    }

    /***********************************************************
     * Method   : checkUserCredentials
     * Function : ユーザID、パスワードチェック
     * Return   : true…反映済み false…未反映
     * Throw    : Exception 読み出し失敗の場合は例外を投げる
     ***********************************************************/
    public boolean checkUserCredentials() throws Exception {
        // Reads blocks 0x58 (user ID) and 0x59 (password) unencrypted. Returns true only when both
        // 16-byte blocks are entirely zero, returns false at the first non-zero block, and throws
        // when the read fails.
        byte[] blockList;
        AppLogger.getInstance().log("ユーザID,PASS読み出し開始", LogLevel.NORMAL);

        // ブロックリスト作成
        blockList = new byte[] {
                (byte) (0x58),
                (byte) (0x59)
        };

        // ID,PASSを読み込む
        Map.Entry<Boolean, byte[]> responce = nfcReader.readWithoutEncryption(blockList);

        // IDとPASSがEEPROMから取得できない場合
        if (!responce.getKey()) {
            AppLogger.getInstance().log("ユーザID,PASS読み出し失敗", LogLevel.WARNING);
            throw new Exception("ユーザID,PASS読み出し失敗");
        }

        byte[] data = responce.getValue();

        // Bytes 0..15 of the response belong to block 0x58; bytes 16..31, checked next, belong to
        // 0x59.
        byte[] dstUsernameData = Arrays.copyOfRange(data, 0, 16);

        if (!isAllZero(dstUsernameData, 0, dstUsernameData.length)) {
            AppLogger.getInstance().log("ID：まだ反映されていない", LogLevel.NORMAL);
            return false;
        }

        byte[] dstPasswordData = Arrays.copyOfRange(data, 16, 32);

        if (!isAllZero(dstPasswordData, 0, dstPasswordData.length)) {
            AppLogger.getInstance().log("PASS：まだ反映されていない", LogLevel.NORMAL);
            return false;
        }

        AppLogger.getInstance().log("ユーザID,PASSは既に反映されている", LogLevel.NORMAL);

        return true;
    }

    /***********************************************************
     * Method   : authenticate
     * Function : 相互認証
     * Argument : [I] username   ユーザのID
     * Argument : [I] password   ユーザのパスワード
     * Return   : true…成功 false…失敗
     ***********************************************************/
    public boolean authenticate(String username, String password) {

        // Order matters: write a random challenge to 0x80, read the P, CKV/WCNT, STATE and MAC_A
        // blocks, derive the key from the credentials, verify the card's MAC, then write STATE
        // with a new MAC. Any failed step returns false at once.
        byte[] blockList;

        AppLogger.getInstance().log("相互認証: id=" + username, LogLevel.NORMAL);

        byte[] random = new byte[16];

        // random is filled in place, and the same 16 bytes later serve as the MAC chaining input
        // and the target of encryptPair.
        boolean isSuccess = writeRandomBlock(random);

        if (!isSuccess) {
            return isSuccess;
        }

        // ブロックリスト作成
        blockList = new byte[] {
                (byte) (0x82),
                (byte) (0x86),
                (byte) (0x90),
                (byte) (0x91)
        };

        // ID, CKV, WCNT, MAC_A読み込み
        Map.Entry<Boolean, byte[]> responce = nfcReader.readWithoutEncryption(blockList);

        // A failed read returns false before any key derivation.
        if (!responce.getKey()) {
            AppLogger.getInstance().log("ID, CKV, WCNT, MAC_A読み出し失敗", LogLevel.WARNING);
            return responce.getKey();
        }

        // ID + CKV + WCNT + RC…
        byte[] message = responce.getValue();

        // 先頭16バイトをコピーする
        byte[] idCkvWcntRc = Arrays.copyOfRange(message, 0, 16);

        // ブロックCKVとWCNTの合計2バイトのデータをコピーする
        byte[] ckvWcntData = Arrays.copyOfRange(message, 16, 18);

        // STATE（3バイト）をコピーする
        byte[] state = Arrays.copyOfRange(message, 32, 35);

        // MAC_Aをコピーする
        byte[] macA = Arrays.copyOfRange(message, 48, 56);

        // 相互認証ベリファイ
        byte[] key = buildCredentialBlock(username, password, ckvWcntData, idCkvWcntRc, random);

        // The 64-byte response holds block 0x82 at bytes 0..15 (its first 8 bytes feed
        // deriveBlockKey), CKV and WCNT at 16..17 from 0x86, STATE at 32..34 from 0x90, and MAC_A
        // at 48..55 from 0x91. A mismatch means the credentials or challenge do not match, and the
        // method stops before writing.
        if (!verifyMac(random, key, blockList, message, macA)) {
            AppLogger.getInstance().log("読み出し時MAC_Aが異なる", LogLevel.WARNING);
            return false;
        }

        // STATE書き込み
        isSuccess = writeStateMac(state, random, key);

        // writeStateMac reuses the verified key and the same random challenge; a failed write
        // makes authentication fail.
        if (!isSuccess) {
            AppLogger.getInstance().log("書き込み時MAC_Aが異なる", LogLevel.WARNING);
            return isSuccess;
        }

        return true;
    }

    /***********************************************************
     * Method   : readInformation
     * Function : NFC情報読み出し
     * Argument : [I] information       NFC情報
     *            [I] nfcInformationId  読み出し種別（0…IPアドレス、1…PJ ID）
     * Return   : true = 成功, false = 失敗
     * Throw    : 変換失敗の場合は例外をスロー
     ***********************************************************/
    public boolean readInformation(NfcInformation information, int nfcInformationId) throws Exception {
        // Request 0 reads blocks 0x11, 0x3F, 0x41 and 0x5A, and request 1 reads 0x45 in place of
        // 0x41. Either way the response is 64 bytes in list order. Any other ID returns false
        // without touching the card.
        byte[] blockList;

        Map.Entry<Boolean, byte[]> response;

        if (0 == nfcInformationId) {
            blockList = new byte[] {
                    (byte) (0x11),
                    (byte) (0x3F),
                    (byte) (0x41),
                    (byte) (0x5A)
            };

            // Pデータを読み込む
            response = nfcReader.readWithoutEncryption(blockList);

            if (!response.getKey()) {
                AppLogger.getInstance().log(
                        "暗号化パターン, AdminPass設定フラグ、IP ADDRESS, 書き込み有無フラグ読み出し失敗", LogLevel.WARNING);
                return response.getKey();
            }
        }
        else if (1 == nfcInformationId) {
            blockList = new byte[]{
                    (byte) (0x11),
                    (byte) (0x3F),
                    (byte) (0x45),
                    (byte) (0x5A)
            };

            // Pデータを読み込む
            response = nfcReader.readWithoutEncryption(blockList);

            if (!response.getKey()) {
                AppLogger.getInstance().log(
                        "暗号化パターン, AdminPass設定フラグ、 PJ ID, 書き込み有無フラグ読み出し失敗",
                        LogLevel.WARNING);

                return response.getKey();
            }
        }
        else {
            // Unknown request types end here before any read.
            AppLogger.getInstance().log("Undefine write type.", LogLevel.ERROR);
            return false;
        }

        // Pデータを取得
        byte[] pData = response.getValue();

        // ブロックリスト[0x13]からシリアルナンバー(16バイト)
        blockList = new byte[] {
                (byte) (0x13)
        };

        // シリアルナンバーを読み込む
        Map.Entry<Boolean, byte[]> serialResponse = nfcReader.readWithoutEncryption(blockList);

        // Block 0x13 (serial number) is read on its own; a failure returns false after version and
        // pattern are still unset.
        if (!serialResponse.getKey()) {
            AppLogger.getInstance().log("シリアルナンバー読み出し失敗", LogLevel.WARNING);
            return serialResponse.getKey();
        }

        // シリアルナンバーを取得
        byte[] snData = serialResponse.getValue();

        // In block 0x11, byte 2 is the version, bytes 3..4 the encryption pattern and bytes 5..15
        // the function-flag area. Only the last byte, byte 15, is examined below.
        byte[] versionByte = Arrays.copyOfRange(pData, 2, 3);
        byte version = versionByte[0];
        information.setVersion(version);

        // 暗号化パターンを取得
        byte[] encryptionPattern = Arrays.copyOfRange(pData, 3, 5);
        // The pattern is stored immediately because every later decode in this method, and later
        // writeBlock calls, depend on it.
        information.setEncryptionPattern(encryptionPattern);

        // 機能拡張フラグを取得
        byte[] functionFlagTemp = Arrays.copyOfRange(pData, 5, 16);
        int[] functionFlagList = new int[8];

        // Each of the 8 bit positions of byte 15 is extracted with CommonUtils.getBit into
        // functionFlagList.
        byte functionFlag = functionFlagTemp[functionFlagTemp.length - 1];

        for (int i = 0; i < functionFlagList.length; i++) {
            functionFlagList[i] = CommonUtils.getBit(functionFlag, i);
        }

        // バージョンを判断して、フラグを取得
        boolean isAdminInfoFlg = false;
        // For version 1, bits 0..3 select custom password, light-output limit, NFC access mode and
        // admin info. For any other version, NFC mode is treated as present and bit 0 alone sets
        // admin info. The setters only ever set true, so flags already true in information stay
        // true.
        if (version == 1) {
            if (functionFlagList[0] == 1) {
                information.setFunctionFlag_CustomPassword(true);
            }

            if (functionFlagList[1] == 1) {
                information.setFunctionFlag_LimitLightOutPutSetting(true);
            }

            if (functionFlagList[2] == 1) {
                // When the mode flag is off, the mode is fixed to AUTHENTICATION here, and the
                // block 0x3F mode byte is not read later.
                information.setFunctionFlag_NfcMode(true);
            }
            else {
                // NFCアクセスモードフラグがOFFなら相互認証に設定する
                information.setNFCMode(NfcInformation.NFC_MODE_AUTHENTICATION);
            }

            if (functionFlagList[3] == 1) {
                isAdminInfoFlg = true;
            }
        }
        else {
            // initVersionを読み込むときはNFCアクセスモードフラグがON
            information.setFunctionFlag_NfcMode(true);

            if (functionFlagList[0] == 1) {
                isAdminInfoFlg = true;
            }
        }

        // The admin-info bit found above is stored whether it is true or false, unlike the other
        // function flags.
        information.setFunctionFlag_NfcInitVersionFlg(isAdminInfoFlg);

        // ブロックリスト[0x3F]からアカウント設定済みフラグ、NFCアクセス可否（1バイト）
        byte[] block1 = Arrays.copyOfRange(pData, 16, 32);
        // Block 0x3F is pData bytes 16..31, decoded with the pattern: byte 0 is the account flag
        // and byte 1 the NFC mode.
        block1 = encryptBlock(encryptionPattern[0], encryptionPattern[1], block1);

        // The version byte is signed, so values 0x80 and above are negative and skip this branch.
        // An account-flag byte other than 0 or 1 leaves the setting unchanged.
        if (version >= 2) {
            byte[] adminInfoFlgTmp = Arrays.copyOfRange(block1, 0, 1);

            if (adminInfoFlgTmp[0] == 0x00) {
                information.setIsSetAdminInfo(false);
            }
            else if (adminInfoFlgTmp[0] == 0x01) {
                information.setIsSetAdminInfo(true);
            }
        }

        // NFCモードを取得
        if (information.getFunctionFlag_NfcMode()) {
            // Mode byte values are matched against the NfcInformation constants; any unmatched
            // value becomes NFC_MODE_NONE.
            byte[] nfcMode = Arrays.copyOfRange(block1, 1, 2);

            if (NfcInformation.NFC_MODE_AUTHENTICATION == nfcMode[0]) {
                information.setNFCMode(NfcInformation.NFC_MODE_AUTHENTICATION);
            }
            else if (NfcInformation.NFC_MODE_READ_ONLY == nfcMode[0]) {
                information.setNFCMode(NfcInformation.NFC_MODE_READ_ONLY);
            }
            else if (NfcInformation.NFC_MODE_OFF == nfcMode[0]) {
                information.setNFCMode(NfcInformation.NFC_MODE_OFF);
            }
            else {
                information.setNFCMode(NfcInformation.NFC_MODE_NONE);
            }
        }

        // For request 0, the third block is 0x41, decoded using the same layout buildDhcpData
        // writes: DHCP, IP, mask, gateway.
        if (0 == nfcInformationId) {
            // ブロックリスト[0x41]からIPアドレス、DHCP、サブネットマスク、デフォルトゲートウェイ
            byte[] block2 = Arrays.copyOfRange(pData, 32, 48);
            block2 = encryptBlock(encryptionPattern[0], encryptionPattern[1], block2);

            // IPアドレスを取得
            byte[] ipAddressTemp = Arrays.copyOfRange(block2, 1, 5);
            // formatIpAddress throws with "IPアドレス" as the message if the slice cannot be
            // formatted.
            String password = formatIpAddress(ipAddressTemp, "IPアドレス");
            if (null != password) {
                information.setIpAddress(password);
            }

            // DHCPを取得
            byte[] status = Arrays.copyOfRange(block2, 0, 1);
            // Only OFF and ON values are accepted. Anything else throws, leaving the version,
            // pattern, flags and IP already stored in information.
            NfcDhcpStatus statusEnum = NfcDhcpStatus.UNKNOWN;
            if (statusEnum.OFF.equalsValue(status[0])) {
                statusEnum = NfcDhcpStatus.OFF;
            }
            else if (statusEnum.ON.equalsValue(status[0])) {
                statusEnum = NfcDhcpStatus.ON;
            }
            else {
                throw new Exception("DHCP");
            }
            information.setDhcp(statusEnum);

            // サブネットマスクを取得
            byte[] subNetMaskTemp = Arrays.copyOfRange(block2, 5, 9);
            // Subnet mask and gateway use the same unsigned dotted formatting as the IP address.
            password = String.format("%d.%d.%d.%d", subNetMaskTemp[0] & 0xff, subNetMaskTemp[1] & 0xff,
                    subNetMaskTemp[2] & 0xff, subNetMaskTemp[3] & 0xff);
            information.setSubnetMank(password);

            // デフォルトゲートウェイを取得
            byte[] defaultGatewayTemp = Arrays.copyOfRange(block2, 9, 13);
            password = String.format("%d.%d.%d.%d", defaultGatewayTemp[0] & 0xff, defaultGatewayTemp[1] & 0xff,
                    defaultGatewayTemp[2] & 0xff, defaultGatewayTemp[3] & 0xff);
            information.setDefaultGateway(password);
        }
        else if (1 == nfcInformationId) {
            // ブロックリスト[0x45]からPJ ID
            byte[] block2 = Arrays.copyOfRange(pData, 32, 48);
            // For request 1, the third block is 0x45, and byte 0 holds the projector ID written by
            // buildProjectorId.
            block2 = encryptBlock(encryptionPattern[0], encryptionPattern[1], block2);

            // PJ IDを取得
            byte[] projectorId = Arrays.copyOfRange(block2, 0, 1);
            // The cast keeps the byte's sign, so IDs stored as 0x80..0xFF come back as -128..-1.
            information.setProjectorId((int)projectorId[0]);
        }

        // ブロックリスト[0x5A]からブロック別アプリ経由書込み有無フラグ（1バイト）
        byte[] block3 = Arrays.copyOfRange(pData, 48, 64);
        // Block 0x5A is decoded and all 16 bytes are kept, so buildAppWriteFlag can later write
        // the same array back.
        block3 = encryptBlock(encryptionPattern[0], encryptionPattern[1], block3);

        byte[] writeFlag = Arrays.copyOfRange(block3, 0, 16);

        // NULL判定
        if(writeFlag != null) {
            information.setAppWriteFlag1(writeFlag);
        }

        // シリアルナンバーを復号する
        byte[] srcSnData = Arrays.copyOfRange(snData, 0, 16);
        // Only the first 12 bytes of the decoded serial block are converted to the string.
        srcSnData = encryptBlock(encryptionPattern[0], encryptionPattern[1], srcSnData);

        // バイト配列を文字列に変換
        String sn = NfcInformation.convertString(srcSnData, 0, 12, "シリアル番号");

        // NULL判定
        if(sn != null){
            information.setSerialNumber(sn);
        }

        // ブロックリスト作成
        blockList = new byte[] {
                (byte) (0x58),
                (byte) (0x59)
        };

        // ID,PASSを読み込む
        response = nfcReader.readWithoutEncryption(blockList);

        // Blocks 0x58 and 0x59 are read again here. A failure returns false even though most of
        // information has already been filled.
        if (!response.getKey()) {
            AppLogger.getInstance().log("ユーザID,PASS読み出し失敗", LogLevel.WARNING);
            return response.getKey();
        }

        // IDとPASSを取得
        byte[] ipasData = response.getValue();

        byte[] usernameData = Arrays.copyOfRange(ipasData, 0, 16);

        // An all-zero block is treated as unset: it is neither decoded nor stored, so any earlier
        // username in information remains.
        if (!isAllZero(usernameData, 0, usernameData.length)) {
            // IDを復号する
            usernameData = encryptBlock(encryptionPattern[0], encryptionPattern[1], usernameData);

            // IDを取得
            String username = NfcInformation.convertString(usernameData, 0, 16, "ユーザID");

            information.setUsrname(username);
        }

        // パスワードを取得
        byte[] passwordData = Arrays.copyOfRange(ipasData, 16, 32);

        // The password follows the same rule: it is decoded from bytes 16..31 only when some byte
        // is non-zero.
        if (!isAllZero(passwordData, 0, passwordData.length)) {
            // パスワードを復号する
            passwordData = encryptBlock(encryptionPattern[0], encryptionPattern[1], passwordData);

            // バイト配列を文字列に変換
            String pass = NfcInformation.convertString(passwordData, 0, 16, "パスワード");

            information.setPassword(pass);
        }

        return true;
    }

    /***********************************************************
     * Method   : readBlockBeforeWrite
     * Function : 書き込む直前のブロック読み込み
     * Return   : true = 成功, false = 失敗
     ***********************************************************/
    public boolean readBlockBeforeWrite(NfcInformation information) {
        // 乱数書き込み
        boolean isSuccess = writeRandomBlock(new byte[16]);

        // A fresh random block is written to 0x80 first and the array is discarded; a write
        // failure stops the method before any read.
        if (!isSuccess) {
            return isSuccess;
        }

        // ブロックリスト作成
        byte[] blockList = new byte[] {
                (byte) (0x11),
                (byte) (0x3F)
        };

        // Pデータを読み込む
        Map.Entry<Boolean, byte[]> response = nfcReader.readWithoutEncryption(blockList);

        // Only blocks 0x11 and 0x3F are read. This refreshes the version-dependent flags, the
        // encryption pattern and the NFC mode needed by writeBlock without reading the network or
        // ID data.
        if (!response.getKey()) {
            AppLogger.getInstance().log("書き込み直前のブロック読み込み失敗", LogLevel.WARNING);
            return response.getKey();
        }

        // Pデータを取得
        byte[] pData = response.getValue();

        byte[] versionByte = Arrays.copyOfRange(pData, 2, 3);
        byte version = versionByte[0];

        // 暗号化パターンを取得
        byte[] encryptionPattern = Arrays.copyOfRange(pData, 3, 5);
        // Stored for the writeBlock calls that follow; the version itself is used only for the
        // flag decoding below and is not saved.
        information.setEncryptionPattern(encryptionPattern);

        // 機能拡張フラグを取得
        byte[] functionFlagTemp = Arrays.copyOfRange(pData, 5, 16);
        int[] functionFlagList = new int[8];

        byte functionFlag = functionFlagTemp[functionFlagTemp.length - 1];

        for (int i = 0; i < functionFlagList.length; i++) {
            functionFlagList[i] = CommonUtils.getBit(functionFlag, i);
        }

        // バージョンを判断して、フラグを取得
        boolean isAdminInfoFlg = false;
        // Same flag rules as readInformation: version 1 uses bits 0..3, and any other version
        // forces NFC mode on and reads admin info from bit 0.
        if (version == 1) {
            if (functionFlagList[0] == 1) {
                information.setFunctionFlag_CustomPassword(true);
            }

            if (functionFlagList[1] == 1) {
                information.setFunctionFlag_LimitLightOutPutSetting(true);
            }

            if (functionFlagList[2] == 1) {
                information.setFunctionFlag_NfcMode(true);
            }
            else {
                // NFCアクセスモードフラグがOFFなら相互認証に設定する
                information.setNFCMode(NfcInformation.NFC_MODE_AUTHENTICATION);
            }

            if (functionFlagList[3] == 1) {
                isAdminInfoFlg = true;
            }
        }
        else {
            // initVersionを読み込むときはNFCアクセスモードフラグがON
            information.setFunctionFlag_NfcMode(true);

            if (functionFlagList[0] == 1) {
                isAdminInfoFlg = true;
            }
        }

        // The admin-info bit is always stored, even when false.
        information.setFunctionFlag_NfcInitVersionFlg(isAdminInfoFlg);

        // ブロックリスト[0x3F]からアカウント設定済みフラグ、NFCアクセス可否（1バイト）
        byte[] block1 = Arrays.copyOfRange(pData, 16, 32);
        // Only byte 1 (NFC mode) of the decoded block 0x3F is used here; the account flag in byte
        // 0 is not read by this method.
        block1 = encryptBlock(encryptionPattern[0], encryptionPattern[1], block1);

        // NFCモードを取得
        if (information.getFunctionFlag_NfcMode()) {
            byte[] nfcMode = Arrays.copyOfRange(block1, 1, 2);

            // Unknown mode bytes map to NFC_MODE_NONE, matching readInformation.
            if (NfcInformation.NFC_MODE_AUTHENTICATION == nfcMode[0]) {
                information.setNFCMode(NfcInformation.NFC_MODE_AUTHENTICATION);
            }
            else if (NfcInformation.NFC_MODE_READ_ONLY == nfcMode[0]) {
                information.setNFCMode(NfcInformation.NFC_MODE_READ_ONLY);
            }
            else if (NfcInformation.NFC_MODE_OFF == nfcMode[0]) {
                information.setNFCMode(NfcInformation.NFC_MODE_OFF);
            }
            else {
                information.setNFCMode(NfcInformation.NFC_MODE_NONE);
            }
        }

        return true;
    }

    /***********************************************************
     * Method   : writeInformation
     * Function : NFC情報書き込み
     * Argument : [I] information NFC情報
     * Return   : true = 成功, false = 失敗
     * Throw    : 変換失敗の場合は例外をスロー
     ***********************************************************/
    public boolean writeInformation(NfcInformation information) throws Exception {
        // Blocks are written in a fixed order: 0x40, 0x41, 0x42, 0x43, 0x44, 0x45, 0x47, 0x4F,
        // 0x48..0x4C, then 0x5A. The first failed write returns false and leaves earlier blocks
        // written. The final result is the status of the last write performed, or false when no
        // block needed writing.
        boolean isSuccess = false;

        byte[] blockData = null;

        // プロジェクター名を書き込む（0x40）
        blockData = buildProjectorName(information);
        if (null != blockData) {
            // Each builder returns null when its values are unchanged, and that block is skipped
            // without touching the card.
            isSuccess = writeBlock(information, (byte)0x40, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // DHCP、IPアドレス、サブネットマスク、デフォルトゲートウェイを書き込む（0x41）
        blockData = buildDhcpData(information);
        // buildDhcpData can throw on an invalid DHCP status, which propagates after block 0x40 may
        // already have been written.
        if (null != blockData) {
            isSuccess = writeBlock(information, (byte)0x41, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // DNS設定、RoomView設定（ポート番号、ID、ビューアIPアドレス）を書き込む（0x42）
        blockData = buildRoomViewData(information);
        if (null != blockData) {
            isSuccess = writeBlock(information, (byte)0x42, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // アセット管理1書き込み（0x43）
        blockData = buildAssetManagement(information, 0);
        if (null != blockData) {
            isSuccess = writeBlock(information, (byte)0x43, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // アセット管理2書き込み（0x44）
        blockData = buildAssetManagement(information, 1);
        if (null != blockData) {
            isSuccess = writeBlock(information, (byte)0x44, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // プロジェクターID書き込み（0x45）
        blockData = buildProjectorId(information);
        if (null != blockData) {
            isSuccess = writeBlock(information, (byte)0x45, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // 初期化設定書き込み（0x47）
        blockData = buildInitializeData(information);
        if (null != blockData) {
            isSuccess = writeBlock(information, (byte)0x47, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }

        // LIGHT OUTPUT LIMIT SETTING（0x4F）NFCカスタマイズ機能がONの場合のみ
        if (information.getFunctionFlag_CustomPassword() && information.getFunctionFlag_LimitLightOutPutSetting()) {
            // NFCカスタマイズのパスワードかどうか
            String password = CustomizeModeManager.getInstance().getCustomizePassword();
            // The light-output block is written only when both function flags are set and the
            // entered customize password equals the one held by CustomizeModeManager. A null on
            // either side skips it.
            String inputParam = information.getCustomPasswordData();

            if (password != null && inputParam != null && inputParam.equals(password)) {
                blockData = buildLightOutputLimit(information);
                if (null != blockData) {
                    isSuccess = writeBlock(information, (byte)0x4F, blockData);
                    if (!isSuccess) {
                        return isSuccess;
                    }
                }
            }
        }

        // 自己診断結果クリア（0x48～）（自己診断結果クリア指定ONのときのみ書き込み）
        if (information.getClearSelfTestResult()) {
            // One zero-filled array is reused for blocks 0x48 through 0x4C. Because writeBlock
            // converts it with the card key, the card receives the encrypted form of zeros rather
            // than raw zero bytes.
            blockData = new byte[16];
            AppLogger.getInstance().log("自己診断結果1をクリアする(書き込む)", LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x48, blockData);
            if (!isSuccess) {
                return isSuccess;
            }

            AppLogger.getInstance().log("自己診断結果2をクリアする(書き込む)", LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x49, blockData);
            if (!isSuccess) {
                return isSuccess;
            }

            AppLogger.getInstance().log("自己診断結果3をクリアする(書き込む)", LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x4A, blockData);
            if (!isSuccess) {
                return isSuccess;
            }

            AppLogger.getInstance().log("自己診断結果4をクリアする(書き込む)", LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x4B, blockData);
            if (!isSuccess) {
                return isSuccess;
            }

            AppLogger.getInstance().log("自己診断結果5をクリアする(書き込む)", LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x4C, blockData);
            if (!isSuccess) {
                return isSuccess;
            }
        }
        else{
            AppLogger.getInstance().log("自己診断結果をクリアしない(書き込まない)", LogLevel.NORMAL);
        }

        //ブロック別アプリ経由書込み有無フラグをバイト配列にする（0x5A）
        blockData = buildAppWriteFlag(information);
        // The app write-flag block goes last, and its write status becomes the method's return
        // value. Its bytes are logged before writing.
        if (null != blockData) {
            AppLogger.getInstance().logBytes(blockData, LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x5A, blockData);
        }

        return isSuccess;
    }

    /***********************************************************
     * Method   : writeIdPass
     * Function : ユーザID、パスワードを書き込む
     * Argument : [I] information NFC情報
     *            [I] username   ユーザのID
     *            [I] password   ユーザのパスワード
     * Return   : true = 成功, false = 失敗
     ***********************************************************/
    public boolean writeIdPass(NfcInformation information, String username, String password) {
        // Writes the ID to 0x58 and the password to 0x59, then sets bytes 8 and 9 of block 0x5B to
        // 1. The first failure returns false and leaves earlier blocks written.
        AppLogger.getInstance().log(
                "ユーザID, パスワードをEEPROMに書き込む: id=" + username,
                LogLevel.NORMAL);

        // ユーザーID を書き込む（0x58）
        byte[] userNameByte = new byte[16];

        // The default-charset bytes are copied into a zero-padded 16-byte block. More than 16
        // bytes makes System.arraycopy throw IndexOutOfBoundsException.
        byte[] usernameBytes = username.getBytes();

        System.arraycopy(usernameBytes, 0, userNameByte, 0, usernameBytes.length);

        if (!writeBlock(information, (byte)0x58, userNameByte)) {
            return false;
        }

        // パスワードを書き込む（0x59）
        byte[] passWordByte = new byte[16];

        byte[] passwordBytes = password.getBytes();

        // The password uses the same padding and the same 16-byte size limit as the ID.
        System.arraycopy(passwordBytes, 0, passWordByte, 0, passwordBytes.length);

        if (!writeBlock(information, (byte)0x59, passWordByte)) {
            return false;
        }

        // アカウント設定済みフラグを書き込む（0x5b）
        // ブロックリストを作成
        byte[] blockList = new byte[]{
                (byte) 0x5B,
        };

        // アカウント設定済みフラグを読み込む
        Map.Entry<Boolean, byte[]> response = nfcReader.readWithoutEncryption(blockList);

        // Block 0x5B is read first so the flag update keeps its other 14 bytes; a failed read
        // stops before anything is changed.
        if (!response.getKey()) {
            AppLogger.getInstance().log("BLOCK_S_PAD91 読み出し失敗", LogLevel.WARNING);
            return false;
        }

        byte[] blockData = response.getValue();

        byte[] encryptionPattern = information.getEncryptionPattern();

        // Read-modify-write: the raw block is decoded with the stored pattern, bytes 8 and 9 are
        // set to 1, and writeBlock encodes it again.
        blockData = encryptBlock(encryptionPattern[0], encryptionPattern[1], blockData);
        blockData[8] = 0x01;
        blockData[9] = 0x01;

        if (!writeBlock(information, (byte)0x5B, blockData)) {
            return false;
        }

        return true;
    }

    /***********************************************************
     * Method   : writePartial
     * Function : NFC情報の一部書き込み
     * Argument : [I] information       NFC情報
     *            [I] nfcInformationId  書き込み種別（0…DHCP等、1…PJ ID）
     * Return   : true = 成功, false = 失敗
     ***********************************************************/
    public boolean writePartial(NfcInformation information, int nfcInformationId) throws Exception {
        // ブロック書き込み結果
        boolean isSuccess = false;

        // ブロックデータ
        byte[] blockData;

        // DHCP、IPアドレス、サブネットマスク、デフォルトゲートウェイを書き込む（0x41）
        if (0 == nfcInformationId) {
            // Request 0 rewrites block 0x41 and request 1 rewrites block 0x45. Any other ID writes
            // neither and goes straight to the flag block.
            blockData = buildDhcpData(information);
            if (null != blockData) {
                isSuccess = writeBlock(information, (byte)0x41, blockData);
                if (!isSuccess) {
                    return isSuccess;
                }
            }
        }
        // プロジェクターIDを書き込む（0x45）
        else if (1 == nfcInformationId) {
            blockData = buildProjectorId(information);
            if (null != blockData) {
                isSuccess = writeBlock(information, (byte)0x45, blockData);
                if (!isSuccess) {
                    return isSuccess;
                }
            }
        }

        //ブロック別アプリ経由書込み有無フラグをバイト配列にする（0x5A）
        blockData = buildAppWriteFlag(information);
        // The app write-flag block is written last. The method returns the status of the last
        // write performed, or false when nothing was written.
        if(null != blockData) {
            AppLogger.getInstance().logBytes(blockData, LogLevel.NORMAL);
            isSuccess = writeBlock(information, (byte)0x5A, blockData);
        }

        return isSuccess;
    }

    /***********************************************************
     * Method   : writeSleepMode
     * Function : スルーモード書込み
     * Return   : 常に false
     ***********************************************************/
    public boolean writeSleepMode(String username, String password, NfcInformation information) {
        // Logs the request and returns false without touching the card.
        AppLogger.getInstance().log("スルーモード書き込み", LogLevel.NORMAL);

        return false;
    }

    /***********************************************************
     * Method   : isThroughModeWritable
     * Function : スルーモードで書き込めるか（writeSleepModeが常に失敗するため常にfalse）
     ***********************************************************/
    public boolean isThroughModeWritable() {
        // Always false, with no card access.
        return false;
    }

    /***********************************************************
     * Method   : close
     * Function : NFCリーダを切断する
     ***********************************************************/
    @Override
    public void close() {
        // nfcReader is assigned in the constructor, so this check holds for every instance built
        // through it.
        if (null != nfcReader) {
            nfcReader.disconnect();
        }
    }

    /***********************************************************
     * Method   : checkThroughMode
     * Function : スルーモードで書き込むかを確認する（カードに接続する）
     * Return   : true = 成功, false = 失敗
     ***********************************************************/
    public boolean checkThroughMode() {
        AppLogger.getInstance().log("スルーモードで書き込むか確認", LogLevel.NORMAL);

        // Connects and polls through connect; this is the only caller of connect in this class.
        // The result is returned as is.
        boolean isResult = connect();

        return isResult;
    }
}
