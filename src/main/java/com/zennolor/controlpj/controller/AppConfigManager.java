/*
 * Holds the app's single AppConfig and keeps it stored in the file "AppConfig.ser" through
 * FileStorage. load must run first: it stores the Context that save uses and creates config.
 * Before it runs, getConfig returns null and setOperationGuideValid cannot work. A missing file or
 * one that reads back as null is replaced by a default AppConfig, which is written at once. Every
 * load and save logs the current settings through AppLogger.logList.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.data.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * アプリ設定管理コントローラ
 */
public class AppConfigManager {
    private static AppConfigManager instance = new AppConfigManager();
    private final String fileName;

    /**
     * Kept from load() so that later save() calls, including those from setOperationGuideValid,
     * can reach FileStorage without a Context argument.
     */
    private Context context;

    /**
     * 設定
     */
    private AppConfig config;

    /**
     * コンストラクタ
     */
    private AppConfigManager() {
        fileName = "AppConfig.ser";
        context = null;
        config = null;
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static AppConfigManager getInstance() {
        return instance;
    }

    /**
     * 設定ログ
     *
     * @param message メッセージ
     * @param conf    設定
     */
    private void logConfig(String message, AppConfig conf) {
        String formatStr = "operationGuideValid=%s";

        // One formatted "name=value" line per setting. A new AppConfig field shows up in the load
        // and save logs only if a line is added here.
        ArrayList<String> logList = new ArrayList<>(Arrays.asList(new String[]{
                String.format(formatStr, String.valueOf(conf.getOperationGuideValid())),
        }));

        AppLogger.getInstance().logList(message, logList, LogLevel.NORMAL);
    }

    /**
     * 設定取得
     *
     * @return 設定
     */
    public AppConfig getConfig() {
        return config;
    }

    /**
     * 設定ロード
     *
     * @return エラーID
     */
    public ErrorId load(Context context) {
        this.context = context;

        boolean isExists = FileStorage.fileExists(context, fileName);
        AppLogger.getInstance().log(String.format("Load AppConfig : File exists=%s", String.valueOf(isExists)),
                LogLevel.NORMAL);

        if (isExists) {
            AppConfig tmpConfig = (AppConfig) FileStorage.loadObject(context, fileName);

            // A file that exists but loads as null is treated as unusable. Defaults replace it,
            // and save() overwrites the file so the next load succeeds.
            if (null == tmpConfig) {
                AppLogger.getInstance().log("Load AppConfig Failed", LogLevel.WARNING);

                config = new AppConfig();

                save();
            } else {
                config = tmpConfig;
                logConfig("Load AppConfig : Data", config);
            }
        } else {
            config = new AppConfig();

            // save() already logs the data, so in this branch the defaults are logged twice: once
            // as "Save" and once as "Load".
            save();
            logConfig("Load AppConfig : Data", config);
        }
        // Every branch ends here with Success, including those whose save() returned
        // FailedToSaveAppConfig.
        return ErrorId.Success;
    }

    /**
     * 設定保存
     *
     * @return エラーID
     */
    public ErrorId save() {
        boolean isSucceeded = FileStorage.saveObject(context, fileName, config);
        // The settings are logged whether or not the write succeeded. Only the returned ErrorId
        // tells the two cases apart.
        logConfig("Save AppConfig : Data", config);

        return (isSucceeded) ? ErrorId.Success : ErrorId.FailedToSaveAppConfig;
    }

    /**
     * 説明画面を表示するかどうかのフラグ設定
     *
     * @param operationGuideValid 説明画面設定有効
     * @return エラーID
     */
    public ErrorId setOperationGuideValid(boolean operationGuideValid) {
        // The change is written at once. If the write fails, the in-memory value stays changed and
        // the error ID reports the failure.
        config.setOperationGuideValid(operationGuideValid);

        return save();
    }
}
