package com.welvatra.versionalert.service;

public class getAppcode_channel {

	/**
	 * The apk's file name for a channel, e.g. "myshop" and "C001" give "myshop_C001".
	 */
	public static String code_channel(String appcode, String channel) {
		return appcode + "_" + channel;
	}
}
