/*
 * Wraps the TelephonyManager fetched once in the constructor to read the line-1 number, device ID
 * and subscriber ID, and maps fixed subscriber-ID prefixes to provider names.
 */
package com.welvatra.mycollection.view.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
	
	private TelephonyManager telephonyManager;
	/**
	 * Overwritten by getISMI and getProvidersName on each call.
	 */
	private String IMSI;
	
	public PhoneInfo(Context context) {
		telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 获得本机手机号码
	 * @return
	 */
	public String getNativePhoneNumber(){
		String nativePhoneNumber = "";
		// The empty string is replaced at once, so a null from getLine1Number is returned as is.
		nativePhoneNumber = telephonyManager.getLine1Number();
		return nativePhoneNumber;
	}

	/**
	 * 获得设备ID
	 * @return
	 */
	public String getDeviceID(){
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取用户的IMSI
	 * @return
	 */
	public String getISMI(){
		   IMSI = telephonyManager.getSubscriberId();	
		   return IMSI;
	}
	
	/**
	 * 获得服务商名称
	 * @return
	 */
	public String getProvidersName(){
		String ProvidersName = null;
		IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);
		// 没有SIM卡时IMSI为空
		if(IMSI == null){
			return ProvidersName;
		}
		// Prefixes are tested in order; two share one name, and an IMSI matching none returns null
		// as with no SIM.
		if(IMSI.startsWith("46000")||IMSI.startsWith("46002")){
		ProvidersName = "中国移动";
		}else if(IMSI.startsWith("46001")){
		ProvidersName = "中国联通";
		}else if(IMSI.startsWith("46003")){
		ProvidersName="中国电信";
		}
		return ProvidersName;
	}
	
}
