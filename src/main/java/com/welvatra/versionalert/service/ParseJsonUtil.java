/*
 * An alias of comonnet.ParseJsonUtil in this package with no added members.
 */
package com.welvatra.versionalert.service;

public class ParseJsonUtil extends com.welvatra.comonnet.ParseJsonUtil {
}
