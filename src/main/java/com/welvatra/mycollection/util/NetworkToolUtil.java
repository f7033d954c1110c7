package com.welvatra.mycollection.util;

import com.welvatra.comonnet.NetworkOpration;

/**
 * getHttpUrlConnData(url) is comonnet.NetworkOpration's.
 */
public class NetworkToolUtil extends NetworkOpration {
}
