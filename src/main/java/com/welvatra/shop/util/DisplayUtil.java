/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.welvatra.shop.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（px） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
