/*
 * Process-wide mutable settings; AppRecommend overwrites them from its launch intent, and Convert
 * reads TYPE and USER_PACKAGE_NAME.
 */
package com.welvatra.apprecommend.constant;

public class Common {
	public static String USER_PACKAGE_NAME;

    public static String URL = "http://app.example/admin/pub.php?act=recommend_app&pageSize=15&cat_id=0&nowPage=";
    
	public static String TYPE = "plugin";
	
	public static int TOPBAR_COLOR = 0xff2a8f01;
	
	public static boolean intallback = false;
}
