/*
 * Tests the server calls against the game-server stub, which serves stubs/notices.json and acts as
 * the HTTP proxy for any host. One test follows initSdk's notice fetch through to PushMsgActivity;
 * the other checks the reply body from DispatchRequester and the cases where it returns null.
 */
package com.zenvoza.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.core.SdkState;
import com.zenvoza.usdk.dialog.PushMsgActivity;
import com.zenvoza.usdk.model.Notice;
import com.zenvoza.usdk.request.DispatchRequester;
import com.zenvoza.usdk.settings.AppSettings;

import gameserver.GameServerStub;

import java.time.Duration;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RequesterTest {

	private GameServerStub server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		server = new GameServerStub("stubs/notices.json");
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void noticesOpenPushMsgActivityTwoSecondsApart() throws Exception {
		SdkState.initSdk(new SDKConfig(), (code, data) -> {});
		// Wait until the fetched notices are scheduled on the main looper; advancing the clock
		// before that would skip nothing.
		TestSupport.waitUntil(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		String[] expected = { "10000 Server maintenance", "10001 New version 1.1", "10002 Double gold" };
		// Each notice starts its activity only after 2 more seconds, in the order 10000, 10001,
		// 10002.
		for (String notice : expected) {
			assertNull(app.getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent intent = app.getNextStartedActivity();
			Notice shown = (Notice) intent.getSerializableExtra("key_msginfo");
			assertEquals(notice, shown.msgType + " " + shown.title);

			Activity activity = Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get();
			// Child 0 is the title and child 1 the content, as PushMsgActivity adds them.
			ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(shown.title, ((TextView) layout.getChildAt(0)).getText().toString());
			assertEquals(shown.content, ((TextView) layout.getChildAt(1)).getText().toString());
			// Showing a notice stores its msgId.
			assertTrue(AppSettings.getPrefs().containsPushMsgId(shown.msgId));
			// a notice already shown is not shown again
			assertTrue(Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get().isFinishing());
		}
	}

	@Test
	public void dispatchRequestReturnsTheReplyBody() {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("cmd", 7);
		String reply = "[{\"cmd\":7,\"code\":0,\"message\":\"unknown cmd 7\"}]";
		// The stub answers an unknown cmd with code 0 and this message; requests to the default
		// URL and to another host both reach it and return the raw reply.
		assertEquals(reply, new DispatchRequester().request(params).getData());
		assertEquals(reply, new DispatchRequester()
				.requestWithUrl("http://i.other.example/index.php", params).getData());

		// A path the stub does not serve, a null URL and null params each give null instead of a
		// result.
		assertNull(new DispatchRequester().requestWithUrl("http://i.other.example/gone", params));
		assertNull(new DispatchRequester().requestWithUrl(null, params));
		assertNull(new DispatchRequester().request(null));
	}
}
