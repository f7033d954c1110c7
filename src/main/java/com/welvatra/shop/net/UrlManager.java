package com.welvatra.shop.net;

/**
 * 商家运行时参数：商家号、版本号以及登录、大转盘地址
 */
public class UrlManager {
	/** 商家号，ShopApplication 从 meta-data SHOPCODE 读入 */
	public static String ShopCode = "141210370";
	/** 当前版本号 */
	public static String VERSION = "";
	/** 会员登录 */
	public static String MEMBER_LOGIN_URL = "http://shop.example/index.php?app=home&mod=Public&act=login_p";
	/** 大转盘抽奖 */
	public static String CIRCLE_URL = "http://shop.example/pub2014.php?act=dazhuanpan";
}
