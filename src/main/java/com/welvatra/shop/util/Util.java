/*
 * Static helpers extending comonnet.Util, so its static methods are also reachable through this
 * class. Adds dialog closing, a blocking image download and soft keyboard control.
 */
package com.welvatra.shop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welvatra.shop.view.LoadingDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * 通用工具：加载对话框、网络图片、输入法；读取 meta-data 的 getMetaData / getMetaUrlCode 由 comonnet.Util 提供
 */
public class Util extends com.welvatra.comonnet.Util {

	/** 关闭当前的加载对话框 */
	public static void dismissDialog() {
		// Closes only the dialog LoadingDialog last recorded, if any.
		LoadingDialog.dismissCurrent();
	}

	/** 下载网络图片，须在子线程调用，失败返回 null */
	public static Bitmap getbitmap(String url) {
		try {
			// openStream blocks on the network, so calling this on the main thread fails with
			// NetworkOnMainThreadException.
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// A malformed url or failed connection lands here as null. Data that cannot be decoded
			// also gives null, from decodeStream.
			return null;
		}
	}

	public static void showInputMethod(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus comes first because showSoftInput acts on the focused view.
		view.requestFocus();
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideInputMethod(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, which is null while the view is detached from a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
