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
			Hashtable<String, Object> hs = new Hashtable<String, Object>();
			hs.put("cmd", 20101);
			String messageTypes = "";

			String params2 = "{\"msgtype\":\"" + messageTypes + "\"}";
			hs.put("infojson", params2);
			params.add(hs);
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

				JSONArray array = new JSONArray(responseBody);
				for (int i = 0, s = array.length(); i < s; i++) {
					JSONObject arrayObject = array.getJSONObject(i);

					final int cmd = arrayObject.getInt("cmd");
					final int code = arrayObject.getInt("code");
					final String msg = arrayObject.getString("message");

					if (cmd == 20101) {
						if (code != 1) {
							result.setSuccess(false);
							result.setMsg(msg);
							return;
						}

						JSONArray data = arrayObject.getJSONArray("data");
						for (int j = 0, length = data.length(); j < length; ++j) {
							JSONObject obj2 = data.getJSONObject(j);
							final String msgtype = obj2.getString("msgtype");
							if ("10000".equals(msgtype)) {
								// 公告
								Notice noticeModel = new Notice();
								noticeModel.msgType = msgtype;
								String msgId = obj2.getString("msgid");
								noticeModel.msgId = msgId;
								noticeModel.time = obj2.getLong("time");
								int showType = obj2.getInt("showtype");
								noticeModel.showType = showType;
								noticeModel.title = obj2.getString("title");
								noticeModel.content = obj2.getString("content");
								noticeModel.isForce = obj2
										.optInt("isforce", 0);
								result.announcement = noticeModel;
								result.setSuccess(true);
							} else if ("10001".equals(msgtype)) {
								Notice noticeModel = new Notice();
								noticeModel.msgType = msgtype;
								String msgId = obj2.getString("msgid");

								noticeModel.msgId = msgId;
								noticeModel.time = obj2.getLong("time");
								int showType = obj2.getInt("showtype");
								noticeModel.showType = showType;
								noticeModel.title = obj2.getString("title");
								noticeModel.content = obj2.getString("content");

								noticeModel.name = obj2.getString("name");
								noticeModel.fileSize = obj2.getLong("filesize");
								noticeModel.fileHash = obj2.getString("filehash");
								noticeModel.versionCode = obj2.getString("versioncode");
								noticeModel.versionName = obj2.getString("versionname");

								noticeModel.packageName = obj2.getString("packagename");
								noticeModel.downloadUrl = obj2.getString("downloadurl");
								noticeModel.icon = obj2.getString("icon");
								noticeModel.actType = obj2.getInt("acttype");
								noticeModel.isForce = obj2
										.optInt("isforce", 0);
								result.update = noticeModel;
								result.setSuccess(true);
							} else if ("10002".equals(msgtype)) {
								Notice noticeModel = new Notice();
								noticeModel.msgType = msgtype;
								String msgId = obj2.getString("msgid");

								noticeModel.msgId = msgId;
								noticeModel.time = obj2.getLong("time");
								int showType = obj2.getInt("showtype");
								noticeModel.showType = showType;
								noticeModel.title = obj2.getString("title");
								noticeModel.content = obj2.getString("content");
								int isForceDisplay = obj2.getInt("isforce");
								noticeModel.isForce = isForceDisplay;

								noticeModel.fileSize = obj2.getLong("filesize");
								noticeModel.fileHash = obj2.getString("filehash");
								noticeModel.versionCode = obj2.getString("versioncode");
								noticeModel.versionName = obj2.getString("versionname");
								noticeModel.packageName = obj2.getString("packagename");
								noticeModel.downloadUrl = obj2.getString("downloadurl");
								noticeModel.icon = obj2.getString("icon");
								noticeModel.actType = obj2.getInt("acttype");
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
