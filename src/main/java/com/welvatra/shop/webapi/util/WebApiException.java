/*
 * Checked exception holding only a message, passed to handlers through onError.
 */
package com.welvatra.shop.webapi.util;

/**
 * 自定义异常
 * 
 * 
 */
public class WebApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebApiException(String msg) {
		super(msg);
	}
}
