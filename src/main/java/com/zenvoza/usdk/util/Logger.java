/*
 * Debug logging under tag ZenvoZa, off until setDebugEnabled(true); SdkStartTest checks this tag.
 */
package com.zenvoza.usdk.util;

import android.util.Log;

/**
 * 调试日志，sdk_plugin.cfg的is_debug为"1"时打开
 */
public class Logger {

	private static final String TAG = "ZenvoZa";
	private static boolean debugEnabled;

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void log(String msg) {
		if (debugEnabled) {
			Log.d(TAG, msg);
		}
	}
}
