/*
 * Sends all SDK HTTP GET and POST calls through one shared AsyncHttpClient. When the union.server
 * system property is set, each URL is rewritten to that server before sending. The property is
 * read on every call, so it can be switched at runtime.
 */
package com.jaltano.sdk.union.network;

import com.jaltano.sdk.union.common.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 共用的 AsyncHttpClient. 系统属性 union.server(如 http://127.0.0.1:8080)设置时,
 * 它替换每个 URL 的协议和主机.
 */
public class AsyncHttpClientInstance {

	/**
	 * One client for the whole process, so its settings apply to every request.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(route(url), params, handler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(route(url), params, handler);
	}

	private static String route(String url) {
		String server = System.getProperty("union.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int host = url.indexOf("://");
		// A URL without "://" is treated as starting with its host, so the text up to the first
		// '/' or '?' is dropped.
		host = host < 0 ? 0 : host + 3;
		int end = host;
		while (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != '?') {
			end++;
		}
		String rest = url.substring(end);
		if (!rest.startsWith("/")) {
			rest = "/" + rest;
		}
		if (server.endsWith("/")) {
			// Dropping a trailing slash keeps the join from producing a double slash.
			server = server.substring(0, server.length() - 1);
		}
		Log.d("union.server: " + url + " -> " + server + rest);
		return server + rest;
	}
}
