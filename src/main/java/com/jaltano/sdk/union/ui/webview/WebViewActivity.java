/*
 * Full-screen WebView that loads the URL passed in PARAM_URL and exposes a JavaInterface to the
 * page under the name JavaInterface; it passes its resume and activity results on to PayManager
 * with itself as the activity.
 */
package com.jaltano.sdk.union.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.pay.PayManager;

/**
 * 网页界面：加载Intent中PARAM_URL的页面，页面通过JavaInterface调用SDK
 *
 */
public class WebViewActivity extends Activity {

	static final String PARAM_URL = "PARAM_URL";
	//页面中调用SDK所用的对象名，如 window.JavaInterface.startPay(...)
	private static final String JS_INTERFACE_NAME = "JavaInterface";

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation comes from SdkInfo and is set before any content exists, so the page
		// opens in the SDK's configured orientation.
		this.setRequestedOrientation(SdkInfo.getInstance().getOrientation());

		String url = getIntent().getStringExtra(PARAM_URL);
		Log.i("WebViewActivity, url: " + url);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());	//页面内的跳转留在本界面
		// JavaScript must be on for the page to reach the interface, and the interface is added
		// before loadUrl so the first page already sees it.
		webView.addJavascriptInterface(new JavaInterface(this), JS_INTERFACE_NAME);
		setContentView(webView);
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayManager.getInstance().onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
