package example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.core.UiDispatcher;
import com.zenvoza.usdk.util.ToastUtil;

/**
 * The example's channel plug-in, named by example/assets/sdk_plugin.cfg. A real channel opens its
 * pay screen with the pay data; this one shows the order and hands the pay data back to the game.
 */
public class DemoChannelPlugin extends AbsSDKPlugin {

	public static final int EVENT_PAY_DATA = 200;

	public DemoChannelPlugin(Context context) {
		super(context);
	}

	@Override
	public void pay(Activity activity, PayParams payParams) {
		ToastUtil.show("DemoChannel: paying " + payParams.getPrice() + " yuan for " + payParams.getOrderId());
		Bundle data = new Bundle();
		data.putString("paydata", payParams.getServerPayData());
		UiDispatcher.dispatchEvent(EVENT_PAY_DATA, data);
	}
}
