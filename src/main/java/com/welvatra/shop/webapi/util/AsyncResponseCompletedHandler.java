package com.welvatra.shop.webapi.util;

import com.welvatra.shop.webapi.bean.ResponseBean;

/**
 * 异步响应回调接口
 * 
 * @param <T>
 */
public abstract class AsyncResponseCompletedHandler<T> {

	/**
	 * API响应回调接口
	 * 
	 * @param response
	 *            ResponseBean接口
	 */
	public abstract T onCompleted(ResponseBean<?> response);

	/**
	 * 请求异常出错回调接口
	 * 
	 * @param e
	 *            自定义异常接口
	 */
	public abstract void onError(WebApiException e);

}
