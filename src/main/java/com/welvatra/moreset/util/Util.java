package com.welvatra.moreset.util;

/**
 * getMetaUrlCode / getMetaData are comonnet.Util's.
 */
public class Util extends com.welvatra.comonnet.Util {
}
