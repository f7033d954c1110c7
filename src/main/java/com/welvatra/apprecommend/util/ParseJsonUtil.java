/*
 * Module-local name for the shared Gson parser; it adds nothing.
 */
package com.welvatra.apprecommend.util;

public class ParseJsonUtil extends com.welvatra.comonnet.ParseJsonUtil {
}
