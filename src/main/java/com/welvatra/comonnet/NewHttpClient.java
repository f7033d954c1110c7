package com.welvatra.comonnet;

import com.welvatra.comp.http.SSLSocketFactoryEx;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The shared HTTP client of AppInitData; comp.http.SSLSocketFactoryEx builds it.
 */
public class NewHttpClient {

	public static DefaultHttpClient getNewHttpClient() {
		return (DefaultHttpClient) SSLSocketFactoryEx.getNewHttpClient();
	}
}
