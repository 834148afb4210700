/*
 * Stand-in for the analytics SDK (com.ijunhai.sdk.datum.DatumInterface), which can't be had here:
 * the static calls JunhaiObserver makes. Nothing is sent anywhere; each event is written with its
 * values to android.util.Log under the tag "DatumInterface".
 */
package com.ijunhai.sdk.datum;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class DatumInterface {
	private static final String TAG = "DatumInterface";

	private DatumInterface() {
	}

	public static void init(Context context) {
		event("init", "context=" + name(context));
	}

	public static void setPlayer(GamePlayer player) {
		event("setPlayer", String.valueOf(player));
	}

	public static void onExit(Activity activity) {
		event("onExit", "activity=" + name(activity));
	}

	public static void onChargeRequest(String orderId, String productId, String productName,
			int count, int amount, String payType) {
		event("onChargeRequest", "orderId=" + orderId + ", productId=" + productId + ", productName="
				+ productName + ", count=" + count + ", amount=" + amount + ", payType=" + payType);
	}

	public static void onChargeSuccess(String orderId) {
		event("onChargeSuccess", "orderId=" + orderId);
	}

	public static void onPause(Activity activity) {
		event("onPause", "activity=" + name(activity));
	}

	public static void onResume(Activity activity) {
		event("onResume", "activity=" + name(activity));
	}

	public static void onBuyItem(String itemName, int count, double virtualCurrency) {
		event("onBuyItem", "itemName=" + itemName + ", count=" + count + ", virtualCurrency="
				+ virtualCurrency);
	}

	public static void missionBegin(String missionName) {
		event("missionBegin", "missionName=" + missionName);
	}

	public static void missionSucceeded(String missionName) {
		event("missionSucceeded", "missionName=" + missionName);
	}

	public static void missionFail(String missionName) {
		event("missionFail", "missionName=" + missionName);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}

	private static void event(String event, String values) {
		Log.i(TAG, event + ": " + values);
	}
}
