/*
 * Sends an UpdateRequest over HttpURLConnection and returns the response body decoded as UTF-8.
 * buildQuery turns the parameter map into a URL-encoded form string. send appends that string to
 * the URL for type 0, or writes it as the POST body for any other type. Any status other than 200
 * becomes an Exception.
 */
package com.dorderex.sdk.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 检查更新的HTTP通信：请求类型0为GET，其他为POST（表单）
 * 
 */
class HttpClient {

	static String send(UpdateRequest request) throws Exception {
		String query = buildQuery(request.getParams());
		String url = request.getUrl();
		// Only a non-empty query adds the "?", so a GET with no parameters keeps the URL exactly
		// as given.
		if (request.getType() == 0 && query.length() > 0) {
			url = url + "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(15 * 1000);
		if (request.getType() != 0) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body must be written before getResponseCode, which is the call that completes
			// the request and reads the reply.
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		// The message carries the status and the final URL, including the query for a GET.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// The body is copied in 1024-byte chunks until read returns -1, then decoded as a whole so
		// a multi-byte character split across chunks stays intact.
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return new String(bos.toByteArray(), "UTF-8");
	}

	private static String buildQuery(Map params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// A null map yields "", so a GET keeps the bare URL and a POST sends an empty body.
		if (params == null) {
			return "";
		}
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys and values pass through String.valueOf, so a null value is sent as "null". For
			// example, {a=1, b=x y} becomes "a=1&b=x+y", joined in the map's iteration order.
			sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append("=")
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			if (it.hasNext()) {
				sb.append("&");
			}
		}
		return sb.toString();
	}
}
