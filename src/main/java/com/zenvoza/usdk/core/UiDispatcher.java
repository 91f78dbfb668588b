/*
 * Moves SDK events and runnables onto the main thread through one shared Handler. dispatchEvent
 * packs the event code into arg1 and the Bundle into obj. The handler passes them to whichever
 * IEventHandler SdkState holds when the message is delivered.
 */
package com.zenvoza.usdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvoza.usdk.api.IEventHandler;

public final class UiDispatcher {

	private static final int MSG_DISPATCH_EVENT = 0x1;

	private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DISPATCH_EVENT:
					IEventHandler eventHandler = SdkState.getEventHandler();
					if (eventHandler != null) {
						int eventCode = msg.arg1;
						Bundle data = (Bundle) msg.obj;
						// Exceptions from the game's handler are caught and dropped, so they do
						// not reach the main looper.
						try {
							eventHandler.handleEvent(eventCode, data);
						} catch (Exception e) {
						}
					}
					break;
			}
		}
	};

	public static void dispatchEvent(int event, Bundle data) {
		Message msg = mainHandler.obtainMessage(MSG_DISPATCH_EVENT, event, 0, data);
		msg.sendToTarget();
	}

	public static void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}
}
