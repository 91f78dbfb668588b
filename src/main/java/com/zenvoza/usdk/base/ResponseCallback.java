/*
 * Links HttpClient to a typed parser: execute stores the body, then handle passes it to
 * onResponse. Call handle only after setResponseBody, or onResponse gets null.
 */
package com.zenvoza.usdk.base;

import com.zenvoza.usdk.net.ResponseHandler;

/**
 * 把HttpClient收到的响应内容交给onResponse解析到结果里
 */
public abstract class ResponseCallback<T extends BaseResult> implements ResponseHandler {

	private String responseBody;

	@Override
	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handle(BaseResult result) {
		onResponse((T) result, responseBody);
	}

	protected abstract void onResponse(T result, String responseBody);
}
