/*
 * Sends POST requests by handing the full overload to the shared helper, which form-encodes the
 * params with the given encoding; the shorter overloads chain down to it with null headers, result
 * holder and encoding.
 */
package com.fendabex.frame.net.request;

import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

@Deprecated
class HttpRequestPost implements HttpRequest {
	/**
	 * post请求
	 */
	@Override
	public StringBuffer HttpRequestStr(String Url, NameValueP[] params, NameValueP[] headers, Result outResult, String encode, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception {
		return HttpRequestHelp.HttpRequestPostStr(Url, params, headers, outResult, encode, pa, sa);
	}

	@Override
	public StringBuffer HttpRequestStr(String Url, NameValueP[] params, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception {
		// The null binds to the Result parameter, so this call reaches the overload below without
		// a result holder.
		return HttpRequestStr(Url, params, null, pa, sa);
	}

	@Override
	public StringBuffer HttpRequestStr(String Url, NameValueP[] params, Result outResult, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception {
		// The null encoding is handed to the form entity, which leaves the charset to the entity's
		// own default.
		return HttpRequestStr(Url, params, null, outResult, null, pa, sa);
	}
}
