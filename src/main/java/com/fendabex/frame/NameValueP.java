/*
 * Name-value pair that passes both strings unchanged to BasicNameValuePair's constructor.
 */
package com.fendabex.frame;

import org.apache.http.message.BasicNameValuePair;

/**
 * 名值对 (参数、报文头、cookie)
 * */
public class NameValueP extends BasicNameValuePair
{
	public NameValueP(String name, String value)
	{
		super(name, value);
	}
}
