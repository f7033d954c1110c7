/*
 * Adds nothing of its own; order code reaches the inherited JSON parsing through this package's
 * name.
 */
package com.test.order.util;

public class ParseJsonUtil extends com.welvatra.comonnet.ParseJsonUtil {
}
