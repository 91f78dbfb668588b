/*
 * Tests the pay flow against the game-server stub, with the channel plug-in named in the test
 * assets. setUp resets static SDK state, makes the stub the proxy, runs initSdk and signs in user
 * u42. Each test therefore starts with one signed-in user and no pending order. Tests that need
 * the server's answer poll with TestSupport.waitUntil.
 */
package com.zenvoza.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.bridge.DebugPlugin;
import com.zenvoza.usdk.core.PayHelper;
import com.zenvoza.usdk.core.SdkState;

import gameserver.GameServerStub;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

	/**
	 * Event codes the handler receives; the DebugPlugin test expects none.
	 */
	private final List<Integer> events = new ArrayList<>();
	private GameServerStub server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		server = new GameServerStub("stubs/notices.json");
		server.useAsProxy();
		SDKConfig config = new SDKConfig();
		config.setAppId(10086);
		// The plug-in comes from the manifest application's start, so it is SamplePlugins.Channel.
		SdkState.initSdk(config, (code, data) -> events.add(code));
		UserInfo user = new UserInfo();
		user.setUserId("u42");
		SdkState.setCurrentUser(user);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static PayParams order(int price, String orderId) {
		PayParams params = new PayParams();
		params.setPrice(price);
		params.setOrderId(orderId);
		params.setServerId("s1");
		params.setRoleId("r1");
		return params;
	}

	@Test
	public void channelPluginPaysWithTheServersPayData() throws Exception {
		SamplePlugins.Channel plugin = (SamplePlugins.Channel) SdkState.getPlugin();
		PayHelper.getInstance().startPay(activity, order(6, "G1"));
		// Sent while G1 is still pending, so it is refused and G1 stays the current order.
		PayHelper.getInstance().startPay(activity, order(8, "G2"));
		assertEquals("订单提交中，请稍候..", ShadowToast.getTextOfLatestToast());
		assertEquals("G1", PayHelper.getInstance().getCurrentOrderId());

		// startPay returns before the server replies; wait until the plug-in has the order.
		TestSupport.waitUntil(() -> plugin.paid != null);
		assertEquals("G1", plugin.paid.getOrderId());
		// Price 6 reaches the server as money=600, with appid from the config and userid from the
		// current user.
		assertTrue(plugin.paid.getServerPayData(),
				plugin.paid.getServerPayData().endsWith("&outorderid=G1&userid=u42&appid=10086&money=600"));
	}

	@Test
	public void refusedSecondStartLeavesNoDialogShowing() throws Exception {
		// A proxy that accepts but never answers keeps the first order pending until it closes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Points Java's HTTP proxy at the silent socket, so G6 neither succeeds nor fails
			// while the socket is open.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			PayHelper.getInstance().startPay(activity, order(6, "G6"));
			TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
			// Refused because G6 is still pending; it must not leave a dialog of its own up.
			PayHelper.getInstance().startPay(activity, order(8, "G7"));
		}
		// Closing the socket ends G6's connection, so G6 fails now rather than after the 15 s read
		// timeout.
		TestSupport.waitUntil(() -> "订单提交失败，请重试.".equals(ShadowToast.getTextOfLatestToast()));
		// G6's progress dialog has been dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedOrderGivesToast() throws Exception {
		// The stub refuses an order with price 0, so pay is never reached.
		PayHelper.getInstance().startPay(activity, order(0, "G3"));
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交失败，请重试.", ShadowToast.getTextOfLatestToast());
		assertNull(((SamplePlugins.Channel) SdkState.getPlugin()).paid);
	}

	@Test
	public void startPayChecksActivityParamsAndOrderId() {
		// Each bad input is refused at once with its own toast, so no idle is needed.
		PayHelper.getInstance().startPay(null, order(6, "G4"));
		assertEquals("activity is null.", ShadowToast.getTextOfLatestToast());
		PayHelper.getInstance().startPay(activity, null);
		assertEquals("payParams is null.", ShadowToast.getTextOfLatestToast());
		PayHelper.getInstance().startPay(activity, order(6, ""));
		assertEquals("充值订单号不能为空哦.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void debugPluginSkipsTheServerAndShowsTheOrder() {
		SdkState.setPlugin(new DebugPlugin(RuntimeEnvironment.getApplication()));
		// With the server stopped, the toast below shows that the debug path needs no request.
		server.stop();
		PayHelper.getInstance().startPay(activity, order(6, "G5"));
		// Runs the toast that was posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("调试支付(未扣款)：订单G5，金额6", ShadowToast.getTextOfLatestToast());
		// No event reaches the game on the debug path.
		assertTrue(events.isEmpty());
	}
}
