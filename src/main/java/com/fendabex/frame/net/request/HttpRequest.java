/*
 * Declares string-returning HTTP calls that take URL parameters, optional headers, an output
 * holder, and progress and stop callbacks. It also holds the Result type that the helper fills
 * once a response arrives; the shorter overloads in the GET and POST classes forward to the full
 * one with nulls.
 */
package com.fendabex.frame.net.request;

import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

@Deprecated
interface HttpRequest {

	public StringBuffer HttpRequestStr(String Url, NameValueP[] params, Result outResult, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception;

	public StringBuffer HttpRequestStr(String Url, NameValueP[] params, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception;

	public StringBuffer HttpRequestStr(String Url, NameValueP[] params, NameValueP[] headers, Result outResult, String encode, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception;

	/**
	 * Filled after the response arrives and before any body is read, so status, cookies and
	 * headers are set even for non-200 replies that return null.
	 */
	public static class Result {
		private NameValueP[] cookies;
		private NameValueP[] headers;
		private int statusCode;

		public NameValueP[] getCookies() {
			return cookies;
		}

		public void setCookies(NameValueP[] cookies) {
			this.cookies = cookies;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public NameValueP[] getHeaders() {
			return headers;
		}

		public void setHeaders(NameValueP[] headers) {
			this.headers = headers;
		}

	}
}
