/*
 * Stand-in for the owner's sign-in and billing SDK (com.syvofen.sdk.OwnerSDK), which can't be had
 * here. It signs no one in and takes no money: each call is recorded with its values, in order, so
 * that a test can read it back (getCalls, lastCall), and every pay stays unpaid.
 */
package com.syvofen.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OwnerSDK {

	/** One call to the SDK: its name ("init", "login", "pay") and its values by parameter name. */
	public static final class Call {
		public final String name;
		public final Map<String, Object> values;
		/** Only a pay has a payment; it is never paid here. */
		public final boolean paid = false;

		Call(String name, Object... namesAndValues) {
			this.name = name;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				map.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
			this.values = Collections.unmodifiableMap(map);
		}

		@Override
		public String toString() {
			return name + values;
		}
	}

	private static final List<Call> CALLS = new ArrayList<Call>();

	private OwnerSDK() {
	}

	public static void init(String appId, String appKey, String extra, Activity activity) {
		record(new Call("init", "appId", appId, "appKey", appKey, "extra", extra, "activity", activity));
	}

	public static void login(int appId, OwnerSDKEventsListener listener, Activity activity) {
		record(new Call("login", "appId", appId, "listener", listener, "activity", activity));
	}

	public static void pay(int appId, String serverId, String roleName, int price, String other,
			OwnerSDKEventsListener listener, Activity activity) {
		record(new Call("pay", "appId", appId, "serverId", serverId, "roleName", roleName, "price", price,
				"other", other, "listener", listener, "activity", activity));
	}

	/** Every call so far, oldest first. */
	public static synchronized List<Call> getCalls() {
		return new ArrayList<Call>(CALLS);
	}

	/** The latest call of that name, or null when there was none. */
	public static synchronized Call lastCall(String name) {
		for (int i = CALLS.size() - 1; i >= 0; i--) {
			if (CALLS.get(i).name.equals(name)) {
				return CALLS.get(i);
			}
		}
		return null;
	}

	private static synchronized void record(Call call) {
		CALLS.add(call);
	}
}
