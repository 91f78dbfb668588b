/*
 * Sends one BaseRequest synchronously on the calling thread and gives the whole UTF-8 reply text
 * to the handler; it sets the body but never calls handler.handle.
 */
package com.zenvoza.usdk.net;

import com.zenvoza.usdk.base.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClient {

	private static final int TIMEOUT_MS = 15000;

	/**
	 * 把request的参数作为一个JSON数组(UTF-8)POST到request.getUrl()，响应内容交给handler；
	 * 网络错误或HTTP错误时抛出IOException。
	 */
	public static void execute(BaseRequest request, ResponseHandler handler) throws IOException {
		// Each command table becomes one JSON object, in list order; an empty list is sent as [].
		JSONArray array = new JSONArray();
		for (Hashtable<String, Object> table : request.getParams()) {
			array.put(new JSONObject(table));
		}
		byte[] body = array.toString().getBytes(StandardCharsets.UTF_8);

		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			// 15 s to connect and 15 s for each read, so a silent server ends in an IOException
			// rather than a wait with no end.
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			// Only 2xx replies are read; a 404, for example, throws IOException with "HTTP 404
			// from" and the URL.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + request.getUrl());
			}
			// Bytes are collected first and decoded once, so a multi-byte character split across
			// 4096-byte reads stays intact.
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					reply.write(buffer, 0, n);
				}
			}
			handler.setResponseBody(reply.toString(StandardCharsets.UTF_8.name()));
		} finally {
			// Runs on success and on every exception.
			conn.disconnect();
		}
	}
}
