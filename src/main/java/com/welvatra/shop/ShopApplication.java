/*
 * Application subclass run at process start. onCreate selects the URL set, reads the SHOPCODE
 * value (replacing C_000 with a fixed code), sets up skins, the traffic service and crash handler,
 * records itself for getInstance, then passes the channel and version name to VersionUpdateUtils.
 * It lazily owns one Volley RequestQueue that other code reaches through getInstance, tagging
 * requests so cancelPendingRequests can drop them by tag. It also holds a receiver that toasts a
 * warning when Wi-Fi signal is weak.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.welvatra.commonlibrary.CrashHandler;
import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.comp.skin.change.exception.SkinNotExistException;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.si.in.IncludeLibs;
import com.welvatra.shop.util.Util;
import com.welvatra.versionalert.copy.VersionUpdateUtils;

import java.util.ArrayList;

public class ShopApplication  extends Application{

	@SuppressWarnings("unused")
	private static ArrayList<Activity> mList = new ArrayList<Activity>();
	public static final String TAG = "VolleyPatterns";

	private RequestQueue mRequestQueue;
	private static ShopApplication mInstance;
	@Override
	public void onCreate() {
	
		super.onCreate();
		Urlconstant.switchUrl(1);
		// 初始化商家号
		UrlManager.ShopCode = Util.getMetaUrlCode(this, "SHOPCODE");
		// equals is called on the result, so getMetaUrlCode must not return null.
		if (UrlManager.ShopCode.equals("C_000")) {
			UrlManager.ShopCode =  "141210370";
		}
		
		//初始化实例
		try {
			// Skin setup failures are printed and startup continues.
			SkinManage.init(this, getPackageName(), true);
		} catch (SkinNotExistException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		IncludeLibs.startTrafficService(this);
		CrashHandler.getInstance().init(getApplicationContext());
		// getInstance returns null until this point.
		mInstance=this;
		initStatus();
	}
	
	private void initStatus() {

		String channelcode = Util.getMetaUrlCode(this, "CHANNEL");
		System.out.println("渠道号"+channelcode);
		// 获取当前版本号
		String Version_No = "";
		try {
			// If the lookup fails, VERSION keeps its old value and an empty version is passed on.
			Version_No = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			UrlManager.VERSION = Version_No;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		VersionUpdateUtils vu = new VersionUpdateUtils(this);
		vu.ShenfeninitLoc(channelcode, Version_No, null);
	}


	public static synchronized ShopApplication getInstance() {
		return mInstance;
	}
	
	public RequestQueue getRequestQueue() {
	    // Created on first call with the application context; later calls return the same queue.
	    if (mRequestQueue == null) {
	        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
	    }

	    return mRequestQueue;
	}
	   
	public void addToRequestQueue(Request<?> req, String tag) {
	    // set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
	    VolleyLog.d("Adding request to queue: %s", req.getUrl());
	    getRequestQueue().add(req);
	}
	   
	public void addToRequestQueue(Request<?> req) {
		req.setTag(TAG);
	    getRequestQueue().add(req);
	}
	   
	public void cancelPendingRequests(Object tag) {
	    // With no queue yet there is nothing to cancel, and none is created here.
	    if (mRequestQueue != null) {
	        mRequestQueue.cancelAll(tag);
	    }
	 }
	
	
	// 添加广播接收器
	public BroadcastReceiver wifiIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WifiManager wifiManager = (WifiManager) ShopApplication.this
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// getRssi gives dBm, normally negative: -75 becomes 75, which exceeds 70 and shows the
			// toast, while -60 becomes 60 and does not.
			int wifi = wifiInfo.getRssi();// 获取wifi信号强度
			wifi = Math.abs(wifi);
			Log.e(TAG, "1111===============:" + wifi);
			if (wifi > 70) {
				Toast.makeText(getApplicationContext(), "当前WiFi信号强度很差，请使用移动网络",
						Toast.LENGTH_LONG).show();
			}
		}
	};
	
}
