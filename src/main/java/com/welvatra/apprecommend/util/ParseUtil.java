/*
 * Fetches a URL's response text through NetworkToolUtil and parses it with ParseJsonUtil into the
 * given class, cast to IModel.
 */
package com.welvatra.apprecommend.util;

/**
 * 数据解析类
 */
public class ParseUtil {

	/**动态跟据网络解析对应数据*/
	public static IModel parseConvert(String url, Class clazz){
		String json = NetworkToolUtil.getHttpUrlConnData(url);
		IModel model = (IModel) ParseJsonUtil.fromJson(json, clazz);
		return model;
	}
}
