/*
 * Static fields for the signed-in user's login flag, names, contacts, cookie, id and ticket,
 * shared process-wide.
 */
package com.welvatra.shop.common;

public class UserInfo {

   
	public static boolean IS_LOGIN=false;
	public static String USER_NAME;    //用户名
	public static String QQ_USERNAME;//QQ 的第三方登录名，昵称
	public static String USER_EMAIL;
	public static String USER_MOBILE;
	public static String COOKIE_VAL;
	public static String USER_UID;    //操作用户ID
	public static String USER_TICKET;
}
