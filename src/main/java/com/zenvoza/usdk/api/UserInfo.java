/*
 * Holds the signed-in user's id, which PayHelperTest sees in the order as userid.
 */
package com.zenvoza.usdk.api;

/**
 * 当前登录用户，由完成登录的渠道插件设置
 */
public class UserInfo {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
