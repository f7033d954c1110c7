/*
 * Declares a conversion from an IModel into a list of lists of string-keyed maps.
 */
package com.welvatra.apprecommend.util;

import java.util.HashMap;
import java.util.List;

public interface IConvertUtil {
	/**
	 * 转换基础数据
	 * @param im 实例
	 */
	public List<List<HashMap<String, String>>> convertImodel(IModel im);

}
