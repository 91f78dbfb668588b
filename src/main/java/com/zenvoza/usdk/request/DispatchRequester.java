/*
 * Sends one table of POST parameters to a dispatch endpoint through HttpClient and returns the
 * response body as text in a DispatchResult. The URL lives in the serverUrl field, which the inner
 * UrlProvider reads. requestWithUrl sets that field, and the value stays for later request calls
 * on the same instance; before any such call, request uses the built-in default.
 */
package com.zenvoza.usdk.request;

import com.zenvoza.usdk.base.BaseRequest;
import com.zenvoza.usdk.base.BaseResult;
import com.zenvoza.usdk.base.ResponseCallback;
import com.zenvoza.usdk.net.HttpClient;
import com.zenvoza.usdk.net.ResponseHandler;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 消息分发器请求
 * 
 */
public class DispatchRequester {

	private String serverUrl;

	public static class DispatchResult extends BaseResult {
		private String data;

		public String getData() {
			return data;
		}
	}

	public DispatchResult requestWithUrl(String serverUrlInput,
			Hashtable<String, Object> postParams) {
		DispatchResult result = null;

		// If either argument is null, the method returns null without touching serverUrl or the
		// network.
		if (serverUrlInput != null && postParams != null) {
			serverUrl = serverUrlInput;

			try {
				ArrayList<Hashtable<String, Object>> params = new ArrayList<Hashtable<String, Object>>();
				params.add(postParams);
				BaseRequest requestOnDemand = new UrlProvider();
				ResponseHandler handler = new ResultCallback();
				requestOnDemand.setParams(params);
				HttpClient.execute(requestOnDemand, handler);
				result = new DispatchResult();
				// The result object is created only after execute returns and is then handed to
				// handler.handle to be filled from the response.
				handler.handle(result);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
	
	public DispatchResult request(Hashtable<String, Object> postParams) {
		DispatchResult result = null;

		if (postParams != null) {

			try {
				ArrayList<Hashtable<String, Object>> params = new ArrayList<Hashtable<String, Object>>();
				params.add(postParams);
				BaseRequest requestOnDemand = new UrlProvider();
				ResponseHandler handler = new ResultCallback();
				requestOnDemand.setParams(params);
				HttpClient.execute(requestOnDemand, handler);
				result = new DispatchResult();
				handler.handle(result);
			} catch (Exception e) {
			}
		}
		return result;
	}

	class UrlProvider extends BaseRequest {

		@Override
		public String getUrl() {
			if (serverUrl == null) {
				return "http://i.dispatch.example/index.php?r=dispatch/index";
			}
			return serverUrl;
		}
	}

	/**
	 * Marks success for any body that arrives, without looking at its content, and keeps the text
	 * as it came.
	 */
	class ResultCallback extends ResponseCallback<DispatchResult> {
		@Override
		protected void onResponse(DispatchResult result, String responseBody) {
			result.data = responseBody;
			result.setSuccess(true);
		}
	}

}
