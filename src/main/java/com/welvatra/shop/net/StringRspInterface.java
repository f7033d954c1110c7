/*
 * Callback for requests that deliver the raw response body or a Volley error.
 */
package com.welvatra.shop.net;

import com.android.volley.VolleyError;

/**
 * 返回原始字符串的请求回调
 */
public interface StringRspInterface {

	void onCompleted(String rsp);

	void onError(VolleyError e);
}
