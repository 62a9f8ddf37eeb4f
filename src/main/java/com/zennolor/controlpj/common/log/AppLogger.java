/*
 * Keeps one in-memory log buffer for the whole app and writes it to a CSV file on request. log,
 * logList and logBytes format timestamped entries; they go to logcat and, when file logging is on,
 * into the shared lines list. When focus logging is on at class load, the buffer starts with a
 * device header. logElapsed then adds rows of milliseconds since that moment. saveLog writes the
 * whole list to a new file named by the current second, and nothing in this class ever clears the
 * list, so each save holds every entry since startup.
 */
package com.zennolor.controlpj.common.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * アプリケーションロガー
 */
public class AppLogger {
    /**
     * Created eagerly when the class loads, so startTime is the first time the class is touched.
     * The focus header depends on the flag value at that moment, not at save time.
     */
    private static AppLogger instance = new AppLogger();
    /**
     * Every entry already ends with CommonUtils.LINE_SEPARATOR, so saveToFile writes them back to
     * back without adding separators.
     */
    private ArrayList<String> lines;
    private long startTime;

    private AppLogger() {
        lines = new ArrayList<>();
        startTime = (new Date()).getTime();

        // Rows added later by logElapsed must follow these columns: elapsed milliseconds first,
        // then comma-separated fields supplied by the caller.
        if (ApplicationInfo.isFocusLogEnabled) {
            String newLine = CommonUtils.LINE_SEPARATOR;
            lines.add(String.format("名前," + "%s" + newLine, android.os.Build.MODEL));
            lines.add(String.format("OSバージョン," + "%s" + newLine, Build.VERSION.RELEASE));
            lines.add("" + newLine);
            lines.add("経過時間,判定,FocusLevel,IISフィルタ結果,コマンド" + newLine);
        }
    }

    public static AppLogger getInstance() {
        return instance;
    }

    /**
     * ログファイル出力
     *
     * @param context コンテキスト
     */
    private void saveToFile(Context context) {
        // The early return covers only the case where both flags are off. log() adds to lines only
        // with file logging on, and logElapsed() adds only with focus logging on, so either flag
        // alone is enough to write what was collected.
        if (!ApplicationInfo.isFileLogEnabled && !ApplicationInfo.isFocusLogEnabled) {
            return;
        }

        Date now = new Date();
        // The 14-digit second-resolution stamp gives each save its own file. Two saves in the same
        // second share a name, and the later FileOutputStream truncates the earlier file.
        String fileName = String.format("/log_Android_%s.csv",
                String.format("%s", new SimpleDateFormat("yyyyMMddHHmmss").format(now)));
        String dirPath = context.getExternalFilesDir(null) + "/controlpj";

        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the final controlpj level and its result is not checked. If the
            // directory cannot be made, the open below throws an IOException, and no file is
            // written and no error is reported.
            dir.mkdir();
        }

        try (FileOutputStream fos = new FileOutputStream(dirPath + fileName);
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos))) {
            for (String line : lines) {
                bw.write(line);
            }
            bw.flush();
        } catch (IOException e) {
            // NOP
        }
    }


    /**
     * ログ保存
     *
     * @param context コンテキスト
     */
    public void saveLog(Context context) {
        saveToFile(context);
    }

    /**
     * ログ登録
     *
     * @param message  メッセージ
     * @param logLevel ログレベル
     */
    public void log(String message, LogLevel logLevel) {
        // When both logcat and file logging are off, the method returns before any formatting, so
        // disabled logging costs only this check.
        if (!ApplicationInfo.isLogcatEnabled && !ApplicationInfo.isFileLogEnabled) {
            return;
        }
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // Each entry has the form "<yyyy/MM/dd HH:mm:ss> [WARNING] message" followed by one
        // separator. The level name comes from the enum's toString.
        String logContent = String.format("%s [%s] %s" + CommonUtils.LINE_SEPARATOR,
                sdf.format(now), logLevel.toString(), message);
        if (ApplicationInfo.isLogcatEnabled) {
            // Every entry goes to logcat at info priority under the tag "Logger", whatever
            // logLevel is; the level shows only inside the text.
            Log.i("Logger", logContent);
        }
        if (ApplicationInfo.isFileLogEnabled) {
            lines.add(logContent);
        }
    }

    /**
     * リストログ登録
     *
     * @param message  メッセージ
     * @param list     リスト
     * @param logLevel ログレベル
     */
    public void logList(String message, ArrayList<String> list, LogLevel logLevel) {
        if (!ApplicationInfo.isLogcatEnabled && !ApplicationInfo.isFileLogEnabled) {
            return;
        }

        // The message and each list item get their own line. The whole block then passes through
        // log(), so only the first line carries the timestamp and level, and the block ends with
        // two separators.
        StringBuilder sb = new StringBuilder();

        sb.append(message + CommonUtils.LINE_SEPARATOR);
        for (String key : list) {
            sb.append(key + CommonUtils.LINE_SEPARATOR);
        }
        log(sb.toString(), logLevel);
    }

    /**
     * バイト列ログ登録
     *
     * @param bytes    バイト列
     * @param logLevel ログレベル
     */
    public void logBytes(byte[] bytes, LogLevel logLevel) {
        StringBuilder sb = new StringBuilder();

        // There is no flag check, so the hex text is built even when log() will drop it. Each byte
        // becomes two uppercase hex digits and a space; for example {0x0A, (byte) -1} gives "0A FF
        // ", because the formatter shows negative bytes as their unsigned value.
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        log(sb.toString(), logLevel);
    }

    /**
     * 経過時間ログ記録
     */
    public void logElapsed(String value) {
        // For example, 1234 ms after startup and value ",X" produce the row "1234,X". Callers pass
        // value with a leading comma so that it fills the columns after the elapsed time.
        long elapsed = (new Date()).getTime() - startTime;
        String log = String.format("%d%s" + CommonUtils.LINE_SEPARATOR, elapsed, value);
        if (ApplicationInfo.isFocusLogEnabled) {
            lines.add(log);
        }
    }
}
