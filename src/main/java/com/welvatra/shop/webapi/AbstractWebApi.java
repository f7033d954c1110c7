/*
 * Base for the shop's web API clients: it fetches JSON over HTTP, parses it with Gson into
 * ResponseBean objects and runs requests as tasks on a shared ThreadExecutor. Subclasses build a
 * URL from baseURL, then call getResponseBean, which does the fetch, a loose parse, a typed parse
 * and the handler callback in one task.
 */
package com.welvatra.shop.webapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvatra.comonnet.HttpRequst;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.webapi.bean.ResponseBean;
import com.welvatra.shop.webapi.util.AsyncResponseCompletedHandler;
import com.welvatra.shop.webapi.util.ThreadExecutor;
import com.welvatra.shop.webapi.util.WebApiException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

public class AbstractWebApi {

	protected String baseURL = "";
	public static final String BASE_IMG_URL = "http://imggoods.shop.example/";
	private String code = "";
	protected final Gson gson = new GsonBuilder().setDateFormat(
			"yyyy-MM-dd HH:mm:ss").create();
	/**
	 * 任务调度器
	 */
	protected ThreadExecutor executor = ThreadExecutor.defaultInstance();

	public AbstractWebApi() {
		code = UrlManager.ShopCode;
		// Built once per instance from UrlManager.ShopCode at construction, so a later change to
		// ShopCode does not alter an existing instance's baseURL.
		baseURL = "http://shop.example/pub2014.php?code=" + code;
	}

	/**
	 * Returns null when jsonStr is null or Gson throws; the exception is only printed, so callers
	 * see null for unparseable input.
	 */
	protected ResponseBean<?> transToBean(final String jsonStr, Type type) {
		ResponseBean<?> result = null;
		
		if (jsonStr != null) {
			try {
				result = gson.fromJson(jsonStr, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected ResponseBean<?> transToBean(final String jsonStr) {
		ResponseBean<?> result = null;
		if (jsonStr != null) {
			try {
				// Parses without the payload's generic type, so it only checks that the JSON maps
				// to a ResponseBean.
				result = gson.fromJson(jsonStr, ResponseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected String get(String url) {
		// Assigns a new client to the static HttpRequst.client before each request; post does the
		// same.
		HttpRequst.client = new DefaultHttpClient();
		String json = HttpRequst.getRequest(url);
		return json;
	}

	protected String post(String mainURL, List<NameValuePair> params) {
		HttpRequst.client = new DefaultHttpClient();
		String json = HttpRequst.postRequest(mainURL, params);
		return json;
	}

	@SuppressWarnings("unchecked")
	protected Future<ResponseBean<?>> getResponseBean(final String url,
			final int method, final Type beanType,
			final AsyncResponseCompletedHandler<?> handler) {
		Future<ResponseBean<?>> future = executor
				.doTask(new Callable<ResponseBean<?>>() {
					ResponseBean<?> bean = null;

					@Override
					public ResponseBean<?> call() {
						try {
							String json = get(url);
							bean = transToBean(json);
							// If the untyped parse gave null, the typed parse is skipped and
							// onCompleted still receives null.
							if (bean != null)
								bean = transToBean(json, beanType);
							try {
								if (handler != null) {
									handler.onCompleted(bean);
								}
							} catch (Exception e) {
								handler.onError(new WebApiException(
										"onCompleted Error!"));
							}
						} catch (Exception e) {
							if (handler != null) {
								handler.onError(new WebApiException(
										"非 onCompleted Error!"));
							}
						}

						return bean;
					}
				});
		return future;
	}
}
