/*
 * Builds raw FeliCa command frames, sends them to an NfcF tag with transceive and checks each
 * reply. Callers connect first, then poll with a system code so the card's IDm and PMm are stored
 * in fields. The read and write methods copy that stored IDm into their frames and require the
 * reply to echo it, so polling must succeed before either is used. Read and write check the
 * reply's length, response code, IDm and status flags in that order, log through AppLogger, and
 * report failure through their return value rather than by throwing, except for errors raised
 * while the frame is built.
 */
package com.zennolor.controlpj.controller.felica;

import android.nfc.tech.NfcF;

import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;

import java.util.AbstractMap;
import java.util.Arrays;

/**
 * Each instance wraps one NfcF tag and keeps the IDm and PMm from its latest successful polling,
 * which later read and write frames reuse.
 */
public class FelicaCommand {

    // Felicaコマンド等の定数
    public static final byte[] SYSTEM_CODE_A = {(byte)0x88, (byte)0xB4};
    public static final byte[] SYSTEM_CODE_B = {(byte)0xFE, (byte)0xE1};
    public static final byte[] SYSTEM_CODE_C = {(byte)0x12, (byte)0xFC};
    public static final byte[] SYSTEM_CODE_D = {(byte)0xFE, (byte)0x00};
    public static final byte[] SYSTEM_CODE_E = {(byte)0x00, (byte)0x03};

    private final byte PADDING = (byte) 0x00;
    private final byte commandReadWoEncryption = (byte) 0x06;
    private final byte commandWriteWoEncryption = (byte) 0x08;

    private final byte numServicesAndBlocksEF = (byte) 0x00;
    private final byte numServicesAndBlocks01 = (byte) 0x01;
    private final byte numServicesAndBlocks02 = (byte) 0x02;

    private final byte paramRequestCodeNoReq = (byte) 0x00;
    private final byte paramRequestCodeSysCode = (byte) 0x01;

    private final byte valTime03 = (byte) 0x03;

    private final byte commandPolling = (byte) 0x07;
    private final byte paramTimeSlotFF = (byte) 0x0F;
    /**
     * The frames send these two bytes in reverse, lower byte first, so the read frame carries 0x0B
     * then 0x00.
     */
    private final byte[] writeServiceCode = {(byte) 0x00, (byte) 0x09}; // 上位バイト 下位バイトの順に指定
    private final byte[] readServiceCode = {(byte) 0x00, (byte) 0x0B};  // 上位バイト 下位バイトの順に指定
    private final byte NUMBER_OF_SERVICES = (byte) 0x01;
    private final byte NUMBER_OF_BLOCKS = (byte) 0x01;
    private final byte REQUEST_CODE = (byte) 0x07;
    private final byte TIMEOUT_CODE = (byte) 0x09;
    private final byte BLOCKLIST = (byte) 0x80;
    private final byte AT = (byte) 0x00;
    private final byte SF1_FF = (byte) 0xFF;
    private final byte SF2_71 = (byte) 0x71;

    // Pollingコマンド
    private final int LENGTH_POLLING_COMMAND = 6;
    private final int LENGTH_POLLING_RESPONSE = 20;

    // Read Without Encryptionコマンド
    private final int LENGTH_READ_COMMAND_HEADER = 14;
    /**
     * Indexes 0 to 12 of the read reply, with the IDm at 2 to 9 and the status flags at 10 and 11;
     * 16 data bytes per block follow.
     */
    private final int LENGTH_READ_RESPONSE_HEADER = 13;

    // Write Without Encryptionコマンド
    private final int LENGTH_WRITE_COMMAND_HEADER = 14;
    /**
     * The write reply carries no block data, so its length is fixed whatever the number of blocks.
     */
    private final int LENGTH_WRITE_RESPONSE = 12;

    private NfcF nfcTag = null;
    /**
     * This stays null until a polling succeeds, and read and write dereference it outside their
     * try blocks, so calling them first throws a NullPointerException.
     */
    private byte[] idm = null;
    private byte[] pmm = null;


    /**
     * FeliCaコマンド用のクラスです。
     * @param nfcTag FeliCaのタグ情報
     */
    public FelicaCommand(NfcF nfcTag) {
        this.nfcTag = nfcTag;
    }

    /**
     * NFCデバイスに対して接続を行います。
     * @return 接続の成否
     */
    public boolean connect() {
        boolean ret = false;
        try {
            nfcTag.connect();
            // Success is judged by isConnected after connect, not just by the absence of an
            // exception.
            ret = nfcTag.isConnected();
        } catch (Exception e) {
            AppLogger.getInstance().log("接続で例外発生", LogLevel.ERROR);
        }

        return ret;
    }

    /**
     * NFCデバイスに対して切断を行います。
     * @return 切断の成否
     */
    public boolean disconnect() {
        try {
            nfcTag.close();
        } catch (Exception e) {
            AppLogger.getInstance().log("切断で例外発生", LogLevel.ERROR);
            return false;
        }

        return true;
    }

    /**
     * NFCデバイスに対してPollingコマンドを発行します。<br>
     * FeliCaのIDmを取得します。<br>
     * @param systemCode システムコード(2バイト)
     * @return 実行の成否
     */
    public boolean polling(byte[] systemCode) {
        AppLogger.getInstance().log("Pollingコマンド", LogLevel.NORMAL);

        boolean ret = true;

        // Polling コマンドのデータを作成します。
        byte[] pollingCmd = new byte[LENGTH_POLLING_COMMAND];
        // The length byte counts itself, so the 6-byte frame starts with 6.
        pollingCmd[0] = (byte) LENGTH_POLLING_COMMAND;
        pollingCmd[1] = paramRequestCodeNoReq;
        // systemCode needs at least two bytes; a shorter array throws before the try block is
        // reached.
        pollingCmd[2] = systemCode[0];
        pollingCmd[3] = systemCode[1];
        pollingCmd[4] = paramRequestCodeSysCode;
        pollingCmd[5] = paramTimeSlotFF;

        try {
            byte[] response = nfcTag.transceive(pollingCmd);

            // 受信データの確認をします
            if (response != null && LENGTH_POLLING_RESPONSE == response.length) {
                // The response code at index 1 must be 0x01.
                if (paramRequestCodeSysCode == response[1]) {
                    // IDm comes from bytes 2 to 9 and PMm from 10 to 17; the last two bytes are
                    // not read. On any failure the previous IDm and PMm are kept, not cleared.
                    idm = Arrays.copyOfRange(response, 2, 10);
                    pmm = Arrays.copyOfRange(response, 10, 18);
                } else {
                    AppLogger.getInstance().log("Pollingコマンドのレスポンスコードが異なる", LogLevel.WARNING);
                    ret = false;
                }
            } else {
                AppLogger.getInstance().log("Pollingコマンドの応答長が異なる", LogLevel.WARNING);
                ret = false;
            }

            if (ret) {
                AppLogger.getInstance().log("Pollingコマンド成功", LogLevel.NORMAL);
            }

        } catch (Exception e) {
            AppLogger.getInstance().log("Pollingコマンドの応答で例外発生", LogLevel.WARNING);
            ret = false;
        }

        return ret;
    }

    /**
     * NFCデバイスに対してRead Without Encryptionコマンドを発行します。<br>
     * FeliCaのデータを読み込みます。<br>
     * @param blockNumbers 読み込むブロック番号
     * @return 実行の成否,読み込みデータ
     */
    public AbstractMap.SimpleEntry<Boolean, byte[]> readWithoutEncryption(byte[] blockNumbers) {
        AppLogger.getInstance().log("Read Without Encryptionコマンド", LogLevel.NORMAL);

        byte[] readData = null;

        // Read Without Encryptionコマンドのデータを作成します。
        byte[] readCmd = new byte[LENGTH_READ_COMMAND_HEADER + 2 * blockNumbers.length];
        // For two blocks the frame is 14 + 2*2 = 18 bytes, so this byte is 18; the cast keeps only
        // the low 8 bits.
        readCmd[0] = (byte) readCmd.length;
        readCmd[1] = commandReadWoEncryption;
        for (int i = 0; i < idm.length; i++) {
            readCmd[i + 2] = idm[i];
        }
        readCmd[10] = NUMBER_OF_SERVICES;   //1
        readCmd[11] = readServiceCode[1];
        readCmd[12] = readServiceCode[0];
        readCmd[13] = (byte) blockNumbers.length;
        // Block 5 in position 0 gives readCmd[14] = 0x80 and readCmd[15] = 5.
        for (int i = 0; i < blockNumbers.length; i++) {
            // 各ブロックのBlockListElement(2バイト)を設定します。
            readCmd[14 + i * 2] = BLOCKLIST; // 0x80
            readCmd[15 + i * 2] = blockNumbers[i];
        }

        try {
            byte[] response = nfcTag.transceive(readCmd);

            // The expected length is 13 + 16 per block, for example 45 bytes for two blocks.
            if (response != null && LENGTH_READ_RESPONSE_HEADER + 16 * blockNumbers.length == response.length) {

                // 応答データの確認
                if (commandReadWoEncryption + 1 == response[1]) {

                    if (Arrays.equals(idm, Arrays.copyOfRange(response, 2, 10))) {

                        // ステータスフラグ1,2 が 0,0 であることの確認をします。
                        if (0 == response[10] && 0 == response[11]) {
                            // Data is copied from index 13 onward, 16 bytes per requested block in
                            // request order.
                            readData = new byte[16 * blockNumbers.length];
                            for (int i = 0; i < readData.length; i++) {
                                readData[i] = response[i + LENGTH_READ_RESPONSE_HEADER];
                            }
                        } else {
                            AppLogger.getInstance().log(String.format("Read Without Encryptionコマンドのステータスフラグが異なる: %02X,%02X", response[10], response[11]), LogLevel.WARNING);
                            return new AbstractMap.SimpleEntry<>(false, readData);
                        }
                    } else {
                        AppLogger.getInstance().log("Read Without EncryptionコマンドのIDmが異なる", LogLevel.WARNING);
                        return new AbstractMap.SimpleEntry<>(false, readData);
                    }
                } else {
                    AppLogger.getInstance().log("Read Without Encryptionコマンドのレスポンスコードが異なる", LogLevel.WARNING);
                    return new AbstractMap.SimpleEntry<>(false, readData);
                }
            } else {
                AppLogger.getInstance().log("Read Without Encryptionコマンドの応答長が異なる", LogLevel.WARNING);
                return new AbstractMap.SimpleEntry<>(false, readData);
            }
            AppLogger.getInstance().log("Read Without Encryptionコマンド成功", LogLevel.NORMAL);

        } catch (Exception e) {
            AppLogger.getInstance().log("Read Without Encryptionコマンドの応答で例外発生", LogLevel.ERROR);
            return new AbstractMap.SimpleEntry<>(false, readData);
        }

        // Only this path returns data; every failure entry pairs false with null.
        return new AbstractMap.SimpleEntry<>(true, readData);
    }

    /**
     * NFCデバイスに対してWrite Without Encryptionコマンドを発行します。<br>
     * FeliCaのデータに書き込みます。<br>
     * 指定ブロックに1ブロック分(16バイト)の書き込みを行います。<br>
     * @param blockNumber 書き込むブロック番号
     * @param writeDataBlock 書き込みデータ(16バイトのデータ)
     * @return 実行の成否
     */
    public boolean writeBlock(byte blockNumber, byte[] writeDataBlock) {
        // Wraps the single block into the array form, copying the data element by element into a
        // fresh 1 by length array.
        byte[] blockNumbers = {blockNumber};
        byte[][] writeDataBlocks = new byte[1][writeDataBlock.length];
        for (int i = 0; i < writeDataBlock.length; i++) {
            writeDataBlocks[0][i] = writeDataBlock[i];
        }
        return writeWithoutEncryption(blockNumbers, writeDataBlocks);
    }

    /**
     * NFCデバイスに対してWrite Without Encryptionコマンドを発行します。<br>
     * FeliCaのデータに書き込みます。<br>
     * @param blockNumbers 書き込むブロック番号の配列
     * @param writeDataBlocks 書き込みデータ[blockNumbers長][16バイトのデータ]
     * @return 実行の成否
     */
    public boolean writeWithoutEncryption(byte[] blockNumbers, byte[][] writeDataBlocks) {
        AppLogger.getInstance().log("Write Without Encryptionコマンド", LogLevel.NORMAL);

        // Write Without Encryptionコマンドのデータを作成します。
        byte[] writeCmd = new byte[LENGTH_WRITE_COMMAND_HEADER + 2 * blockNumbers.length + writeDataBlocks.length * 16];
        writeCmd[0] = (byte) writeCmd.length;
        writeCmd[1] = commandWriteWoEncryption;
        for (int i = 0; i < idm.length; i++) {
            writeCmd[i + 2] = idm[i];
        }
        writeCmd[10] = NUMBER_OF_SERVICES;   //1
        writeCmd[11] = writeServiceCode[1];
        writeCmd[12] = writeServiceCode[0];
        writeCmd[13] = (byte) blockNumbers.length;
        for (int i = 0; i < blockNumbers.length; i++) {
            // 各ブロックのBlockListElement(2バイト)を設定します。
            writeCmd[14 + i * 2] = BLOCKLIST; // 0x80
            writeCmd[15 + i * 2] = blockNumbers[i];
        }

        // ブロックリストの後ろに書き込みデータを配置します。
        for (int i = 0; i < writeDataBlocks.length; i++) {
            for (int j = 0; j < writeDataBlocks[i].length; j++) {
                // Data for block i starts after the whole block list, at 14 + 2n + 16i; with n = 2
                // and i = 1 that is 34. A row shorter than 16 bytes leaves the rest of its slot at
                // zero.
                writeCmd[14 + blockNumbers.length * 2 + 16 * i + j] = writeDataBlocks[i][j];
            }
        }

        try {
            byte[] response = nfcTag.transceive(writeCmd);

            // 受信データの確認をします
            if (response != null && LENGTH_WRITE_RESPONSE == response.length) {
                // The reply code must be 0x09, the write command code plus one.
                if (commandWriteWoEncryption + 1 == response[1]) {
                    // IDmの確認
                    if (Arrays.equals(idm, Arrays.copyOfRange(response, 2, 10))) {
                        // ステータスフラグ1,2 が 0,0 であることの確認をします。
                        if (0 != response[10] || 0 != response[11]) {
                            // The pair FF,71 is only logged and then treated as success; any other
                            // nonzero pair fails. The mask turns 0x71 into the int 113, which
                            // equals response[11] because 0x71 is positive as a signed byte.
                            if (SF1_FF == response[10] && (SF2_71 & 0xFF) == response[11]) {
                                AppLogger.getInstance().log(String.format("Write Without Encryptionコマンドのステータスフラグが異なる : %02X,%02X", response[10], response[11]), LogLevel.WARNING);
                            } else {
                                AppLogger.getInstance().log(String.format("Write Without Encryptionコマンドのステータスフラグが異なる : %02X,%02X", response[10], response[11]), LogLevel.WARNING);
                                return false;
                            }
                        }
                    } else {
                        AppLogger.getInstance().log("Write Without EncryptionコマンドのIDmが異なる", LogLevel.WARNING);
                        return false;
                    }
                } else {
                    AppLogger.getInstance().log("Write Without Encryptionコマンドのレスポンスコードが異なる", LogLevel.WARNING);
                    return false;
                }
            } else {
                AppLogger.getInstance().log("Write Without Encryptionコマンドの応答長が異なる", LogLevel.WARNING);
                return false;
            }

            // Reached for flags 0,0 and for FF,71 alike.
            AppLogger.getInstance().log("Write Without Encryptionコマンド成功", LogLevel.NORMAL);
        } catch (Exception e) {
            AppLogger.getInstance().log("Write Without Encryptionコマンドの応答で例外発生", LogLevel.ERROR);
            return false;
        }

        return true;
    }

}
