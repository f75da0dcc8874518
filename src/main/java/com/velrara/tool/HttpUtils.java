/*
 * Sends a UTF-8 body by HTTP POST through HttpURLConnection and returns the answer's body as text.
 * A status other than 200, a failed connection or any exception ends in null after a TMUtils log
 * line, so callers check only for null.
 */
package com.velrara.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {
	/**
	 * Same POST with no extra request headers.
	 */
	public static String Post(String url, String data) {
		return Post(url, data, null);
	}

	/** POSTs data with the given request headers; the answer's body, or null unless it is 200. */
	public static String Post(String url, String data, Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					// A null header value is sent as an empty value, so its key is still present
					// in the request.
					conn.setRequestProperty(header.getKey(), header.getValue() == null ? "" : header.getValue());
				}
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(data.getBytes(StandardCharsets.UTF_8));
			}
			// Only 200 counts as success; even 201 or 204 returns null, which
			// Brasaria_CrashHandler takes as an unsent report.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				TMUtils.Log("post " + url + " answered " + conn.getResponseCode());
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				// The body is read in 1024-byte chunks into memory and decoded as UTF-8 only once
				// the stream ends.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			TMUtils.Log("post " + url + " error=" + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on success, on a non-200 answer and after an exception, once a connection
				// object exists.
				conn.disconnect();
			}
		}
	}
}
