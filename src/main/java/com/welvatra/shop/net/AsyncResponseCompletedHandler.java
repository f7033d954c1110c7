package com.welvatra.shop.net;

import com.android.volley.VolleyError;
import com.welvatra.shop.net.entity.ResponseBean;

/**
 * commodityAPI、OrderAPI、CashTicketAPI 的异步回调
 *
 * @param <T>
 */
public abstract class AsyncResponseCompletedHandler<T> {

	/** 收到并解析好的响应 */
	public abstract T onCompleted(ResponseBean<?> response);

	/** 网络请求出错 */
	public abstract void onError(VolleyError e);
}
