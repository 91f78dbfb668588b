/*
 * Runs the whole game-side flow on Robolectric against a local game-server stub: initSdk with an
 * event handler, a signed-in user, one pay order, then the server notices. The pay path runs from
 * startPay through the server order to DemoChannelPlugin.pay, which sends event 200 back to the
 * handler; the handler sets payDataReturned, and that ends the wait loop. Results go to standard
 * out, with no assertions.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.core.PayHelper;
import com.zenvoza.usdk.core.SdkState;
import com.zenvoza.usdk.dialog.PushMsgActivity;

import gameserver.GameServerStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's part, with Robolectric as Android and the manifest's ZenvoZaApplication as the app:
 * mvn -q test -Dtest=ExampleGame -Dsdk.assets=example/assets
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	private boolean payDataReturned;

	@Test
	public void play() throws Exception {
		GameServerStub server = new GameServerStub("stubs/notices.json");
		// The SDK's HTTP calls reach this stub, which serves stubs/notices.json, for as long as it
		// acts as the proxy.
		server.useAsProxy();
		try {
			SDKConfig config = new SDKConfig();
			config.setAppId(10086);
			config.setAppKey("demo-key");
			// The handler runs on the main looper; event 200 carries DemoChannelPlugin's pay data
			// and ends the wait loop below.
			SdkState.initSdk(config, (code, data) -> {
				System.out.println("event " + code + ": paydata=" + data.getString("paydata"));
				payDataReturned = true;
			});
			// The channel plug-in was loaded from example/assets when the application started.
			System.out.println("channel plug-in: " + SdkState.getPlugin().getClass().getName()
					+ ", channel id " + SdkState.getChannelId());

			// what the channel plug-in does once its login succeeds
			UserInfo user = new UserInfo();
			user.setUserId("player-1");
			SdkState.setCurrentUser(user);

			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			PayParams params = new PayParams();
			params.setPrice(6);
			params.setOrderId("G1001");
			params.setServerId("s1");
			params.setRoleId("hero");
			PayHelper.getInstance().startPay(game, params);
			// startPay returns before the order is placed. Each pass sleeps 25 ms and then runs
			// whatever was posted to the main looper, giving up after 200 passes, about 5 s.
			for (int i = 0; i < 200 && !payDataReturned; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("pay data from the server: " + params.getServerPayData());
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

			// the notices that initSdk asked for open 2 s apart
			Application app = RuntimeEnvironment.getApplication();
			// Three passes for the three notices; a pass that finds no started activity is
			// skipped.
			for (int i = 0; i < 3; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				Intent intent = shadowOf(app).getNextStartedActivity();
				if (intent == null) {
					continue;
				}
				Activity notice = Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get();
				ViewGroup content = notice.findViewById(android.R.id.content);
				// Child 0 is the title and child 1 the content, in the order PushMsgActivity adds
				// them.
				ViewGroup layout = (ViewGroup) content.getChildAt(0);
				System.out.println("notice shown: " + ((TextView) layout.getChildAt(0)).getText()
						+ " - " + ((TextView) layout.getChildAt(1)).getText());
			}
		} finally {
			// Stops the stub even when a step throws.
			server.stop();
		}
	}
}
