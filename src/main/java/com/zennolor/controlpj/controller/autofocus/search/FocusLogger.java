/*
 * Writes the text, with a fixed prefix, to the Android info log under one tag; does nothing while
 * ApplicationInfo.logEnabled is false.
 */
package com.zennolor.controlpj.controller.autofocus.search;

import android.util.Log;

import com.zennolor.controlpj.common.ApplicationInfo;

public final class FocusLogger {

	/**
	 * Logに表示します。
	 * @param text 表示する文字列
	 */
	public static void log(String text )
	{
		if (!ApplicationInfo.logEnabled) {
			return;
		}

		String tag = "[FocusLevel] %s";
		Log.i("Logger",String.format(tag, text));

	}
}
