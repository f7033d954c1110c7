package com.welvatra.comonnet;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendabex.frame.util.NetworkHelp;

/**
 * Reads the application's manifest meta-data and the network state. The moreset and shop Util
 * classes extend this one.
 */
public class Util {

	/**
	 * For values that may be numeric (e.g. SHOPCODE, CHANNEL): the value as text, "null" when the
	 * key is missing.
	 */
	public static String getMetaUrlCode(Context context, String key) {
		return String.valueOf(getMeta(context).get(key));
	}

	/**
	 * For string values (names, drawable names); null when the key is missing or context is null.
	 */
	public static String getMetaData(Context context, String key) {
		return getMeta(context).getString(key);
	}

	public static boolean checkNetConnected(Activity activity) {
		return NetworkHelp.isNetworkAvailable(activity);
	}

	/**
	 * Compares version names part by part ("1.10" is after "1.9"); parts that aren't numbers
	 * compare as text, missing parts as 0.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static Bundle getMeta(Context context) {
		Bundle meta = null;
		if (context != null) {
			try {
				meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return meta == null ? new Bundle() : meta;
	}
}
