/*
 * Concatenates the init URL from the APPCODE meta-data, the channel, a per-process uuid, the
 * current coordinates and fixed keys.
 */
package com.welvatra.versionalert.tool;

import android.content.Context;

import com.welvatra.comonnet.Util;
import com.welvatra.versionalert.constant.Version_Constant;

/**
 * Builds the start-up init request's URL and keeps it in Version_Constant.initurl.
 */
public class UrlDataUtil {
	/** 初始化接口地址 */
	public static String INIT_URL = "http://shop.vendor.example/pub.php?act=init&code=";
	private Context context;
	private String channel;

	public UrlDataUtil(Context context, String channel) {
		this.context = context;
		this.channel = channel;
	}

	public String getUrl() {
		// lat and lng are read at call time, so a position found later is not in this URL. The
		// result is also cached in Version_Constant.initurl.
		Version_Constant.initurl = INIT_URL + Util.getMetaUrlCode(context, "APPCODE")
				+ "&channel=" + channel + "&uuid=" + UUIDTool.getUUID()
				+ "&lat=" + Version_Constant.lat + "&lng=" + Version_Constant.lng
				+ "&" + Version_Constant.KEYS;
		return Version_Constant.initurl;
	}
}
