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

	public static ISDKApplication createApplicationPlugin(Context context) {
		String pluginStr = FileUtils.readFile(context,
				"application_plugin.cfg");
		Logger.log("PluginsManager.createProxyApplicationPlugin->pluginStr="
				+ pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				if (TextUtils.isEmpty(pluginName)) {
					return null;
				}
				Class<?> localClass = Class.forName(pluginName);
				ISDKApplication application = (ISDKApplication) localClass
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
		Logger.log("PluginsManager.createSDKPlugin->pluginStr=" + pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				String sdkId = obj.optString("sdk_id", "");
				String isDebug = obj.optString("is_debug", "");
				String extra = obj.optString("extra", "");
				if ("1".equals(isDebug)) {
					Logger.setDebugEnabled(true);
				}
				Class<?> localClass = Class.forName(pluginName);
				Constructor<?> localConstructor = localClass
						.getDeclaredConstructor(new Class[] { Context.class });
				sdkPlugin = (AbsSDKPlugin) localConstructor
						.newInstance(new Object[] { context });
				sdkPlugin.setSdkId(sdkId);
				sdkPlugin.setIsDebug(isDebug);
				sdkPlugin.setExtra(extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (sdkPlugin == null) {
			sdkPlugin = new DebugPlugin(context);
			sdkPlugin.setSdkId("100000000010");// 调试插件使用默认的sdk id
		}
		return sdkPlugin;
	}

	public static AbsSplashPlugin createSplashPlugin(Context context) {
		String pluginStr = FileUtils.readFile(context,
				"splash_plugin.cfg");
		Logger.log("PluginsManager.createSplashPlugin->pluginStr=" + pluginStr);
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
				long delayTime = obj.optLong("delay_time", 2000);
				Class<?> localClass = Class.forName(pluginName);
				Constructor<?> localConstructor = localClass
						.getDeclaredConstructor(new Class[] { Context.class });
				AbsSplashPlugin splashPlugin = (AbsSplashPlugin) localConstructor
						.newInstance(new Object[] { context });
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
		Logger.log("PluginsManager.readSDKParams->sdkParams=" + sdkParams);
		return sdkParams;
	}

}
