// Stand-in for the ad, config and download servers that the library talks to (see README).
package com.cyvelix.mg.gg.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the servers that the library talks to: the ad, event, click and config server at
 * api.adsmogo.net, the type 115 network's ad API at api.beijingmobile.example, the APK downloads
 * and any tracking URL. It listens on loopback and is reached as the JVM's HTTP proxy, so the
 * server names in the code stay. The configs it serves are in stubs/configs.json, keyed by app id,
 * in the format of the bundled "<appId>.config" asset. Every request is recorded.
 */
public final class AdServerStub {
	private final HttpServer server;
	private final JSONObject configs;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> nextAnswers = new ConcurrentHashMap<String, String>();
	private final Map<String, Long> nextDelays = new ConcurrentHashMap<String, Long>();
	private final AtomicInteger sid = new AtomicInteger();

	public AdServerStub() throws Exception {
		configs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/configs.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Sends the code's plain HTTP requests, whatever their host, to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	/** The recorded requests, each as host + path + "?" + query, that contain the text. */
	public List<String> requests(String path) {
		List<String> result = new ArrayList<String>();
		synchronized (received) {
			for (String request : received) {
				if (request.contains(path)) {
					result.add(request);
				}
			}
		}
		return result;
	}

	/** The next request to the path gets this body instead of its usual answer. */
	public void answerNext(String path, String body) {
		nextAnswers.put(path, body);
	}

	/** The next request to the path is answered only after this delay. */
	public void delayNext(String path, long millis) {
		nextDelays.put(path, millis);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		received.add(host + path + "?" + query);
		Map<String, String> params = params(uri.getRawQuery());
		byte[] body;
		try {
			Long delay = nextDelays.remove(path);
			if (delay != null) {
				Thread.sleep(delay);
			}
			String answer = nextAnswers.remove(path);
			if (answer != null) {
				body = answer.getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/config.mh")) {
				body = config(params).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/ad.mh")) {
				body = apiAd(host, params).getBytes(StandardCharsets.UTF_8);
			} else if (host.startsWith("api.beijingmobile.example") && path.equals("/ad")) {
				body = networkAd(host, params).getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith(".apk")) {
				body = apk(path);
			} else {
				body = new byte[0];
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The section for the ad type and country, or nothing when the sent timestamp is its own. */
	private String config(Map<String, String> params) throws Exception {
		JSONObject app = configs.optJSONObject(params.get("appid"));
		if (app == null) {
			return "";
		}
		String section = ("6".equals(params.get("adtype")) ? "fullscreen_" : "banner_")
				+ ("cn".equalsIgnoreCase(params.get("country")) ? "cn" : "en");
		JSONObject config = app.getJSONObject(section);
		String timestamp = config.getJSONObject("extra").getString("timestamp");
		if (timestamp.equals(params.get("timestamp")) && !"0".equals(params.get("timestamp"))) {
			return "";
		}
		return config.toString();
	}

	private String apiAd(String host, Map<String, String> params) throws Exception {
		int id = sid.incrementAndGet();
		JSONObject ad = new JSONObject();
		ad.put("sid", "sid" + id);
		ad.put("ad_text", "Ad " + id + " for " + params.get("pkg") + " (" + params.get("width") + "x"
				+ params.get("height") + ")");
		ad.put("ad_img", "");
		ad.put("link_url", "http://" + host + "/landing?sid=sid" + id);
		ad.put("apk", "http://" + host + "/apk/sid" + id + ".apk");
		ad.put("ad_type", 1);
		ad.put("link_type", 1);
		return ad.toString();
	}

	private String networkAd(String host, Map<String, String> params) throws Exception {
		int id = sid.incrementAndGet();
		JSONObject ad = new JSONObject();
		ad.put("img_url", "");
		ad.put("text", "Network ad " + id + " for " + params.get("appid"));
		ad.put("click_url", "http://" + host + "/click?id=" + id);
		JSONArray displayCount = new JSONArray();
		for (int i = 0; i < 2; i++) {
			displayCount.put("http://" + host + "/impression?id=" + id + "&n=" + i);
		}
		ad.put("display_count", displayCount);
		return new JSONObject().put("ad", ad).toString();
	}

	/** An archive holding one entry named after the requested file. */
	private static byte[] apk(String path) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(path.substring(path.lastIndexOf('/') + 1)));
			zip.write(path.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new ConcurrentHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}
}
