/*
 * Tests SDK start-up: ZenvoZaApplication loading plug-ins from the test assets, the fallbacks when
 * a plug-in cannot be built, initSdk's checks and side effects, event delivery through
 * UiDispatcher, and AppSettings storage. Robolectric creates the manifest application before each
 * test, so the start has already run when a test begins.
 */
package com.zenvoza.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.ZenvoZaApplication;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.bridge.DebugPlugin;
import com.zenvoza.usdk.core.SdkState;
import com.zenvoza.usdk.core.StoragePaths;
import com.zenvoza.usdk.core.UiDispatcher;
import com.zenvoza.usdk.plugins.PluginLoader;
import com.zenvoza.usdk.settings.AppSettings;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

	private final IEventHandler ignore = (code, data) -> {};
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startLoadsThePluginsThatTheAssetsName() {
		// Robolectric uses the manifest's application class, so its onCreate has already run.
		assertTrue(app instanceof ZenvoZaApplication);
		assertTrue(SdkState.isInitialized());
		assertSame(app, SdkState.getAppContext());
		AbsSDKPlugin plugin = SdkState.getPlugin();
		assertTrue(plugin instanceof SamplePlugins.Channel);
		// sdkId comes from the test sdk_plugin.cfg.
		assertEquals("200000000001", plugin.getSdkId());
		// The app plug-in gets application_plugin.cfg verbatim, trailing newline included.
		assertEquals("{\"plugin_name\": \"com.zenvoza.usdk.SamplePlugins$App\"}\n",
				SamplePlugins.App.created);
		// is_debug "1" turned the log on
		assertFalse(ShadowLog.getLogsForTag("ZenvoZa").isEmpty());
	}

	@Test
	public void missingOrBrokenSdkPluginCfgGivesDebugPlugin() {
		// Hides the app's assets by returning the system ones, so no sdk_plugin.cfg is found.
		Context noAssets = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		AbsSDKPlugin missing = PluginLoader.createSdkPlugin(noAssets);
		assertTrue(missing instanceof DebugPlugin);
		// DebugPlugin still gets an sdkId, 100000000010.
		assertEquals("100000000010", missing.getSdkId());

		// A constructor that throws also leads to DebugPlugin.
		SamplePlugins.Channel.failToConstruct = true;
		try {
			AbsSDKPlugin broken = PluginLoader.createSdkPlugin(app);
			assertTrue(broken instanceof DebugPlugin);
			assertEquals("100000000010", broken.getSdkId());
		} finally {
			// The flag is static, so it is cleared even when an assert fails.
			SamplePlugins.Channel.failToConstruct = false;
		}
	}

	@Test
	public void initSdkRefusesWithoutStartConfigHandlerOrPlugin() {
		// initSdk throws IllegalArgumentException when the start has not run, the config is null
		// or the handler is null; with no plug-in it returns false.
		SdkState.setInitialized(false);
		assertThrows(IllegalArgumentException.class, () -> SdkState.initSdk(new SDKConfig(), ignore));
		SdkState.setInitialized(true);
		assertThrows(IllegalArgumentException.class, () -> SdkState.initSdk(null, ignore));
		assertThrows(IllegalArgumentException.class, () -> SdkState.initSdk(new SDKConfig(), null));

		SdkState.setPlugin(null);
		assertFalse(SdkState.initSdk(new SDKConfig(), ignore));
	}

	@Test
	public void initSdkMakesFoldersReadsChannelAndInitsPlugin() {
		// Before initSdk the getters report the SDKConfig defaults.
		assertEquals(0, SdkState.getAppId());
		assertEquals("", SdkState.getAppKey());
		assertEquals("", SdkState.getChannelId());
		assertEquals(Configuration.ORIENTATION_PORTRAIT, SdkState.getOrientation());

		SDKConfig config = new SDKConfig();
		config.setAppId(10086);
		config.setAppKey("secret");
		config.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		assertTrue(SdkState.initSdk(config, ignore));
		// Robolectric leaves external storage unmounted, so no folder is made, yet initSdk still
		// succeeds.
		assertFalse(new File(StoragePaths.appRoot).exists()); // storage not mounted
		// With no ZENVOZA_CHANNEL meta-data the channel is 100000000010.
		assertEquals("100000000010", SdkState.getChannelId()); // the app declares none
		assertEquals(10086, SdkState.getAppId());
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, SdkState.getOrientation());
		// onUSDKInit ran once for this one initSdk.
		assertEquals(1, ((SamplePlugins.Channel) SdkState.getPlugin()).inits);

		// Mount storage and declare the channel as an int, then init again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bundle metaData = new Bundle();
		metaData.putInt("ZENVOZA_CHANNEL", 12345); // as aapt stores a short number
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = metaData;
		assertTrue(SdkState.initSdk(config, ignore));
		assertTrue(new File(StoragePaths.configDir).isDirectory());
		// AppUtil.getChannel turns Integer 12345 into "12345".
		assertEquals("12345", SdkState.getChannelId());
	}

	@Test
	public void eventsReachTheHandlerOnTheMainThreadAfterInit() throws Exception {
		List<Integer> received = new ArrayList<>();
		// No handler is set yet, so this event is never delivered.
		UiDispatcher.dispatchEvent(1, null); // before init: dropped
		shadowOf(Looper.getMainLooper()).idle();

		SdkState.initSdk(new SDKConfig(), (code, data) -> {
			// The handler throws on event 2, yet the later events still arrive, so received ends
			// as 3, 4.
			if (code == 2) {
				throw new IllegalStateException("game bug");
			}
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			received.add(code);
		});
		// Dispatches from a worker thread; the handler still runs on the main looper.
		Thread worker = new Thread(() -> {
			UiDispatcher.dispatchEvent(2, null);
			UiDispatcher.dispatchEvent(3, new Bundle());
			UiDispatcher.post(() -> received.add(4));
			UiDispatcher.postDelayed(() -> received.add(5), 1000);
		});
		worker.start();
		worker.join();
		// Runs event 3 and the post of 4, but not the task delayed by 1000 ms.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(3, 4), received);
		// Advancing the clock by 1 s runs the delayed 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(3, 4, 5), received);
	}

	@Test
	public void splashPluginAndChannelParamsComeFromAssets() {
		SamplePlugins.Splash splash = (SamplePlugins.Splash) PluginLoader.createSplashPlugin(app);
		// Values from the test splash_plugin.cfg, joined by describe.
		assertEquals("com.example.game.MainActivity,0,1,2000", splash.describe());
		// getSDKParams returns the tsdk_params.cfg text, trailing newline included.
		assertEquals("{\"channel_key\": \"k1\"}\n", SdkState.getPlugin().getSDKParams());
	}

	@Test
	public void settingsKeepDebugUserAndEachPushMsgIdOnce() {
		AppSettings settings = AppSettings.getPrefs();
		settings.setDebugUserName("tester");
		settings.setDebugUserPwd("pw");
		// n1, added twice, is stored once.
		settings.addPushMsgId("n1");
		settings.addPushMsgId("n2");
		settings.addPushMsgId("n1");

		// A fresh AppSettings on the same prefs name sees the saved values.
		AppSettings reread = new AppSettings(app, "zenvoza_setting");
		assertEquals("tester", reread.getDebugUserName());
		assertEquals("pw", reread.getDebugUserPwd());
		// Ids are kept comma-separated in the order they were first added.
		assertEquals("n1,n2", reread.getPushMsgIds());
		assertTrue(reread.containsPushMsgId("n2"));
		// Matching is by whole id: "n" is not found, though n1 and n2 start with it.
		assertFalse(reread.containsPushMsgId("n"));
	}
}
