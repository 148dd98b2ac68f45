/*
 * Renders a detached view into a new ARGB bitmap at the size it measures to when given no limits.
 */
package com.fennevio.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ImageUtils {

	/**
	 * 把未加入界面的 View 按其自然大小画成 Bitmap（用作地图标记图标）
	 */
	public static Bitmap getViewBitmap(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		// Layout must follow measure so that draw uses the measured bounds.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
