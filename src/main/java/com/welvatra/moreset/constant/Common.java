/*
 * Holds app-wide constants and mutable static settings: intent action names, update flags, server
 * endpoints that end in a query parameter for callers to append a value to, a top-bar color, a
 * download folder name, an app code and a user-agent string.
 */
package com.welvatra.moreset.constant;

import com.welvatra.moreset.model.Version;

public class Common {
	public static final String AppShare_Action = "com.share.ui.ShareMainActivity";
	public static final String AppRecommend_Action = "com.welvatra.apprecommend.activity.AppRecommend";
	// 设置是否更新 true更新 false 不用更新
	public static boolean UPDATE_VERSION = true;
	// 是否有新版本
	public static boolean NOUPDATE = true;

	// 在线 意见反馈
	public static String FeedbackUrl = "http://shop.vendor.example/pub.php?code=";
	// 资讯CODE
	public static String MORE_APPCODE = "uctrain";
	
	//插件下载接口
	public static String plugin_url = "http://app.vendor.example/admin/pub.php?act=recommend_app&pageSize=15&cat_id=0&app_package=ucai&nowPage=";
	
	//应用下载接口
	public static String app_url = "http://app.vendor.example/admin/pub.php?act=recommend_app&pageSize=15&cat_id=0&nowPage=";
	//顶部栏颜色
	public static int TOPBAR_COLOR = -13988095;
	/**
	 * Starts null; nothing in this class assigns it.
	 */
	public static Version versionInfo;
	// 应用安装的地方
	public static String APKPath="UCaiDownload";
	public static String APPNAME = "uctrain";

	public static final String NETWORK_GET_DATA_AGENT = "Mozilla/4.0 (compatible; MSIE 6.0;Android)";

}
