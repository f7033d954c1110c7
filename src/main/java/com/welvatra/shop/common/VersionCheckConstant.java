/*
 * Holds class, method and field names of the version-alert library as strings, for code that
 * reaches it by reflection. getVal reads a public static field by class and field name, logging
 * any lookup or access failure instead of throwing it.
 */
package com.welvatra.shop.common;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 版本检测工具类
 */
public class VersionCheckConstant {
	public static final String TAG = "VersionCheckConstant";
	// 调用初始化service name
	public static String INITIAL_SERVICE ="INITIAL_SERVICE";
	public static String VERSION_ALERT_SERVICE_ACTION = "com.welvatra.versionalert.copy.VersionCheckService";
	public static final String INIT_URL = "initurl";
	public static final String CONSTANT_CLASS_NAME = "com.welvatra.versionalert.constant.Version_Constant";
	public static final String VersionUpdateUtils_CLASS_NAME = "com.welvatra.versionalert.copy.VersionUpdateUtils";
	public static final String VersionUpdateUtils_ShenfeninitLoc_METHOD_NAME = "ShenfeninitLoc";
	
	public static final String UploadTraffic_CLASS_NAME = "com.welvatra.versionalert.copy.UploadTraffic";
	public static final String UploadTraffic_upload_Method_Name = "upload";
	public static final String UUID_FIELD_NAME = "uuid";
	public static final String NETWORK_GET_DATA_AGENT_FIELD_NAME = "NETWORK_GET_DATA_AGENT";
	public static final String IDENTIFICATION_FIELD_NAME = "Identification";
	
	
	private static Context context;
	
	public static final String DialogHelper_showDialog_METHOD_NAME = "showDialog";
	
	public static Object getVal(String className,String valName){
		Class<?> clazz = null;
		Field field = null;
		// Starts as a plain Object, so a missing class or field or unreadable value returns that
		// object, never null, and callers must check its type.
		Object valObj = new Object();
		try {
			clazz = Class.forName(className);
			// getField finds only public fields, inherited ones included; a non-public field
			// raises NoSuchFieldException.
			field = clazz.getField(valName);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		if(field!=null){
			try {
				// Passing null as the target requires a static field; an instance field makes get
				// throw NullPointerException.
				valObj = field.get(null);
			} catch (IllegalAccessException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
		return valObj;
	}
	
}
