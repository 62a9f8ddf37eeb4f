/*
 * Keeps one process-wide demo-mode flag. load restores it from private shared preferences.
 * setEnabled persists it and tells ProjectorInfoManager to apply it.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennolor.controlpj.MyApplication;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;

/**
 * デモーモード情報
 */
public class DemoMode {

    private static final DemoMode instance = new DemoMode();

    public static DemoMode getInstance() {
        return instance;
    }

    // デモーモードか
    private boolean enabled;

    /**
     * デモーモードか
     *
     * @return true = デモーモード
     */
    public boolean isEnabled() {
        // Stays false until load runs, because the field starts out false.
        return enabled;
    }

    /**
     * 読み込み
     */
    public void load() {
        SharedPreferences preference = MyApplication.getInstance().getSharedPreferences("demomode.xml", Context.MODE_PRIVATE);
        // A missing key yields false, so a fresh install starts outside demo mode.
        enabled = preference.getBoolean("KEY_ENABLE", false);
        AppLogger.getInstance().log("demo mode: " + enabled, LogLevel.NORMAL);
    }

    /**
     * デモーモードか
     *
     * @param en true = デモーモード
     */
    public void setEnabled(boolean en) {
        AppLogger.getInstance().log("#save: enable=" + en, LogLevel.NORMAL);

        // Set before notifying ProjectorInfoManager so that isEnabled already returns the new
        // value during that call.
        enabled = en;

        SharedPreferences preference = MyApplication.getInstance().getSharedPreferences("demomode.xml", Context.MODE_PRIVATE);
        // apply changes the in-memory preference at once and writes it to disk in the background.
        preference.edit().putBoolean("KEY_ENABLE", enabled).apply();

        // デモーモードを適用
        ProjectorInfoManager.getInstance().onChangeDemoMode();
    }
}
