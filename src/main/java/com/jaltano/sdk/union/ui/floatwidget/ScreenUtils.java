/*
 * Reads the display's size in pixels from the context's resources, and builds a rotated drawable
 * from either a bitmap or a drawable resource.
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ScreenUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 旋转图片: the given bitmap, or the drawable resource when bitmap is null, turned by degrees.
	 */
	public static Drawable getRotationImage(Context context, int drawableId, Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The matrix turns the whole bitmap, and createBitmap sizes the result to the turned
		// bounds, so at 90 degrees a 40x20 bitmap comes out 20x40; true asks for filtering, which
		// smooths angles that are not multiples of 90.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return new BitmapDrawable(context.getResources(), rotated);
	}
}
