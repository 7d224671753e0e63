/*
 * Small HTTP client built on HttpURLConnection. open sends the request and rejects non-200
 * answers. copy streams bytes and then closes both streams. get chains the two into a UTF-8
 * string, or null on failure. UpdateService calls open and copy directly so the body is written to
 * a file.
 */
package com.cyvelix.mg.gg.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET请求
 */
public final class GgHttp {
	/**
	 * @return 请求失败时返回null
	 */
	public static String get(String url) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(open(url), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			L.w("AdsMOGO SDK", "request fail:" + url + " " + e);
			return null;
		}
	}

	public static InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A server that stalls past 15 s throws an IOException, which get turns into null.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// getResponseCode sends the request; any status but 200, even another 2xx such as 204,
		// becomes an IOException.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		return connection.getInputStream();
	}

	/**
	 * 复制后关闭输入输出流
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 only at the end of the stream; each pass writes exactly the count
			// bytes just read.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
