/*
 * Static regex checks for mobile and landline numbers. Each needs an exact whole-string match and
 * throws on null input.
 */
package com.welvatra.shop.util;

/**
 * 电话号码校验
 */
public class CheckData {

	/** 手机号：11 位，13x、15x（不含 154）、18x（不含 181-184） */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
	}

	/** 固定电话：可带区号，如 010-12345678、02112345678、1234567 */
	public static boolean isTelephone(String phone) {
		return phone.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
	}
}
