package com.jaltano.sdk.union.ui.res;

import android.content.Context;

/**
 * Resolves resources by name in the context's package, so the SDK's screens find the layouts,
 * ids, drawables and styles of the host app. Each answers 0 when no resource has that name.
 */
public class UIManager {

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getID(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
