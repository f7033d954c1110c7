/*
 * Module-local name for the shared Gson parser; it adds nothing.
 */
package com.welvatra.moreset.util;

public class ParseJsonUtil extends com.welvatra.comonnet.ParseJsonUtil {
}
