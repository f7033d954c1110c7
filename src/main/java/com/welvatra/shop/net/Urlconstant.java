/*
 * Holds addresses and platform settings as static fields. switchUrl assigns the five address
 * fields; until it is called, they are null. The payment and third-party fields keep their initial
 * values unless other code sets them.
 */
package com.welvatra.shop.net;

/**
 * 按运行环境切换的地址和第三方平台参数
 */
public class Urlconstant {
	public static String mainurl;
	public static String mainorder;
	public static String mainshop_code;
	public static String imagegoodsurl;
	public static String LOGIN_MEMBER;
	public static String paycontent = "";
	public static String WEIXIN_APP_ID = "";
	public static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
	public static String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
	public static String TENCENT_APP_SECRET = "YOUR_TENCENT_APP_SECRET";

	/**
	 * 设置运行环境的地址，type 1 为正式环境（应用只用这一个）
	 */
	public static void switchUrl(int type) {
		mainurl = "http://shop.example/pub2014.php?code=";
		mainorder = "http://order.example/pub2014.php?";
		mainshop_code = "141210370";
		imagegoodsurl = "http://imggoods.example/";
		LOGIN_MEMBER = "http://shop.example/index.php?app=home&mod=Public&act=login_p";
	}
}
