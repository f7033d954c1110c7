package com.welvatra.comonnet;

import com.google.gson.Gson;

/**
 * Gson parsing of the servers' replies. The ParseJsonUtil classes of the other modules extend
 * this one.
 */
public class ParseJsonUtil {

	/**
	 * Returns null for a null or empty text; a malformed text throws JsonSyntaxException.
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		return new Gson().fromJson(json, classOfT);
	}
}
