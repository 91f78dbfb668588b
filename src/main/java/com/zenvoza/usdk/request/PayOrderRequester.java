/*
 * Asks the server to create a payment order with command 2201 and returns the server's order data
 * in a PayOrderResult. requestPayOrder packs the user, app, amount, outside order id, server, role
 * and two extra strings into one command table. It sends the table through HttpClient to
 * PayUrlProvider's fixed URL and hands a fresh result to PayOrderCallback to fill. A failure while
 * sending returns null.
 */
package com.zenvoza.usdk.request;

import android.text.TextUtils;

import com.zenvoza.usdk.base.BaseRequest;
import com.zenvoza.usdk.base.BaseResult;
import com.zenvoza.usdk.base.ResponseCallback;
import com.zenvoza.usdk.net.HttpClient;
import com.zenvoza.usdk.net.ResponseHandler;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付订单请求
 * 
 */
public class PayOrderRequester {

	public static class PayOrderResult extends BaseResult {
		private String orderId;
		private String channelOrderId;
		private String payData;

		public String getPayData() {
			return payData;
		}
	}

	public PayOrderResult requestPayOrder(String userId, long appId,
			int money, String outOrderId, String serverId, String role,
			String ext1, String ext2) {
		PayOrderResult result = null;

		try {
			ArrayList<Hashtable<String, Object>> params = new ArrayList<Hashtable<String, Object>>();
			Hashtable<String, Object> command = new Hashtable<String, Object>();
			command.put("cmd", 2201);
			command.put("userid", userId);
			command.put("appid", appId);
			command.put("money", money);
			command.put("outorderid", outOrderId);
			command.put("serverid", serverId);
			command.put("role", role);
			command.put("ext1", ext1);
			command.put("ext2", ext2);
			params.add(command);
			BaseRequest requestOnDemand = new PayUrlProvider();
			ResponseHandler handler = new PayOrderCallback();
			requestOnDemand.setParams(params);
			HttpClient.execute(requestOnDemand, handler);
			result = new PayOrderResult();
			handler.handle(result);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	class PayUrlProvider extends BaseRequest {

		@Override
		public String getUrl() {
			return "http://i.dispatch.example/index.php?r=dispatch/index";
		}
	}

	class PayOrderCallback extends ResponseCallback<PayOrderResult> {
		@Override
		protected void onResponse(PayOrderResult result, String responseBody) {
			try {

				JSONArray array = new JSONArray(responseBody);
				// Only the first element whose cmd is 2201 is handled, and the method returns
				// right after it; elements before it must still parse.
				for (int i = 0, s = array.length(); i < s; i++) {
					JSONObject arrayObject = array.getJSONObject(i);

					final int cmd = arrayObject.getInt("cmd");
					final int code = arrayObject.getInt("code");
					final String msg = arrayObject.getString("message");

					if (cmd == 2201) {
						if (code != 1) {
							result.setSuccess(false);
							result.setMsg(msg);
							return;
						}

						// orderid, channelorderid and paydata are all required; a missing one
						// throws, the exception is swallowed below, and the result keeps whatever
						// was already set.
						JSONObject data = arrayObject.getJSONObject("data");
						String orderId = data.getString("orderid");

						result.orderId = orderId;
						result.channelOrderId = data.getString("channelorderid");
						result.payData = data.getString("paydata");

						// An empty order id counts as failure even when code is 1; the message
						// says the orderid is empty.
						if (TextUtils.isEmpty(orderId)) {
							result.setSuccess(false);
							result.setMsg("orderid为空");
						} else {
							result.setSuccess(true);
						}
						return;
					}
				}

			} catch (Exception e) {
			}
		}
	}

}
