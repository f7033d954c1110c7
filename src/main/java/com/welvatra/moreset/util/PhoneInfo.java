/*
 * Wraps the TelephonyManager obtained at construction to read the line number, device id,
 * subscriber id and software version, and to map the subscriber id's prefix to a carrier name.
 * getIMSI, getIMEI and getProvidersName refresh the IMSI or IMEI field before returning it.
 */
package com.welvatra.moreset.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {

	private String IMSI;
	private String IMEI;
	private TelephonyManager telephonyManager; // 电话管理器类

	/**
	 * 获取手机服务信息
	 */
	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取手机的本机号码
	 * 
	 * @return
	 */
	public String getNativePhoneNumber() {

		String NativePhoneNumber = null;
		// The result may be null or empty when the SIM does not store a line number.
		NativePhoneNumber = telephonyManager.getLine1Number(); // 获取本机号码

		return NativePhoneNumber;
	}

	/**
	 * 获取手机的唯一设备ID
	 */
	public String getDeviceID() {

		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取手机的IMSI
	 * 
	 * @return
	 */
	public String getIMSI() {

		IMSI = telephonyManager.getSubscriberId();
		return IMSI;
	}

	/**
	 * 获取设备软件版本号
	 * 
	 * @return
	 */
	public String getIMEI() {

		// The IMEI field holds the value of getDeviceSoftwareVersion, not that of getDeviceId.
		IMEI = telephonyManager.getDeviceSoftwareVersion();
		return IMEI;
	}

	/**
	 * 获取移动运营商的字串
	 * 
	 * @return
	 */
	public String getProvidersName() {

		String ProvidersName = null;
		// 返回唯一的用户ID;就是这张卡的编号

		IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);
		// 无SIM卡时没有IMSI
		if (IMSI == null) {
			return ProvidersName;
		}
		// Matching uses fixed five-digit prefixes; a subscriber id that matches none of them
		// returns null, the same as having no SIM.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) // 46000和46002均为中国移动
		{
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}

		return ProvidersName;

	}
}
