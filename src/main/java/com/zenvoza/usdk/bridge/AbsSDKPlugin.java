/*
 * Base type for a channel plug-in. PluginLoader builds the configured subclass through its Context
 * constructor and sets sdkId, isDebug and extra; SdkStartTest shows that a constructor that throws
 * leads to DebugPlugin instead. pay receives the order after the server has added its pay data,
 * and getSDKParams reads the asset again on each call.
 */
package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.plugins.PluginLoader;

/**
 * 渠道插件，在assets/sdk_plugin.cfg中配置，由PluginLoader按类名加载
 */
public abstract class AbsSDKPlugin {

	protected Context context;
	protected String sdkId;
	protected String isDebug;
	protected String extra;

	public AbsSDKPlugin(Context context) {
		this.context = context;
	}

	/**
	 * 在主线程调用；payParams.getServerPayData()是服务器下单返回的支付数据
	 */
	public abstract void pay(Activity activity, PayParams payParams);

	/**
	 * SdkState.initSdk每次调用
	 */
	public void onUSDKInit() {
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public void setIsDebug(String isDebug) {
		this.isDebug = isDebug;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 渠道参数，即assets/tsdk_params.cfg的内容
	 */
	public String getSDKParams() {
		return PluginLoader.readSdkParams(context);
	}
}
