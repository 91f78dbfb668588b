/*
 * Reads and writes string values in a private SharedPreferences file whose name the subclass
 * supplies.
 */
package com.zenvoza.usdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值性质数据存储
 * 
 */
public abstract class PreferenceStore {
	private Context context;
	private String prefsName;
	private int mode;

	public PreferenceStore(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
		this.mode = Context.MODE_PRIVATE;
	}

	/**
	 * Looked up again on every access rather than cached.
	 */
	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(prefsName, mode);
	}

	/**
	 * 写入String值
	 */
	protected boolean putString(String key, String value) {
		// commit writes synchronously and returns whether the write succeeded.
		return getPrefs().edit().putString(key, value).commit();
	}

	/**
	 * 读取String值
	 */
	protected String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}
}
