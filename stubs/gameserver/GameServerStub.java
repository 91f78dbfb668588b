/*
 * Stand-in for a game's server, which is not part of the SDK and not rebuilt here: a small HTTP
 * server on the JDK's com.sun.net.httpserver for the tests and the example. It answers the SDK's
 * commands as the wire in the README describes, computing each reply from the request:
 * cmd 2201 (pay order) and cmd 20101 (notices, read from the JSON file it is started with).
 * The SDK's URLs stay as written: useAsProxy() points the JVM's http.proxyHost/http.proxyPort here.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerStub {

	private final HttpServer server;
	private final String noticesJson;
	private final AtomicInteger nextOrderId = new AtomicInteger(1000);

	/** Starts on a free loopback port; noticesFile holds the JSON array that cmd 20101 returns. */
	public GameServerStub(String noticesFile) throws IOException {
		noticesJson = new String(Files.readAllBytes(Paths.get(noticesFile)), StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		if (!"/index.php".equals(exchange.getRequestURI().getPath())) {
			status = 404;
			reply = "not found";
		} else {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONArray commands = new JSONArray(body);
				JSONArray replies = new JSONArray();
				for (int i = 0; i < commands.length(); i++) {
					replies.put(answer(commands.getJSONObject(i)));
				}
				reply = replies.toString();
			} catch (JSONException e) {
				status = 400;
				reply = "bad request: " + e.getMessage();
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject answer(JSONObject command) throws JSONException {
		int cmd = command.optInt("cmd");
		JSONObject reply = new JSONObject().put("cmd", cmd).put("code", 1).put("message", "ok");
		if (cmd == 2201) {
			int money = command.optInt("money");
			String outOrderId = command.optString("outorderid");
			if (money <= 0 || outOrderId.isEmpty()) {
				return reply.put("code", 0).put("message", "money must be above 0 and outorderid set");
			}
			String orderId = String.valueOf(nextOrderId.getAndIncrement());
			String payData = "orderid=" + orderId + "&outorderid=" + outOrderId
					+ "&userid=" + command.optString("userid") + "&appid=" + command.optLong("appid")
					+ "&money=" + money;
			return reply.put("data", new JSONObject().put("orderid", orderId)
					.put("channelorderid", "ch" + orderId).put("paydata", payData));
		}
		if (cmd == 20101) {
			return reply.put("data", new JSONArray(noticesJson));
		}
		return reply.put("code", 0).put("message", "unknown cmd " + cmd);
	}
}
