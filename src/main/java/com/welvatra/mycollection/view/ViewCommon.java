/*
 * Reports whether an AdapterData has rows, letting ListViewUtil choose between the list and the
 * empty-data layout.
 */
package com.welvatra.mycollection.view;

import com.welvatra.mycollection.view.util.AdapterData;

import java.util.HashMap;
import java.util.List;

public class ViewCommon {
	
	/**
	 * 判断data对象中是否有数据，如果有，返回true,没有，返回false
	 * @param adapterData
	 * @return
	 */
	public boolean judgeData(AdapterData adapterData){
		// A null AdapterData or null list counts as empty.
		boolean flag = false;
		if(adapterData!=null){
			List<HashMap<String, String>> list = adapterData.getDataList();
			if(list!=null&&list.size()!=0){
				flag = true;
			}
		}
		return flag;
	}
	
}
