package com.zenvoza.usdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvoza.usdk.core.SdkState;
import com.zenvoza.usdk.settings.AppSettings;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The SDK keeps process-wide statics; Robolectric makes a new app per test but keeps them. */
final class TestSupport {

	static void resetStatics() throws Exception {
		for (String name : new String[] { "sdkConfig", "eventHandler", "currentUser" }) {
			set(SdkState.class, name, null);
		}
		set(SdkState.class, "pushDelayMs", 0);
		set(AppSettings.class, "instance", null);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, while worker threads do their part. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
