/*
 * Keeps the customize-mode flag and its password in memory and stores both as one
 * CustomizeModeSetting in the file "CustomizeMode.ser" through FileStorage. load must run before
 * save or setSettings, because it records the Context that save uses. If the file is missing, load
 * writes defaults: mode off and a null password. setSettings replaces both values together and
 * saves at once.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.data.CustomizeModeSetting;

/**
 * 調整モード管理コントローラ
 */
public class CustomizeModeManager {
    private static CustomizeModeManager instance = new CustomizeModeManager();
    private final String fileName;

    /**
     * Recorded by load() and reused by every later save(), so save depends on load having run on
     * this singleton first.
     */
    private Context context;
    /**
     * カスタマイズモード
     */
    private boolean isCustomizeMode;
    /**
     * カスタマイズモードパスワード
     */
    private String customizePassword;

    /**
     * コンストラクタ
     */
    private CustomizeModeManager() {
        fileName = "CustomizeMode.ser";
        context = null;
        isCustomizeMode = false;
        customizePassword = null;
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static CustomizeModeManager getInstance() {
        return instance;
    }

    /**
     * カスタマイズモードパスワード取得
     *
     * @return パスワード
     */
    public String getCustomizePassword() {
        return customizePassword;
    }

    /**
     * カスタマイズモードかどうかを取得
     *
     * @return true:調整モード  false:調整モードでない
     */
    public boolean isCustomizeMode() {
        return isCustomizeMode;
    }

    /**
     * 調整モードロード
     *
     * @param context コンテキスト
     * @return エラーID
     */
    public ErrorId load(Context context) {
        this.context = context;

        boolean isExists = FileStorage.fileExists(context, fileName);
        AppLogger.getInstance().log(String.format("Load CustomizeMode : File exists=%s", String.valueOf(isExists)),
                LogLevel.NORMAL);

        if (isExists) {
            // Both fields are replaced from the stored setting, so the values in memory always
            // match the last file that was read.
            CustomizeModeSetting setting = (CustomizeModeSetting) FileStorage.loadObject(context, fileName);
            isCustomizeMode = setting.getIsCustomizeMode();
            // カスタマイズパスワードをロード
            customizePassword = setting.getCustomizePassword();
        } else {
            // Writing the defaults creates the file, so the next load takes the existing-file
            // branch. Load still returns Success even if this save fails.
            isCustomizeMode = false;
            customizePassword = null;
            save();
        }
        return ErrorId.Success;
    }

    /**
     * 調整モードセーブ
     *
     * @return エラーID
     */
    public ErrorId save() {
        // Each save writes a fresh snapshot of both fields, so the file always holds the mode and
        // password as a pair.
        CustomizeModeSetting setting = new CustomizeModeSetting(
                isCustomizeMode,
                customizePassword
        );

        boolean isSucceeded = FileStorage.saveObject(context, fileName, setting);

        return (isSucceeded) ? ErrorId.Success : ErrorId.FailedToSaveIsCustomizeMode;
    }

    /**
     * 調整モード設定
     *
     * @param isCustomizeMode    カスタマイズモード
     * @param customizePassword パスワード
     * @return エラーID
     */
    public ErrorId setSettings(boolean isCustomizeMode, String customizePassword) {
        // Both values are replaced together, so a caller changing only the mode must pass the
        // current password, for example from getCustomizePassword(), to keep it.
        this.isCustomizeMode = isCustomizeMode;
        this.customizePassword = customizePassword;

        return save();
    }
}
