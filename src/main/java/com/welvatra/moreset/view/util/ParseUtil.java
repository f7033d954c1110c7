/*
 * Fetches the body of url on the calling thread and parses it as JSON into clazz, cast to IModel.
 */
package com.welvatra.moreset.view.util;

import com.welvatra.moreset.interfaces.IModel;
import com.welvatra.moreset.util.NetworkToolUtil;
import com.welvatra.moreset.util.ParseJsonUtil;

public class ParseUtil {
	public static IModel parseConvert(String url, Class clazz){
		String json = NetworkToolUtil.getHttpUrlConnData(url);
		IModel model = (IModel) ParseJsonUtil.fromJson(json, clazz);
		return model;
	}

}
