/*
 * Holds class, method and field name strings used for reflective lookups, plus getVal, which reads
 * a public static field from a class named at run time. getVal works in two steps: it resolves the
 * field, then reads it with a null receiver. A failure in either step is logged under TAG and
 * printed, and the method then returns a fresh Object instead of throwing.
 */
package com.welvatra.shop.common.constant;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class VersionCheckConstant {

	public static String INITIAL_SERVICE = "INITIAL_SERVICE";
	public static String VERSION_ALERT_SERVICE_ACTION =
			"com.welvatra.versionalert.copy.VersionCheckService";
	private static Context context;
	public static final String NewLocationInfo_CLASS_NAME =
			"com.welvatra.versionalert.service.NewLocationInfo";
	public static final String VersionUpdateUtils_ShenfeninitLoc_METHOD_NAME = "ShenfeninitLoc";
	public static final String VersionUpdateUtils_CLASS_NAME =
			"com.welvatra.versionalert.copy.VersionUpdateUtils";
	public static final String DialogHelper_showDialog_METHOD_NAME = "showDialog";
	public static final String IDENTIFICATION_FIELD_NAME = "Identification";
	public static final String UUID_FIELD_NAME = "uuid";
	public static final String CONSTANT_CLASS_NAME = "com.welvatra.versionalert.constant.Version_Constant";

	public static final String NETWORK_GET_DATA_AGENT_FIELD_NAME = "NETWORK_GET_DATA_AGENT";
	public static final String UploadTraffic_CLASS_NAME =
			"com.welvatra.versionalert.copy.UploadTraffic";
	public static final String UploadTraffic_upload_Method_Name = "upload";

	public static final String TAG = "VersionCheckConstant";
	public static final String INIT_URL = "initurl";

	/**
	 * Reads a public static field by reflection; returns a plain Object when it cannot be read.
	 */
	public static Object getVal(String cls, String fieldName) {
		Field f = null;
		// The fallback is a new Object rather than null, so a caller can spot a failed read only
		// by the result's type, for example by checking instanceof String.
		Object o = new Object();
		try {
			// getField finds public fields only, inherited ones included, so a non-public field
			// with this name raises NoSuchFieldException and leaves f null.
			f = Class.forName(cls).getField(fieldName);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		if (f != null) {
			try {
				// A null receiver reads the static value, so the named field has to be static.
				o = f.get(null);
			} catch (IllegalAccessException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
		return o;
	}

}
