/*
 * Two static cookie fields shared process-wide, null until assigned.
 */
package com.welvatra.commonlibrary;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class Constant {
	public static List<Cookie> cookies = null;
	public static String str_cookies = null;
}
