/*
 * Passes the string NetworkToolUtil returns for a URL to ParseJsonUtil.fromJson with the given
 * class, casting the result to IModel.
 */
package com.welvatra.mycollection.view.util;

import com.welvatra.mycollection.interfaces.IModel;
import com.welvatra.mycollection.util.NetworkToolUtil;
import com.welvatra.mycollection.util.ParseJsonUtil;

public class ParseUtil {
	
	public static IModel parseConvert(String url,Class clzz){
		String json = NetworkToolUtil.getHttpUrlConnData(url);
		IModel model = (IModel) ParseJsonUtil.fromJson(json, clzz);
		return model;
	}
	
}
