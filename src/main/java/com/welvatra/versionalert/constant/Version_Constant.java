/*
 * Holds process-wide static state shared by the version check and init code: app and channel codes
 * read from the manifest, the local APK folder, the parsed init data and the latest server version
 * info. Each field keeps its initial value, often null or empty, until some caller assigns it.
 */
package com.welvatra.versionalert.constant;

import com.welvatra.versionalert.entity.FirstData;
import com.welvatra.versionalert.entity.SecondData;
import com.welvatra.versionalert.entity.Version;

public class Version_Constant {

	public static String noFeePrice="";
    public static String CHANNELCODE;
	public static String installApkulr;
	public  static int iconid=0;
	public static double lng;
	public static double lat;
	public static String Identification;
	public static String  APPNAME;
	/**
	 * Folder name under external storage where VersionCheckService looks for and saves the
	 * downloaded APK.
	 */
	public static String   APKPath="UCaiDownload";
	/**
	 * VersionCheckService sets this false while an update is pending or downloading and true when
	 * the installed app is current.
	 */
	public static boolean  UPDATEAPK=true;


	public static  boolean traveldownd=true;
	public static  boolean traindownd=true;
	
	public static String MACNUMBER="";//获取mac地址
	
	public static String initurl="";//请求一些 参数的接口地址及参数 
	public static String INITIAL_SERVICE="INITIAL_SERVICE";
	public static String UN_INITIAL_SERVICE="UN_INITIAL_SERVICE";
	public static String NETWORK_GET_DATA_AGENT = "Mozilla/4.0 (compatible; MSIE 6.0;Android)";//模拟请求为电脑版
	public static String KEYS="key=YOUR_KEY_HERE";//请求地址后的加密参数
	public static FirstData firstData;
	public static SecondData secondData;
	public static Version versionInfo;
	public static String uuid="";
	
	public static String getUUID(){
		return uuid;
	}
	
}
