package com.welvatra.shop.webapi;

/**
 * 全局配置
 * 
 */
public class WebApiConfig {
	/** 调试模式:为true时输出log */
	public static final boolean debug = false;
}
