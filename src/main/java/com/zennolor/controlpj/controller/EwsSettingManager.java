/*
 * Holds one early-warning-software link setting, stores it as a serialized object in a private
 * file, and builds a direct-login URL from it. load must run first. It stores the Context that
 * save and the byte-level recovery path both use. It fills setting from the file, from recovered
 * bytes when deserializing fails, or from defaults when no file exists. updateEnabled and
 * updateSetting change the shared setting in place and write it back through save, whose result
 * becomes their error id.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;
import android.net.Uri;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.data.EarlyWarningSoftwareLinkSetting;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class EwsSettingManager {

    /**
     * インスタンス
     */
    private static EwsSettingManager instance = new EwsSettingManager();

    /**
     * ファイル名
     */
    private final String fileName = "EwsSetting.ser";

    /**
     * コンテキスト
     */
    private Context context = null;

    /**
     * EarlyWarningSoftinkSetting
     */
    private EarlyWarningSoftwareLinkSetting setting = null;

    /**
     * コンストラクタ
     */
    private EwsSettingManager() {
    }

    /**
     * インスタンスを取得
     *
     * @return インスタンス
     */
    public static EwsSettingManager getInstance() {
        return instance;
    }

    /**
     * EarlyWarningSoftinkSettingに対して復元を試みる
     */
    private void restoreFromBackup() {

        AppLogger.getInstance().log("Load EarlyWarningSoftwareLinkSetting Restore", LogLevel.WARNING);

        try {
            // ロード
            byte[] data = CommonUtils.readFileBytes(context, fileName);

            // Skips a fixed 95-byte prefix. The next byte is the enabled flag, where any nonzero
            // value counts as true.
            byte[] obsolete = CommonUtils.skipBytes(data, 95);

            boolean valid = obsolete[0] != 0;

            // IPアドレス
            obsolete = CommonUtils.skipBytes(obsolete, 2);
            // Each string is stored as a short length, then that many bytes, then one more byte,
            // which is why the skip after it is length + 1.
            short length = CommonUtils.readShort(obsolete, 0);
            obsolete = CommonUtils.skipBytes(obsolete, 2);
            String ipAddress = CommonUtils.readString(obsolete, length);
            obsolete = CommonUtils.skipBytes(obsolete, length + 1);

            // ユーザー名
            length = CommonUtils.readShort(obsolete, 0);
            obsolete = CommonUtils.skipBytes(obsolete, 2);
            String userName = CommonUtils.readString(obsolete, length);
            obsolete = CommonUtils.skipBytes(obsolete, length + 1);

            // パスワード
            length = CommonUtils.readShort(obsolete, 0);
            obsolete = CommonUtils.skipBytes(obsolete, 2);
            // The password is the last field, so no skip follows it.
            String password = CommonUtils.readString(obsolete, length);

            setting = new EarlyWarningSoftwareLinkSetting();
            setting.setSetting(valid, ipAddress, userName, password);
        } catch (Exception e) {
            AppLogger.getInstance().log("Load EarlyWarningSoftwareLinkSetting Initialize", LogLevel.WARNING);

            setting = new EarlyWarningSoftwareLinkSetting();
        }
    }

    /**
     * 設定値をログに出力
     *
     * @param tag タグ
     * @param setting EarlyWarningSoftinkSetting
     */
    private void logSetting(String tag, EarlyWarningSoftwareLinkSetting setting) {
        // The password is replaced by a fixed mask so its value never reaches the log.
        ArrayList<String> messageList = new ArrayList<>(Arrays.asList(
                String.format("valid=%s, ipAddress=%s, userName=%s, password=%s",
                        String.valueOf(setting.getValid()),
                        setting.getIpAddress(),
                        setting.getUserName(),
                        "****"))
        );
        AppLogger.getInstance().logList(tag, messageList, LogLevel.NORMAL);
    }

    /**
     * EWS用のURLを生成する
     *
     * @param projectorInfo プロジェクター情報
     * @return 作成したEWS用URL
     */
    public String buildEwsUrl(ProjectorInfo projectorInfo) {

        return "http://" + setting.getIpAddress() +
                "/EWS/CIMS/DirectLogin.html" +
                "?1=" + Uri.encode(setting.getUserName()) +
                "&2=" + CryptoUtils.sha256Hex(setting.getPassword()) +
                "&ipaddr=" + projectorInfo.getIpAddress() +
                "&movePage=10";
    }

    /**
     * 設定値を取得
     *
     * @return 設定値
     */
    public EarlyWarningSoftwareLinkSetting getSetting() {
        return setting;
    }

    /**
     * ファイルから読み込む
     * 読み込みに失敗した場合は復元を試みて保存し、ファイルが無い場合は初期値を保存する
     *
     * @param context コンテキスト
     * @return エラーID
     */
    public ErrorId load(Context context) {

        // Kept for later save and restoreFromBackup calls, which take no context of their own.
        this.context = context;

        boolean fileExists = FileStorage.fileExists(context, fileName);
        AppLogger.getInstance().log(
                String.format("Load EarlyWarningSoftwareLinkSetting : File exists=%s", String.valueOf(fileExists)),
                LogLevel.NORMAL);

        if (fileExists) {
            // ファイルからの読み込み
            setting = (EarlyWarningSoftwareLinkSetting) FileStorage.loadObject(context, fileName);
            // Null means the file exists but could not be read as a setting. The recovered or
            // default value is written straight back so the next load finds a readable file.
            if (setting == null) {
                AppLogger.getInstance().log("Load EarlyWarningSoftwareLinkSetting Failed", LogLevel.WARNING);
                restoreFromBackup();
                save();
            }
        } else {
            // 初期値
            setting = new EarlyWarningSoftwareLinkSetting();
            // Writes the defaults at once so the file exists from the first run on.
            save();
        }

        logSetting("Load EarlyWarningSoftwareLinkSetting : Data", setting);

        // Returns Success on every path; the results of the save calls above are not passed on.
        return ErrorId.Success;
    }

    /**
     * ファイルに保存
     *
     * @return エラーID
     */
    public ErrorId save() {

        // Uses the context stored by load, so load must have run first.
        boolean success = FileStorage.saveObject(context, fileName, setting);

        // 情報をログに出力
        logSetting("Save EarlyWarningSoftwareLinkSetting : Data", setting);

        // The log line above is written whether or not the write succeeded.
        return success ? ErrorId.Success : ErrorId.FailedToSaveEarlyWarningSoftwareLinkSetting;
    }

    /**
     * 使用状態を更新
     *
     * @param valid 状態
     * @return エラーID
     */
    public ErrorId updateEnabled(boolean valid) {

        // Changes only the enabled flag on the existing setting; load must have run so that
        // setting is not null.
        setting.setSetting(valid);

        return save();
    }

    /**
     * 設定値を更新
     *
     * @param valid 使用状態
     * @param ipAddress IPアドレス
     * @param userName ユーザー名
     * @param password パスワード
     * @return エラーID
     */
    public ErrorId updateSetting(boolean valid, String ipAddress, String userName, String password) {

        // The values are replaced in memory before they are written, so a failed save still leaves
        // them in use until the next load.
        setting.setSetting(valid, ipAddress, userName, password);

        return save();
    }
}
