/*
 * Fetches pending notices with a single command 20101 request and sorts the reply into three slots
 * of a MessageResult: announcement, update and activity. requestMessages builds the command table
 * and sends it through HttpClient to MessageUrlProvider's fixed URL. It then hands a fresh result
 * to the MessageCallback handler. The callback parses the reply as a JSON array of command replies
 * and reads only those for 20101. Any exception while sending yields null.
 */
package com.zenvoza.usdk.request;

import com.zenvoza.usdk.model.Notice;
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
 * 消息请求
 * 
 */
public class MessageRequester {

	public static class MessageResult extends BaseResult {

		public Notice announcement;

		public Notice update;

		public Notice activity;

	}

	public MessageResult requestMessages() {
		MessageResult result = null;

		try {
			ArrayList<Hashtable<String, Object>> params = new ArrayList<Hashtable<String, Object>>();
			Hashtable<String, Object> command = new Hashtable<String, Object>();
			command.put("cmd", 20101);
			String messageTypes = "";

			// The infojson value is a JSON string built by concatenation, so the type list goes
			// into the msgtype field as it is.
			String infoJson = "{\"msgtype\":\"" + messageTypes + "\"}";
			command.put("infojson", infoJson);
			params.add(command);
			BaseRequest requestOnDemand = new MessageUrlProvider();
			ResponseHandler handler = new MessageCallback();
			requestOnDemand.setParams(params);
			HttpClient.execute(requestOnDemand, handler);
			result = new MessageResult();
			handler.handle(result);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	class MessageUrlProvider extends BaseRequest {

		@Override
		public String getUrl() {
			return "http://i.message.example/index.php?r=dispatch/index";
		}
	}

	class MessageCallback extends ResponseCallback<MessageResult> {
		@Override
		protected void onResponse(MessageResult result, String responseBody) {
			try {

				// Every element must carry cmd, code and message, because they are read before the
				// cmd check; a missing one throws and ends the whole parse.
				JSONArray array = new JSONArray(responseBody);
				for (int i = 0, s = array.length(); i < s; i++) {
					JSONObject arrayObject = array.getJSONObject(i);

					final int cmd = arrayObject.getInt("cmd");
					final int code = arrayObject.getInt("code");
					final String msg = arrayObject.getString("message");

					if (cmd == 20101) {
						// Any code other than 1 is a failure: the server message is kept and
						// parsing stops.
						if (code != 1) {
							result.setSuccess(false);
							result.setMsg(msg);
							return;
						}

						// Notices are matched by msgtype. Unknown types are skipped, and a later
						// notice of the same type replaces the earlier one in its slot. Each known
						// notice sets success, so data holding no known type leaves success
						// untouched.
						JSONArray data = arrayObject.getJSONArray("data");
						for (int j = 0, length = data.length(); j < length; ++j) {
							JSONObject noticeJson = data.getJSONObject(j);
							final String msgtype = noticeJson.getString("msgtype");
							// Fills the announcement with the common fields only; isforce is
							// optional and defaults to 0.
							if ("10000".equals(msgtype)) {
								// 公告
								Notice noticeModel = new Notice();
								noticeModel.msgType = msgtype;
								noticeModel.msgId = noticeJson.getString("msgid");
								noticeModel.time = noticeJson.getLong("time");
								noticeModel.showType = noticeJson.getInt("showtype");
								noticeModel.title = noticeJson.getString("title");
								noticeModel.content = noticeJson.getString("content");
								noticeModel.isForce = noticeJson
										.optInt("isforce", 0);
								result.announcement = noticeModel;
								result.setSuccess(true);
							} else if ("10001".equals(msgtype)) {
								Notice noticeModel = new Notice();
								noticeModel.msgType = msgtype;
								noticeModel.msgId = noticeJson.getString("msgid");
								noticeModel.time = noticeJson.getLong("time");
								noticeModel.showType = noticeJson.getInt("showtype");
								noticeModel.title = noticeJson.getString("title");
								noticeModel.content = noticeJson.getString("content");

								noticeModel.name = noticeJson.getString("name");
								noticeModel.fileSize = noticeJson.getLong("filesize");
								noticeModel.fileHash = noticeJson.getString("filehash");
								noticeModel.versionCode = noticeJson.getString("versioncode");
								noticeModel.versionName = noticeJson.getString("versionname");

								noticeModel.packageName = noticeJson.getString("packagename");
								noticeModel.downloadUrl = noticeJson.getString("downloadurl");
								noticeModel.icon = noticeJson.getString("icon");
								noticeModel.actType = noticeJson.getInt("acttype");
								noticeModel.isForce = noticeJson
										.optInt("isforce", 0);
								result.update = noticeModel;
								result.setSuccess(true);
							} else if ("10002".equals(msgtype)) {
								Notice noticeModel = new Notice();
								noticeModel.msgType = msgtype;
								noticeModel.msgId = noticeJson.getString("msgid");
								noticeModel.time = noticeJson.getLong("time");
								noticeModel.showType = noticeJson.getInt("showtype");
								noticeModel.title = noticeJson.getString("title");
								noticeModel.content = noticeJson.getString("content");
								noticeModel.isForce = noticeJson.getInt("isforce");

								noticeModel.fileSize = noticeJson.getLong("filesize");
								noticeModel.fileHash = noticeJson.getString("filehash");
								noticeModel.versionCode = noticeJson.getString("versioncode");
								noticeModel.versionName = noticeJson.getString("versionname");
								noticeModel.packageName = noticeJson.getString("packagename");
								noticeModel.downloadUrl = noticeJson.getString("downloadurl");
								noticeModel.icon = noticeJson.getString("icon");
								noticeModel.actType = noticeJson.getInt("acttype");
								result.activity = noticeModel;
								result.setSuccess(true);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
