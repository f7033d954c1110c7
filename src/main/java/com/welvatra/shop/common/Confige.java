/*
 * Holds the HTTP charset name, builds a two-decimal price formatter, and reads a debug switch from
 * the app's metadata once, caching it in a static.
 */
package com.welvatra.shop.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;

public class Confige {

	/** 日志开关 */
	private static Boolean isDebug = null;
	/** 格式化金额格式精度小数点后两位 */
	public static DecimalFormat getPriceScaleFormat() {
		// A fresh instance per call, so callers never share one DecimalFormat across threads; 3.5
		// formats as 3.50.
		return new DecimalFormat("0.00");
	}

	/** HTTP请求编码格式 **/
	public final static String charsetName = "utf-8";
	
	public static boolean isDebug(Context context){
		boolean isdebug = false;
		try{
			if(isDebug!=null){
				isdebug = isDebug;
			} else {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// getInt yields 0 for a missing key, so only a value of 1 enables debug.
				int debug = appInfo.metaData.getInt("debug");
				if(debug == 1){
					isdebug = true;
				}
				isDebug = isdebug;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup returns false without caching, so the next call tries again.
			return isdebug;
		}
	    return isdebug;
	
	}
}
