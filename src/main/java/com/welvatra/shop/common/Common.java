/*
 * Process-wide mutable statics for the app identifier, token and cookie, the signed-in user's
 * details and login state, an activity ID and paging values; any class may read or overwrite them,
 * and they reset when the process restarts.
 */
package com.welvatra.shop.common;

/**
 * 全局变量
 */

public class Common {
	
	public  static final String AppMore_Action = "com.welvatra.moreset.activity.AppMoreActivity";
	public  static final String AppShare_Action = "com.share.ui.ShareMainActivity";
	public  static final int TOPBAR_COLOR = -13988095;
	public static String APP_NAME = "shop_clothes"; // 应用标识
	public static String TICKET; // 令牌
	public static String COOKIE_VAL; // COOKIE_VAL
	
	/*用户相关信息*/
	public static boolean IS_LOGIN = false; // 是否已登录
	public static String USER_TICKET; // 用户登录标识
	public static String USER_NAME; // 用户名
	public static String USER_MOBILE; // 用户手机号
	public static String USER_EMAIL; // 用户E_mail
	public static String USER_UID; // 用户ID
	public static String USER_IMG_URL; // 用户头像
	public static String ACT_ID; // 活动ID
	public static String QQ_USERNAME;// QQ昵称
	
	public static String SID = "37";
	public static int PAGE_SIZE = 10;
	
}
