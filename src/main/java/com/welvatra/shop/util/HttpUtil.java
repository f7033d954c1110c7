/*
 * Sends HTTP form POST and GET requests, each on a newly started thread, and reports the outcome
 * to the caller's Handler as a Message. A reply counts as success only when the HTTP status is 200
 * and the JSON body's "status" equals "1". The payload then comes from "dataInfo", or from
 * "description" for GET type 1. A non-200 status, any other "status" value, or an exception sends
 * what = -1. Static fields hold session values and URL strings built once at class load from
 * UrlManager.ShopCode. Each request uses its own DefaultHttpClient, shut down in finally.
 */
package com.welvatra.shop.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvatra.shop.net.UrlManager;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {
	public static String token;
	/**
	 * agencyId holds "1" until something reassigns it.
	 */
	public static String agencyId = "1";
	public static String agencyName;
	public static String userName;
	public static String jobNum;
	public static String[] agencysArr;
	
	// 找回密码
	public static String findPwdUrl = new StringBuilder()
			.append("http://shop.example/index.php?")
			.append("app=home&mod=Public&act=p_repwd&type=repwd&")
			.append("shopcode=").append(UrlManager.ShopCode).toString();

	// 修改密码
	public static String changePwdUrl = new StringBuilder()
			.append("http://shop.example/index.php?")
			.append("app=home&mod=Public&act=p_doUpdatePassword&")
			.append("shopcode=").append(UrlManager.ShopCode).toString();

	/**
	 * Ends with "&tel=" so the caller appends the number straight onto the string.
	 */
	public static String getPwdCodeUrl = new StringBuilder()
			.append(
					"http://shop.example/index.php?"
							+ "app=home&mod=Public&act=p_getpvcode&type=repwd&")
			.append("shopcode=").append(UrlManager.ShopCode).append("&tel=")
			.toString();

	/***
	 * HTTP POST请求
	 */
	public static void httpPost(final Context context, final String url,
			final List<NameValuePair> params, final Handler handler) {
		// When this check fails, only a Toast is shown and the handler receives no message, so
		// callers must not wait on one.
		if (!NetWorkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			new Thread(new Runnable() {
				public void run() {
					DefaultHttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(url);
						// Encodes params as an application/x-www-form-urlencoded body in UTF-8.
						HttpEntity entity = new UrlEncodedFormEntity(params,
								"UTF-8");
						post.setEntity(entity);

						HttpResponse response = client.execute(post);

						Message msg = new Message();
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String str = EntityUtils.toString(response
									.getEntity());

							// If this is false, no message is sent at all.
							if (str != null) {
								JSONObject result = new JSONObject(str);

								// getString throws JSONException when "status" is missing, which
								// lands in the catch and sends -1.
								if (!"1".equals(result.getString("status"))) {
									msg.what = -1;
									handler.sendMessage(msg);
								} else {
									msg.what = 0;
									msg.obj = result.getString("dataInfo");
									handler.sendMessage(msg);
								}
							}
						} else {
							msg.what = -1;
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						// Covers network errors, non-JSON bodies and missing keys alike with what
						// = -1.
						handler.sendEmptyMessage(-1);
					} finally {
						client.getConnectionManager().shutdown();
					}
				}
			}).start();
		}
	}

	/**
	 * Unlike httpPost, no connectivity check is made before starting the thread.
	 */
	public static void httpGet(final Context context, final String url,
			final Handler handler, final int type) {

		new Thread(new Runnable() {
			public void run() {

				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpGet get = new HttpGet(url);

					HttpResponse response = client.execute(get);

					Message msg = new Message();
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						String str = EntityUtils
								.toString(response.getEntity());

						if (str != null) {
							JSONObject result = new JSONObject(str);
							if (!"1".equals(result.getString("status"))) {
								msg.what = -1;
								handler.sendMessage(msg);
							} else {

								// In type 1, what becomes the parsed "status", which is always 1
								// on this branch because status "1" was just checked.
								if (type == 1) {
									msg.obj = result.getString("description");
									msg.what = Integer.valueOf(result
											.getString("status"));
									handler.sendMessage(msg);
								} else {

									if (result.getString("dataInfo") == null) {
										msg.obj = "";
									} else {
										msg.obj = result.getString("dataInfo");
									}

									msg.what = 0;
									handler.sendMessage(msg);

								}
							}
						}

					} else {
						msg.what = -1;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	}

	/**
	 * Shorthand for type 0, which delivers "dataInfo" with what = 0.
	 */
	public static void httpGet(final Context context, final String url,
							   final Handler handler) {
		HttpUtil.httpGet(context, url, handler, 0);

	}

}
