/*
 * Holds one static, non-final setting that any code can reassign.
 */
package com.welvatra.apprecommend.constant;

public class Constants {
	/**
	 * 获取服务器端数据的浏览器标识
	 */
	public static String NETWORK_GET_DATA_AGENT = "Mozilla/4.0 (compatible; MSIE 6.0;Android)";
}
