package com.welvatra.versionalert.service;

import com.welvatra.comonnet.NetworkOpration;

/**
 * getHttpUrlConnData(url) is comonnet.NetworkOpration's.
 */
public class NetworkToolUtil extends NetworkOpration {
}
