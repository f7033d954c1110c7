package com.fendabex.frame.util;

import android.os.Looper;

/**
 * 线程帮助类
 */
public class ThreadHelp {

	/**
	 * 是否在主线程(UI线程). Off the main thread myLooper() differs from the main looper, or is
	 * null on threads without one.
	 */
	public static boolean checkIsUiThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}
}
