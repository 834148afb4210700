/*
 * Stand-in for the youai HTTP client library (com.youai.sdk.asyhttp), which can't be had here:
 * the client, handing each request on to a loopj android-async-http AsyncHttpClient.
 */
package com.youai.sdk.asyhttp;

import android.content.Context;

public class AsyncHttpClient {
	private final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler.handler);
	}

	/** POSTs the params form-encoded (UTF-8). */
	public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, params.params, responseHandler.handler);
	}
}
