/*
 * Holds the OAuth2 client settings for the Weibo API. The app key and secret are copied from
 * CommomKey, and the authorize and access-token URLs are built from them.
 */
package com.tencent.weibo.constants;

/**
 * api 常量
 */
public class WeiboConstant {
	
	public static String SINA_CONSUMER_KEY = CommomKey.sina_app_key;

	public static String SINA_CONSUMER_SECRET = CommomKey.sina_app_secret;

	/**
	 * These strings are built once when the class is initialised, so assigning the key fields
	 * later does not change them.
	 */
	public static String SINA_OAUTH = 
		"https://api.weibo.com/oauth2/authorize?client_id="
		+ SINA_CONSUMER_KEY
		+ "&response_type=code&redirect_uri="
		+ CommomKey.SINA_REDIRECT_URL
		+ "&display=mobile";
	
	/**
	 * The string ends with the code parameter, so the caller appends the authorization code it
	 * received.
	 */
	public static String SINA_ACCESS_TOKEN = 
		"https://api.weibo.com/oauth2/access_token?client_id="
		+ SINA_CONSUMER_KEY
		+ "&client_secret="
		+ SINA_CONSUMER_SECRET
		+ "&grant_type=authorization_code&redirect_uri="
		+ CommomKey.SINA_REDIRECT_URL
		+ "&code=";
	
	
	public static String ACCESS_TOKEN = "";


}
