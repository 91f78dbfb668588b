/*
 * Receives a reply body from HttpClient.execute and later parses it into a result.
 */
package com.zenvoza.usdk.net;

import com.zenvoza.usdk.base.BaseResult;

public interface ResponseHandler {

	/** HttpClient.execute收到的响应内容 */
	void setResponseBody(String responseBody);

	/** 用收到的响应内容填写result */
	void handle(BaseResult result);
}
