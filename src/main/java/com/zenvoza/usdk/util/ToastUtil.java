/*
 * Shows a short toast through the app context held by SdkState, which ZenvoZaApplication.onCreate
 * sets.
 */
package com.zenvoza.usdk.util;

import android.widget.Toast;

import com.zenvoza.usdk.core.SdkState;

public class ToastUtil {

	/**
	 * 在主线程调用
	 */
	public static void show(String msg) {
		Toast.makeText(SdkState.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
