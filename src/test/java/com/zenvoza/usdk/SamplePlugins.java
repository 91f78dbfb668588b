/*
 * Test plug-ins loaded by name from the test assets; each keeps in a field what the SDK did to it,
 * for the tests to read.
 */
package com.zenvoza.usdk;

import android.app.Activity;
import android.content.Context;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.bridge.AbsSplashPlugin;
import com.zenvoza.usdk.bridge.ISDKApplication;

/** The plug-ins that the test assets name, as a channel would ship them. */
public class SamplePlugins {

	public static class Channel extends AbsSDKPlugin {
		/**
		 * Static so a test can make the next construction throw; tests must reset it afterwards.
		 */
		static boolean failToConstruct;
		int inits;
		/**
		 * The last order passed to pay; null until pay runs.
		 */
		PayParams paid;

		public Channel(Context context) {
			super(context);
			if (failToConstruct) {
				throw new IllegalStateException("channel SDK missing");
			}
		}

		@Override
		public void pay(Activity activity, PayParams payParams) {
			paid = payParams;
		}

		@Override
		public void onUSDKInit() {
			// Counts onUSDKInit calls, one for each initSdk.
			inits++;
		}
	}

	public static class App implements ISDKApplication {
		/**
		 * Static so tests can read it without the instance.
		 */
		static String created;

		@Override
		public void onApplicationPluginCreate(String pluginStr) {
			created = pluginStr;
		}
	}

	public static class Splash extends AbsSplashPlugin {
		public Splash(Context context) {
			super(context);
		}

		String describe() {
			// Exposes the protected settings the loader set.
			return gameLaunchActivity + "," + screenOrientation + "," + isFullScreen + "," + delayTime;
		}
	}
}
