/*
 * Reads device and subscriber details from TelephonyManager. Each getter queries it on every call;
 * getIMSI, getIMEI and getProvidersName also keep the result in fields.
 */
package com.welvatra.mycollection.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
	private TelephonyManager telephonyManager;
	private String IMSI;
	private String IMEI;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getNativePhoneNumber() {
		String NativePhoneNumber = null;
		NativePhoneNumber = telephonyManager.getLine1Number();
		return NativePhoneNumber;
	}

	public String getDeviceID() {
		return telephonyManager.getDeviceId();
	}
    // 获取手机的IMSI码，国际移动用户识别码 
	public String getIMSI() {
		IMSI = telephonyManager.getSubscriberId();
		return IMSI;
	}
    // 获取设备软件版本号
	public String getIMEI() {
		// Returns the device software version reported by TelephonyManager.
		IMEI = telephonyManager.getDeviceSoftwareVersion();
		return IMEI;
	}
    // 获取运营商信息 
	public String getProvidersName() {
		String ProvidersName = null;
		
		 IMSI = telephonyManager.getSubscriberId();
		 
		 System.out.println(IMSI);
		 if (IMSI == null)
			return ProvidersName;
		 
		// Maps the IMSI prefix to a carrier name; a null IMSI or an unmatched prefix returns null.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
			ProvidersName = "中国移动";
		else if (IMSI.startsWith("46001"))
			ProvidersName = "中国联通";
		else if (IMSI.startsWith("46003"))
			ProvidersName = "中国电信";
		return ProvidersName;
		
	}

}
