/*
 * Fetches JSON from URLs on background threads and passes each parsed object to a Handler as a
 * Message. accessNetData does nothing when CheckNet.checks reports false; each request gets its
 * own thread and its result carries the caller's what code, so one handler can tell the responses
 * apart.
 */
package com.welvatra.moreset.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class OprationDataUtil {
	

	/**
	 * 网络成功获得数据
	 */
	public static int SUCCESS_GET_DATA = 99;
	/**
	 * 网络没有获得数据
	 */
	public static int DATA_IS_NULL = 88;
	
	
	/**
	 * 1、单条链接数据的请求。 2、使用一条新的线程来请求数据 3、获取的数据与相应的实体类绑定
	 * 
	 */
	public void accessNetData(final Activity activity, final String url,
			final Class classOfT, final Handler handler, final int what) {

		if (CheckNet.checks(activity)) {

			new Thread() {
				@Override
				public void run() {

					String json = NetworkToolUtil.getHttpUrlConnData(url);
				
					// obtainMessage takes a pooled Message bound to this handler, so sendMessage
					// delivers it on the handler's thread.
					Message msg = handler.obtainMessage();
					// 设置对应的接收标识
					msg.what = what;
					msg.obj = ParseJsonUtil.fromJson(json, classOfT);

					handler.sendMessage(msg);

				}

			}.start();
		}
	}

	/**
	 * 访问多个URL，获得多个数据结果
	 * 
	 * @param urlList
	 *            所有的URL存大在一个集合当中
	 * @param classOfTList
	 *            所有的实体类存储在一个集合当中
	 * @param handler
	 *            网络访问的Handler
	 * @param whatList
	 *            与网络访问的handler对应的集合
	 */
	public void accessMoreNetData(Activity activity, List<String> urlList,
			List<Class> classOfTList, Handler handler, List<Integer> whatList) {
		// The three lists are matched by index, so classOfTList and whatList must be at least as
		// long as urlList or get(i) throws IndexOutOfBoundsException; results may arrive in any
		// order because each URL runs on its own thread.
		for (int i = 0; i < urlList.size(); i++) {
			accessNetData(activity, urlList.get(i), classOfTList.get(i),
					handler, whatList.get(i));

		}

	}

}
