/*
 * Stand-in for the youai HTTP client library (com.youai.sdk.asyhttp), which can't be had here:
 * the response callbacks, handed on from a loopj android-async-http TextHttpResponseHandler (UTF-8
 * text, called back on the Looper of the thread that creates the handler).
 */
package com.youai.sdk.asyhttp;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {

	final com.loopj.android.http.TextHttpResponseHandler handler =
			new com.loopj.android.http.TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					AsyncHttpResponseHandler.this.onSuccess(statusCode, responseString);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					// No reply body (no connection, timeout): the error's text stands in for it.
					String content = responseString;
					if (content == null) {
						content = throwable == null ? "HTTP " + statusCode
								: throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
					}
					AsyncHttpResponseHandler.this.onFailure(throwable, content);
				}
			};

	/** A 2xx reply: its status code and body. */
	public abstract void onSuccess(int statusCode, String content);

	/** No 2xx reply: the error, and the reply body (or the error's text when there is none). */
	public abstract void onFailure(Throwable error, String content);
}
