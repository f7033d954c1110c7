/*
 * Thin static wrappers over NetworkHelp. Both availability checks call the same method, so they
 * always agree.
 */
package com.welvatra.shop.util;

import android.content.Context;

import com.fendabex.frame.util.NetworkHelp;

/**
 * 网络状态工具（由 NetworkHelp 完成）
 */
public class NetWorkUtil {

	/** 是否有可用网络；context 为 null 时返回 false */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkHelp.isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkHelp.isNetworkAvailable(context);
	}

	/** 提示网络故障，retry 为重试时执行的任务（可为 null） */
	public static void isUnconnection(Context context, Runnable retry) {
		// The second argument is passed as null, and retry is handed on as given.
		NetworkHelp.NetworkiInspect(context, null, retry);
	}
}
