/*
 * Static user credential and identifier fields, null until assigned; IS_LOGIN starts true.
 */
package com.welvatra.mycollection.constant;

public class Constant {
	public static String USER_NAME;
	public static String USER_PASSWORD;
	public static String USER_EMAIL;
	public static String USER_TICKET;
	public static String USER_UID;
	public static boolean IS_LOGIN = true;
}
