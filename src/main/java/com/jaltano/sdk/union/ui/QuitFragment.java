/*
 * Shows the quit screen. Continue closes the activity; Quit closes the float widget, finishes the
 * activity and reports QUIT_GAME through callback. An ad image is shown when the static imageUrl
 * is already known, and tapping it opens the static webUrl in a browser. When no URL is known, the
 * prompt text is shown instead and getImageUrl is started. Its default handler only stores
 * imageUrl and webUrl for the next time this view is created.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.common.TimeUtil;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.res.SDKImageLoader;
import com.jaltano.sdk.union.util.Cryptography;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QuitFragment extends BaseFragment implements View.OnClickListener {

	private static Button btnContinuGame, btnQuitGame;
	
	private TextView tv_Quit_Text;
	
	private ImageView iv_AD_Image;
	private static String imageUrl;
	private static String webUrl;

	@SuppressLint("NewApi") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(getResources().getIdentifier("ibn_fragment_quit", "layout", activity.getPackageName()), container, false);

		btnContinuGame = (Button) view.findViewById(getResources().getIdentifier("jh_quit_btn_continue", "id", activity.getPackageName()));
		btnQuitGame = (Button) view.findViewById(getResources().getIdentifier("jh_quit_btn_quit", "id", activity.getPackageName()));
		
		tv_Quit_Text = (TextView) view.findViewById(getResources().getIdentifier("bn_quit_prompt_text", "id", activity.getPackageName()));
		iv_AD_Image = (ImageView) view.findViewById(getResources().getIdentifier("bn_quit_ad_image", "id", activity.getPackageName()));
		
		btnContinuGame.setOnClickListener(this);
		btnQuitGame.setOnClickListener(this);
		iv_AD_Image.setOnClickListener(this);
		
		// With a cached URL, both views start hidden and the loading listener decides which one to
		// reveal. Without one, the fetch result cannot affect this view.
		if (!TextUtils.isEmpty(imageUrl)) {
			tv_Quit_Text.setVisibility(View.GONE);
			iv_AD_Image.setVisibility(View.GONE);
			SDKImageLoader.show(iv_AD_Image, imageUrl, activity, listener);
		} else {
			tv_Quit_Text.setVisibility(View.VISIBLE);
			iv_AD_Image.setVisibility(View.GONE);
			getImageUrl(null);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == btnContinuGame.getId()) {
			activity.finish();
		} else if (id == btnQuitGame.getId()) {
			UnionSDK.getInstance().onCloseFloatWidget();
			activity.finish();
			// The callback is notified after the activity has been asked to finish.
			callback.onFinished(Constants.User.QUIT_GAME, null);
		}  else if (id ==iv_AD_Image.getId()) {
			//点击广告图片执行此方法
			if (TextUtils.isEmpty(webUrl)) {
				return;
			}
			Uri uri = Uri.parse(webUrl);
			String scheme = uri.getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				Intent in = new Intent(Intent.ACTION_VIEW, uri);
				in.addCategory(Intent.CATEGORY_BROWSABLE);
				activity.startActivity(in);
			}
		}
	}
	
	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// A failed load falls back to the prompt text.
			tv_Quit_Text.setVisibility(View.VISIBLE);
			iv_AD_Image.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A completed load with a null bitmap is handled like a failure.
			if (loadedImage != null) {
				tv_Quit_Text.setVisibility(View.GONE);
				iv_AD_Image.setVisibility(View.VISIBLE);
			} else {
				tv_Quit_Text.setVisibility(View.VISIBLE);
				iv_AD_Image.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
 

	/**
	 * 设置后台图片地址
	 */
	public static void setImageUrl(String url) {
		imageUrl = url;
	}

	/**
	 * 获取后台图片地址
	 */
	public static void getImageUrl(TextHttpResponseHandler listener) {

		TextHttpResponseHandler myListener = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable) {
				//如果没有网络则图片地址为空值，不显示图片，显示提示词
				 Log.v("访问退出接口广告图","无网络"); 
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					JSONObject object = new JSONObject(response);
					// Fields are updated only when state is 1 and code is 200. A missing key
					// throws JSONException, which is caught. Because pic is read before link, a
					// response lacking link still updates imageUrl but leaves webUrl unchanged.
					if (object.getInt("state") == 1 && object.getInt("code") == 200) {
						JSONObject json = object.getJSONObject("data");
						imageUrl = json.getString("pic");
						webUrl = json.getString("link");
						 Log.v("访问退出接口广告图","图片地址:"+imageUrl+"\n链接:"+webUrl); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// A caller-supplied handler replaces the default entirely, so imageUrl and webUrl are then
		// not updated by this request.
		if (listener != null) {
			myListener = listener;
		}

		String appid = SdkInfo.getInstance().getAppKey();
		String tag = "加群";
		String platform = "default";
		//时间戳
		String time = TimeUtil.unixTimeString();
		//sign = md5("game安装文件标识&platform所属渠道&tag平台计划名称&time时间戳" + 秘钥)
		String sign = Cryptography.md5("game=" + appid + "&platform=" + platform + "&tag=" + tag + "&time=" + time + "YOUR_SIGN_SECRET");

		RequestParams params = new RequestParams();
		params.put("game", appid);
		params.put("tag", tag);
		params.put("platform", platform);
		params.put("time", time);
		params.put("sign", sign);
 
		String url = "http://api.example/?method=ad.load";
		
		
		// The request is asynchronous, and the method returns before any handler runs.
		AsyncHttpClientInstance.get(url, params, myListener);
	}

}
