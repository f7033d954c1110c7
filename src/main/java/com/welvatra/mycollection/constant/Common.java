/*
 * Holds process-wide mutable static settings: version info, update-check switches, device
 * identifier fields that start null, the app key and name, and a connection-log switch.
 */
package com.welvatra.mycollection.constant;

import com.welvatra.mycollection.model.Version;

public class Common {

	public static Version versionInfo;

	public static boolean UPDATE_VERSION = true; // 是否执行版本升级检查
	public static boolean NOUPDATE = true;

	public static String IMSI = null;
	public static String IMEI = null;
	public static String PHONE = null;

	public static String KEYS ="YOUR_APP_KEY";
	public static String APP_NAME="shop_clothes";
	
	public static boolean CONN_LOG =true;
}
