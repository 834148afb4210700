/*
 * Stand-in for the youai HTTP client library (com.youai.sdk.asyhttp), which can't be had here:
 * the request fields, kept in the served loopj android-async-http RequestParams.
 */
package com.youai.sdk.asyhttp;

public class RequestParams {
	final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

	/** A null key or value is left out, as loopj does. */
	public void put(String key, String value) {
		params.put(key, value);
	}
}
