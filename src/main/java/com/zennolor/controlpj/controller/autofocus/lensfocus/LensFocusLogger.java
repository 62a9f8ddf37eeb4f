/*
 * Writes a message to the Android info log, under the tag "Logger" and with a "[LensFocus] "
 * prefix, only when ApplicationInfo.isDebug is true.
 */
package com.zennolor.controlpj.controller.autofocus.lensfocus;

import android.util.Log;

import com.zennolor.controlpj.common.ApplicationInfo;

/************************************************************************
 * オートフォーカス機能ログ
 ***********************************************************************/
public final class LensFocusLogger {
    public static void log(String msg) {

        if(!ApplicationInfo.isDebug) {
            return;
        }
        String _msg = String.format("[LensFocus] %s", msg);
        Log.i("Logger", _msg);
    }
}
