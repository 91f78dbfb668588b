/*
 * Keeps SDK settings in one shared-preferences file: the debug login name and password, and the
 * push message ids already handled, stored together as one comma-joined string.
 */
package com.zenvoza.usdk.settings;

import android.content.Context;
import android.text.TextUtils;

import com.zenvoza.usdk.core.SdkState;

/**
 * 存储各种配置参数的地方
 */
public class AppSettings extends PreferenceStore {

	private static AppSettings instance;

	public AppSettings(Context context, String prefsName) {
		super(context, prefsName);
	}

	/**
	 * Lazily creates the shared instance under the class lock; SdkState must already hold the
	 * application context at the first call.
	 */
	public static AppSettings getPrefs() {
		synchronized (AppSettings.class) {
			if (instance == null) {
				Context context = SdkState.getAppContext();
				instance = new AppSettings(context,
						"zenvoza_setting");
			}
			return instance;
		}
	}

	/**
	 * 保存调试版本的用户登录名字
	 */
	public void setDebugUserName(String userName) {
		putString("debug_user_name", userName);
	}

	/**
	 * 保存调试版本的用户登录密码
	 */
	public void setDebugUserPwd(String pwd) {
		putString("debug_user_pwd", pwd);
	}

	/**
	 * 获取调试版本用户用户登录名字
	 */
	public String getDebugUserName() {
		return getString("debug_user_name", "");
	}

	/**
	 * 获取调试版本用户用户登录密码
	 */
	public String getDebugUserPwd() {
		return getString("debug_user_pwd", "");
	}

	/**
	 * 增加一个已处理过的推送msgId
	 */
	public void addPushMsgId(String msgId) {
		if (TextUtils.isEmpty(msgId)) {
			return;
		}
		// Duplicates are skipped, and each new id is appended: an empty list plus a gives a, and
		// adding b then gives a,b.
		if (!containsPushMsgId(msgId)) {
			String msgIds = getPushMsgIds();
			if (!TextUtils.isEmpty(msgIds)) {
				msgIds += "," + msgId;
			} else {
				msgIds = msgId;
			}
			putString("cgx_push_msg_id_list", msgIds);
		}
	}

	/**
	 * 获取多个已经处理过的推送msgId的组合
	 */
	public String getPushMsgIds() {

		return getString("cgx_push_msg_id_list", "");
	}

	/**
	 * 判断是否包含某个已处理过的推送msgId
	 */
	public boolean containsPushMsgId(String msgId) {
		String msgIds = getPushMsgIds();
		if (!TextUtils.isEmpty(msgIds)) {
			// Compares whole ids after splitting on commas, so an id that itself contains a comma
			// can never be matched.
			String[] strs = msgIds.split(",");
			for (String str : strs) {
				if (msgId.equals(str)) {
					return true;
				}
			}
		}
		return false;
	}
}
