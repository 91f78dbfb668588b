/*
 * Builds the three pluggable parts of the SDK from JSON config files read through FileUtils: an
 * application hook, the SDK plugin and a splash plugin. Each is named by its plugin_name class,
 * created by reflection, then given the remaining config values through setters. The application
 * and splash loaders return null when their file is empty or any step fails. The SDK loader falls
 * back to a DebugPlugin instead, so a normal return always carries a plugin. readSdkParams hands
 * back its file's text unparsed.
 */
package com.zenvoza.usdk.plugins;

import android.content.Context;
import android.text.TextUtils;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.bridge.AbsSplashPlugin;
import com.zenvoza.usdk.bridge.DebugPlugin;
import com.zenvoza.usdk.bridge.ISDKApplication;
import com.zenvoza.usdk.util.FileUtils;
import com.zenvoza.usdk.util.Logger;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public class PluginLoader {

	/**
	 * Uses the no-argument constructor of the named class, and passes the whole raw config string,
	 * not only the name, to onApplicationPluginCreate.
	 */
	public static ISDKApplication createApplicationPlugin(Context context) {
		String pluginStr = FileUtils.readFile(context,
				"application_plugin.cfg");
		Logger.log("PluginLoader.createApplicationPlugin->pluginStr="
				+ pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				if (TextUtils.isEmpty(pluginName)) {
					return null;
				}
				Class<?> pluginClass = Class.forName(pluginName);
				ISDKApplication application = (ISDKApplication) pluginClass
						.newInstance();
				application.onApplicationPluginCreate(pluginStr);
				return application;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static AbsSDKPlugin createSdkPlugin(Context context) {
		AbsSDKPlugin sdkPlugin = null;
		String pluginStr = FileUtils.readFile(context,
				"sdk_plugin.cfg");
		Logger.log("PluginLoader.createSdkPlugin->pluginStr=" + pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				String sdkId = obj.optString("sdk_id", "");
				String isDebug = obj.optString("is_debug", "");
				String extra = obj.optString("extra", "");
				// Debug logging is switched on before the class is loaded, so it stays on even if
				// loading then fails and the fallback is used.
				if ("1".equals(isDebug)) {
					Logger.setDebugEnabled(true);
				}
				// The class must declare a constructor taking a Context; an empty plugin_name
				// makes forName throw, which also leads to the fallback below.
				Class<?> pluginClass = Class.forName(pluginName);
				Constructor<?> constructor = pluginClass
						.getDeclaredConstructor(Context.class);
				sdkPlugin = (AbsSDKPlugin) constructor
						.newInstance(context);
				sdkPlugin.setSdkId(sdkId);
				sdkPlugin.setIsDebug(isDebug);
				sdkPlugin.setExtra(extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached with null when the config is empty or any step above threw before the plugin was
		// built.
		if (sdkPlugin == null) {
			sdkPlugin = new DebugPlugin(context);
			sdkPlugin.setSdkId("100000000010");// 调试插件使用默认的sdk id
		}
		return sdkPlugin;
	}

	public static AbsSplashPlugin createSplashPlugin(Context context) {
		String pluginStr = FileUtils.readFile(context,
				"splash_plugin.cfg");
		Logger.log("PluginLoader.createSplashPlugin->pluginStr=" + pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				String gameLaunchActivity = obj.optString(
						"game_launch_activity", "");
				String screenOrientation = obj.optString("screen_orientation",
						"0");
				String isFullScreen = obj.optString("is_full_screen", "1");
				String extra = obj.optString("extra", "");
				// Absent keys give orientation "0", full screen "1" and delay 2000; the values are
				// passed to the plugin as given, without checks.
				long delayTime = obj.optLong("delay_time", 2000);
				Class<?> pluginClass = Class.forName(pluginName);
				Constructor<?> constructor = pluginClass
						.getDeclaredConstructor(Context.class);
				AbsSplashPlugin splashPlugin = (AbsSplashPlugin) constructor
						.newInstance(context);
				splashPlugin.setGameLaunchActivityString(gameLaunchActivity);
				splashPlugin.setScreenOrientationString(screenOrientation);
				splashPlugin.setIsFullScreen(isFullScreen);
				splashPlugin.setDelayTime(delayTime);
				splashPlugin.setExtra(extra);
				return splashPlugin;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 读出渠道参数的数据
	 */
	public static String readSdkParams(Context context) {
		String sdkParams = FileUtils.readFile(context,
				"tsdk_params.cfg");
		Logger.log("PluginLoader.readSdkParams->sdkParams=" + sdkParams);
		return sdkParams;
	}

}
