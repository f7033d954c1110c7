package com.tencent.weibo.constants;

/**
 * Sina app keys, set by the share screen from its SINA_APP_KEY / SINA_APP_SECRET extras before
 * WeiboConstant is first used.
 */
public class CommomKey {

	public static String sina_app_key = "";

	public static String sina_app_secret = "";

	public static String SINA_REDIRECT_URL = "";

}
