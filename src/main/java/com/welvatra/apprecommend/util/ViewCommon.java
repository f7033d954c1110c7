/*
 * Reports true only when the adapter data is non-null and its data list is both non-null and
 * non-empty.
 */
package com.welvatra.apprecommend.util;

import java.util.HashMap;
import java.util.List;

public class ViewCommon {

	/**数据不为空|有元素*/
	public boolean judgeData(AdapterData adapterData){
		boolean flag = false;
		if(adapterData != null){
			List<List<HashMap<String, String>>> listData = adapterData.getDataList();
			if(listData != null && listData.size() != 0){
				flag = true;
			}
		}
		return flag;
	}
	
}
