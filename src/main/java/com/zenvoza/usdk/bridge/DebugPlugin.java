/*
 * Channel plug-in used when none is configured or the configured one cannot be constructed; pay
 * only shows a toast.
 */
package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.util.ToastUtil;

/**
 * 没有配置渠道插件时使用的调试插件：只显示收到的订单，不做真实支付
 */
public class DebugPlugin extends AbsSDKPlugin {

	public DebugPlugin(Context context) {
		super(context);
	}

	@Override
	public void pay(Activity activity, PayParams payParams) {
		// PayHelperTest sees the game's order id and price in this toast, with the server stopped.
		ToastUtil.show("调试支付(未扣款)：订单" + payParams.getServerPayData() + "，金额"
				+ payParams.getPrice());
	}
}
