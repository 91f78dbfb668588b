/*
 * Base for a splash-screen plug-in; it only holds settings that PluginLoader.createSplashPlugin
 * copies in from the config for subclasses to read. Orientation and full-screen arrive as text,
 * "0" and "1" in SdkStartTest, and the delay as 2000.
 */
package com.zenvoza.usdk.bridge;

import android.content.Context;

/**
 * 闪屏插件，在assets/splash_plugin.cfg中配置
 */
public abstract class AbsSplashPlugin {

	protected Context context;
	protected String gameLaunchActivity; // 闪屏后启动的游戏Activity类名
	protected String screenOrientation;
	protected String isFullScreen;
	protected long delayTime; // 毫秒
	protected String extra;

	public AbsSplashPlugin(Context context) {
		this.context = context;
	}

	public void setGameLaunchActivityString(String gameLaunchActivity) {
		this.gameLaunchActivity = gameLaunchActivity;
	}

	public void setScreenOrientationString(String screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public void setIsFullScreen(String isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
