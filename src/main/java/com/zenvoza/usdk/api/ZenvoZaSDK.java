/*
 * Game-facing accessor that forwards to SdkState for the user a channel plug-in set.
 */
package com.zenvoza.usdk.api;

import com.zenvoza.usdk.core.SdkState;

public class ZenvoZaSDK {

	public static UserInfo getCurrentUser() {
		return SdkState.getCurrentUser();
	}
}
