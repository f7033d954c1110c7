/*
 * Decides whether AdapterData has rows to display; ListViewUtil uses this to choose between its
 * list and the placeholder view.
 */
package com.welvatra.moreset.view;

import com.welvatra.moreset.model.AdapterData;

import java.util.HashMap;
import java.util.List;

public class ViewCommon {
	public boolean judgeData(AdapterData adapterData){
		if(adapterData != null){
			List<HashMap<String,String>> list = adapterData.getDataList();
			if(list == null||list.size() == 0){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
}
