/*
 * Game settings passed to initSdk. Before initSdk runs, SdkState reports these same defaults, as
 * SdkStartTest checks: appId 0, empty appKey, portrait.
 */
package com.zenvoza.usdk.api;

import android.content.res.Configuration;

/**
 * 游戏方传给SdkState.initSdk的配置，渠道号由SDK从meta-data读出
 */
public class SDKConfig {

	private long appId;
	private String appKey = "";
	/**
	 * An android.content.res.Configuration orientation constant; SdkStartTest passes
	 * ORIENTATION_LANDSCAPE through.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private String channelId = "";

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
