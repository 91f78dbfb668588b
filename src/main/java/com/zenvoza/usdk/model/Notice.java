/*
 * Serializable so it can travel in an Intent extra to PushMsgActivity; msgId is the key
 * PushMsgActivity uses to show each notice once.
 */
package com.zenvoza.usdk.model;

import java.io.Serializable;

/**
 * 服务器推送的消息：公告(10000)、更新(10001)、活动(10002)
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	public String msgType;
	public String msgId;
	public long time;
	public int showType;
	public String title;
	public String content;
	public int isForce;

	// 更新和活动消息
	public String name;
	public long fileSize;
	public String fileHash;
	public String versionCode;
	public String versionName;
	public String packageName;
	public String downloadUrl;
	public String icon;
	public int actType;
}
