/*
 * Reads app facts from the PackageManager and ActivityManager. When the package or process is not
 * found, each lookup returns an empty or null value instead of throwing.
 */
package com.zenvoza.usdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

public class AppUtil {

	private static final String CHANNEL_KEY = "ZENVOZA_CHANNEL";

	/**
	 * 渠道号：application的meta-data ZENVOZA_CHANNEL，作为文本；没有声明时返回""。
	 * aapt把很长的数字存成float，所以长渠道号要写成 android:value="\ 100000000010"。
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Meta-data may hold any type; SdkStartTest stores Integer 12345 and gets "12345".
			Object value = metaData == null ? null : metaData.get(CHANNEL_KEY);
			// trim removes the leading space that the escaped-space form leaves, so "
			// 100000000010" becomes "100000000010".
			return value == null ? "" : String.valueOf(value).trim();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Finds this process's name by matching its pid in the running-process list; null when nothing
	 * matches.
	 */
	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = Process.myPid();
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	/**
	 * Flags 0 asks only for the basic package fields; null if the package is not found.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
