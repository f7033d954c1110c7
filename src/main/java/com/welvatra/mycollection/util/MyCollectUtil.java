/*
 * Saves one collection entry. putData turns two key lists into JSON through Gson, then inserts
 * them as a row in tb_collection together with the activity name, type and module code. It ends by
 * showing a toast.
 */
package com.welvatra.mycollection.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvatra.mycollection.model.Data;
import com.welvatra.mycollection.model.PramData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用的一些请求参数
 *
 */
public class MyCollectUtil {


	private static String paramjson="";
	private static String contentjson="";
	/**
	 * @activity   上下文
	 * @hasmap     储存键值对    <key,value>  key为 下列的paramkey 值
	 * @paramkey   请求收藏接口传使用的参数
	 * @content_hasmap      储存键值对    <key,value>  key为 下列的content_paramkey 值
	 * @content_paramkey   首页界面使用的参数
	 * @activityname       哪个界面(activity)请求参数
	 * @flag               类型
	 * @code               模块号
	 */
	public static void putData(Context activity,HashMap<String, Object> hasmap,String[] paramkey,
			HashMap<String, Object> content_hasmap,String[] content_paramkey,

			String activityname,String flag,String code){
		//----------------请求参数---------------------------
		paramjson="";
		// The static strings are reset first, so a null map stores an empty string rather than the
		// previous call's JSON.
		contentjson="";
		PramData pd=new PramData();
		List<Data> allData=new ArrayList<Data>();
		Data	data;
		if(hasmap!=null){
			// Values are read in paramkey order and stored as text; e.g. paramkey {"id"} with
			// hasmap {"id": 5} yields one Data named "5". A key absent from the map throws
			// NullPointerException.
			for(int i=0;i<paramkey.length;i++){
				data=new Data();
				data.setParamName(hasmap.get(paramkey[i]).toString());
				allData.add(data);
				pd.setData(allData);
			}

			Gson gson=new Gson();
			paramjson=gson.toJson(pd);
			Log.e("MyCollectUtil====", paramjson);
		}
		//-----------------界面显示数据--------------------------------
		PramData content_pd=new PramData();
		List<Data> content_allData=new ArrayList<Data>();
		Data	content_data;
		if(content_hasmap!=null){
			for(int i=0;i<content_paramkey.length;i++){
				content_data=new Data();
				content_data.setParamName(content_hasmap.get(content_paramkey[i]).toString());
				content_allData.add(content_data);
				content_pd.setData(content_allData);
			}

			Gson gson_content=new Gson();
			contentjson=gson_content.toJson(content_pd);
			Log.e("MyCollectUtil====", contentjson);
		}

		// Uses the application context and closes the operator right after the insert.
		CollectDbOperator op=new CollectDbOperator(activity.getApplicationContext());
		op.InsertData(paramjson, contentjson,
				activityname, flag,code);
		op.close();
		Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
	
	}



}
