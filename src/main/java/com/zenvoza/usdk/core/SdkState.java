/*
 * Holds the SDK's process-wide state in static fields: application context, plugin, config, event
 * handler, current user, and the game and current activities. initSdk may only run after
 * setInitialized(true). It stores the config and handler, prepares storage directories, fills in
 * the channel id and starts the plugin. In the main process only, it then fetches push notices in
 * the background. The getters for app id, key, channel and orientation return defaults while no
 * config is set, so callers such as PayHelper can read them before initSdk.
 */
package com.zenvoza.usdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.model.Notice;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.dialog.PushMsgActivity;
import com.zenvoza.usdk.util.AppUtil;
import com.zenvoza.usdk.util.Logger;
import com.zenvoza.usdk.request.MessageRequester;
import com.zenvoza.usdk.request.MessageRequester.MessageResult;

public class SdkState {

	public static int getSdkVersionCode() {
		return 106;
	}

	public static String getSdkVersionName() {
		return "1.0.6";
	}

	private static Context appContext;
	private static AbsSDKPlugin plugin;
	private static String sdkTag;
	/**
	 * Set once initSdk has called plugin.onUSDKInit; no shown code clears it.
	 */
	private static boolean pluginInited;
	private static Activity currentActivity;
	private static Activity gameActivity;

	private static SDKConfig sdkConfig;
	private static UserInfo currentUser; // 当前用户
	private static IEventHandler eventHandler; // 接口回调
	private static boolean initialized; // sdk加载初始化

	public static void setGameActivity(Activity gameActivity) {
		SdkState.gameActivity = gameActivity;
	}

	public static void setAppContext(Context appContext) {
		SdkState.appContext = appContext;
	}

	public static void setCurrentUser(UserInfo currentUser) {
		SdkState.currentUser = currentUser;
	}

	public static void setPlugin(AbsSDKPlugin plugin) {
		SdkState.plugin = plugin;
	}

	public static void setSdkTag(String sdkTag) {
		SdkState.sdkTag = sdkTag;
	}

	public static void setInitialized(boolean initialized) {
		SdkState.initialized = initialized;
	}

	/**
	 * Throws IllegalArgumentException when the SDK is not initialized or an argument is null.
	 * Returns false when no plugin was set, with config and handler already stored but the plugin
	 * not started. Returns true otherwise.
	 */
	public static boolean initSdk(SDKConfig sdkConfig, IEventHandler eventHandler) {
		if (!isInitialized()) {
			throw new IllegalArgumentException(
					"ZenvoZaApplication没有实例化. 请继承CGamexApplication，或者在游戏方的Application的onCreate里调用CGamexSDK.onApplicationCreate函数");
		}

		if (sdkConfig == null) {
			throw new IllegalArgumentException("sdkConfig is null.");
		}

		if (eventHandler == null) {
			throw new IllegalArgumentException("eventHandler is null.");
		}

		SdkState.sdkConfig = sdkConfig;
		SdkState.eventHandler = eventHandler;

        // Runs before the channel lookup and plugin start, regardless of whether a plugin is set.
        StoragePaths.ensureDirectories();

		String channelId = AppUtil.getChannel(appContext);
		// A missing or empty channel from AppUtil is replaced by a fixed default, so a non-empty
		// channel id is written into the config.
		if (TextUtils.isEmpty(channelId)) {
			channelId = "100000000010";
		}
		SdkState.sdkConfig.setChannelId(channelId);

		Logger.log("--appid=" + SdkState.sdkConfig.getAppId());
		// The app key is a secret, so only whether it is set gets logged
		Logger.log("--appkey=" + (TextUtils.isEmpty(SdkState.sdkConfig.getAppKey()) ? "" : "******"));
		Logger.log("--channelid=" + SdkState.sdkConfig.getChannelId());
		Logger.log("--orientation=" + SdkState.sdkConfig.getOrientation());

		if (plugin == null) {
			Logger.log("--sdkPlugin is null.");
			return false;
		} else {
			Logger.log("--sdkPlugin=" + plugin.getClass().getName());
			Logger.log("--sdkId=" + plugin.getSdkId());
			Logger.log("--sdkParams=" + plugin.getSDKParams());
			plugin.onUSDKInit();
			pluginInited = true;

			// Only a process whose name equals the package name requests push messages; for
			// package "a.b", a process named "a.b:push" returns true early without requesting.
			String processName = AppUtil.getProcessName(appContext);
			Logger.log("--processName=" + processName);

			PackageInfo packageInfo = AppUtil.getPackageInfo(appContext);
			String packageName = "";
			if (packageInfo != null) {
				packageName = packageInfo.packageName;
			}

			// Push messages are only requested from the main process
			if (processName == null || !processName.equals(packageName)) {
				return true;
			}
			requestPushMessages();
		}

		return true;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		SdkState.currentActivity = currentActivity;
	}

	/**
	 * Starts from the application context, which has no activity task, hence
	 * FLAG_ACTIVITY_NEW_TASK; the Notice travels in the "key_msginfo" extra.
	 */
	private static void showPushMessage(Notice notice) {
		Context context = getAppContext();
		Intent intent = new Intent(context, PushMsgActivity.class);
		intent.putExtra("key_msginfo", notice);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static AbsSDKPlugin getPlugin() {
		return plugin;
	}

	public static String getSdkTag() {
		return sdkTag;
	}
	
	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	public static Activity getGameActivity() {
		return gameActivity;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Logged in simply means a user object has been set; passing null to setCurrentUser makes this
	 * false.
	 */
	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static SDKConfig getSdkConfig() {
		return sdkConfig;
	}

	public static IEventHandler getEventHandler() {
		return eventHandler;
	}

	public static boolean isPluginInited() {
		return pluginInited;
	}

	/**
	 * Returns 0 until a config is set; PayHelper sends this value with each order.
	 */
	public static long getAppId() {
		long appId = 0L;
		if (sdkConfig != null) {
			appId = sdkConfig.getAppId();
		}
		return appId;
	}

	public static String getAppKey() {
		String appKey = "";
		if (sdkConfig != null) {
			appKey = sdkConfig.getAppKey();
		}
		return appKey;
	}

	public static String getChannelId() {
		String channelId = "";
		if (sdkConfig != null) {
			channelId = sdkConfig.getChannelId();
		}
		return channelId;
	}

	/**
	 * Portrait is the default until a config is set.
	 */
	public static int getOrientation() {
		int orientation = Configuration.ORIENTATION_PORTRAIT;
		if (sdkConfig != null) {
			orientation = sdkConfig.getOrientation();
		}
		return orientation;
	}

	/**
	 * Static and only ever increased, so each scheduled notice lands 2000 ms after the previous
	 * one, even across repeated calls of requestPushMessages.
	 */
	private static int pushDelayMs; // 消息推送的累计延时

	/**
	 * The request blocks, so it runs on a new thread and posts display back to the main thread
	 * through UiDispatcher. With an announcement, an update and an activity all present, they show
	 * at 2000, 4000 and 6000 ms in that order; an absent one is skipped without leaving a gap.
	 */
	private static void requestPushMessages() {
		Logger.log("--requestPushMessage.");
		new Thread(new Runnable() {
			@Override
			public void run() {
				MessageRequester requester = new MessageRequester();
				// Declared final so the delayed runnables can capture it.
				final MessageResult result = requester.requestMessages();
				if (result != null && result.isSuccess()) {
					if (result.announcement != null) {
						pushDelayMs += 2000;
						UiDispatcher.postDelayed(new Runnable() {
							@Override
							public void run() {
								showPushMessage(result.announcement);
							}
						}, pushDelayMs);
					}
					if (result.update != null) {
						pushDelayMs += 2000;
						UiDispatcher.postDelayed(new Runnable() {
							@Override
							public void run() {
								showPushMessage(result.update);
							}
						}, pushDelayMs);
					}
					if (result.activity != null) {
						pushDelayMs += 2000;
						UiDispatcher.postDelayed(new Runnable() {
							@Override
							public void run() {
								showPushMessage(result.activity);
							}
						}, pushDelayMs);
					}

				}
			}
		}).start();
	}

}
