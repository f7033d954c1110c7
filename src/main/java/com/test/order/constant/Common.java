package com.test.order.constant;

/****
 * 动态值记录
 */
public class Common {

	/** 用户登录成功后的 处理 */
	public static boolean IS_LOGIN = false;
	public static String SID = "37"; // oem定制的id
	// 用户登录接口返回的username
	public static String USER_NAME;
	// 用户登录接口返回的id
	public static String USER_UID;
	// 用户登录接口返回的mobile
	public static String USER_MOBILE;
	// 用户登录接口返回的email
	public static String USER_EMAIL;

	/**
	 * Like the USER_ fields, null until assigned; all these statics reset when the process
	 * restarts.
	 */
	public static String USER_TICKET;
	public static String COOKIE_VAL;

	public static String payUrlLocation = "http://order.mall.example";
	/**
	 * Ends with "?" so a query string can be appended directly.
	 */
	public static String payUrl = "http://order.mall.example/ucpay.php?";
	//应用的名称 ，用于获取用户资料
	public static String APP_NAME = "shop_clothes";
	/** adapter list list 每页显示的数量。 */
	public static int PAGE_SIZE = 10;
}
