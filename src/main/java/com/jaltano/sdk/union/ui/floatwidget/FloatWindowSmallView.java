package com.jaltano.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 悬浮按钮: the small logo over the game, a window of the game's own Activity
 * (TYPE_APPLICATION, so no overlay permission). A tap shows or hides the menu, a FloatButtonView,
 * in a PopupWindow beside it. One instance at a time, reached through the static methods.
 */
public class FloatWindowSmallView extends LinearLayout {

	private static FloatWindowSmallView instance;

	private final Activity activity;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private final ImageView logo;
	private final FloatButtonView floatButtonView;
	private final PopupWindow popupWindow;

	private FloatWindowSmallView(Activity activity) {
		super(activity);
		this.activity = activity;
		windowManager = activity.getWindowManager();
		LayoutInflater.from(activity).inflate(UIManager.getLayout(activity, "bn_float_window"), this);
		View layout = findViewById(UIManager.getID(activity, "small_window_layout"));
		logo = (ImageView) findViewById(UIManager.getID(activity, "float_widget"));

		params = new WindowManager.LayoutParams(layout.getLayoutParams().width, layout.getLayoutParams().height,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = ScreenUtils.getScreenHeight(activity) / 3;

		// 菜单: asks the server for the float settings and builds its buttons when they arrive
		floatButtonView = new FloatButtonView(activity);
		popupWindow = new PopupWindow(floatButtonView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFloatButton(popupWindow.isShowing());
			}
		});
	}

	public static FloatWindowSmallView getInstance() {
		return instance;
	}

	/**
	 * 显示悬浮按钮 on the activity's window; one shown before is removed first.
	 */
	public static void showFloatWindow(Activity activity) {
		onDestroy();
		instance = new FloatWindowSmallView(activity);
		instance.windowManager.addView(instance, instance.params);
	}

	public static void onPause() {
		if (instance != null) {
			instance.setVisibility(View.GONE);
		}
	}

	public static void onResume() {
		if (instance != null) {
			instance.setVisibility(View.VISIBLE);
		}
	}

	public static void onDestroy() {
		if (instance != null) {
			onClosePopupWindow();
			if (instance.getParent() != null) {
				instance.windowManager.removeView(instance);
			}
			instance = null;
		}
	}

	public static void onClosePopupWindow() {
		if (instance != null && instance.popupWindow.isShowing()) {
			instance.popupWindow.dismiss();
		}
	}

	/**
	 * 隐藏(true)或显示(false)菜单. The menu shows only once the server has enabled it.
	 */
	public static void hideFloatButton(boolean hide) {
		if (instance == null) {
			return;
		}
		if (hide) {
			onClosePopupWindow();
		} else if (FloatButtonView.getIsFloatWidgetEnable() && !instance.popupWindow.isShowing()) {
			instance.showMenu();
		}
	}

	// The menu opens towards the middle of the screen: 1 from a logo on the left, 2 from the right.
	private void showMenu() {
		int orientation = params.x + getWidth() / 2 < ScreenUtils.getScreenWidth(activity) / 2 ? 1 : 2;
		FloatButtonView.updateUI(orientation);
		int x = orientation == 1 ? params.x : params.x + getWidth() - FloatButtonView.getViewWidth();
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, x, params.y);
		FloatButtonView.getViewX(orientation);
	}

	/**
	 * Places the logo at the end of the shown menu whose left edge is at x.
	 */
	public void updateParams(int x, int orientation) {
		params.x = orientation == 1 ? x : x + FloatButtonView.getViewWidth() - getWidth();
		logo.setImageResource(UIManager.getDrawable(activity, orientation == 1 ? "bn_float_logo_left" : "bn_float_logo_right"));
		if (getParent() != null) {
			windowManager.updateViewLayout(this, params);
		}
	}
}
