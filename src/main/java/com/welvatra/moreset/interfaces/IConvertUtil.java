/*
 * Declares a conversion from an IModel to a list of string-keyed maps.
 */
package com.welvatra.moreset.interfaces;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 将IModel 转成特定的 形式
 * 
 */
public interface IConvertUtil {
	
	public List<HashMap<String,String>> convertImodel(IModel iModel);

}
