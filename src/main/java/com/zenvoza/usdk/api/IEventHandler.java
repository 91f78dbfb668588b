/*
 * Callback for SDK events; data may be null, as SdkStartTest dispatches.
 */
package com.zenvoza.usdk.api;

import android.os.Bundle;

/**
 * 游戏方实现的SDK事件回调，在主线程调用
 */
public interface IEventHandler {

	void handleEvent(int eventCode, Bundle data);
}
