/*
 * When Android creates the application, marks the SDK started and loads the channel and
 * application plug-ins; initSdk throws IllegalArgumentException if this has not run.
 */
package com.zenvoza.usdk.api;

import android.app.Application;

import com.zenvoza.usdk.core.SdkState;
import com.zenvoza.usdk.plugins.PluginLoader;

/**
 * SDK的启动：游戏的AndroidManifest.xml把它声明为application
 */
public class ZenvoZaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SdkState.setAppContext(getApplicationContext());
		SdkState.setInitialized(true);
		SdkState.setPlugin(PluginLoader.createSdkPlugin(this));
		PluginLoader.createApplicationPlugin(this);
	}
}
