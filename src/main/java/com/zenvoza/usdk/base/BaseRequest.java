/*
 * Base for server requests: a subclass names the URL, and params must be set before
 * HttpClient.execute reads them, one JSON object per table.
 */
package com.zenvoza.usdk.base;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 一次服务器请求：每个Hashtable是一条命令，HttpClient把它们作为一个JSON数组POST到getUrl()
 */
public abstract class BaseRequest {

	private ArrayList<Hashtable<String, Object>> params;

	public abstract String getUrl();

	public ArrayList<Hashtable<String, Object>> getParams() {
		return params;
	}

	public void setParams(ArrayList<Hashtable<String, Object>> params) {
		this.params = params;
	}
}
