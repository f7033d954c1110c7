/*
 * Starts optional components whose class names are read from the assets file project.properties,
 * resolving each one by Class.forName so this class holds no compile-time reference to them. init
 * loads the file and caches the names in static fields; each public method calls init first.
 * Failures, from a missing file to a missing class, are caught and printed, so callers get no
 * signal when nothing starts.
 */
package com.welvatra.shop.si.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class IncludeLibs {

	private static String MyTime = null;
	private static String TrafficService = null;
	private static String Scanner = null;
	private static String startADs = null;
	private static String startADs_MyFollowed = null;
	private static String startADs_NewsActivity = null;
	
	/**
	 * Set only after a successful load, so a failed read is retried on the next call.
	 */
	private static AtomicBoolean isInit = new AtomicBoolean(false);
	
	private static void init(Context c) {
		if(isInit.get()) {
			return;
		}
		
		Properties prop = null;
		InputStream in = null;
		try {
			prop = new Properties();
			in = c.getAssets().open("project.properties");
			prop.load(in);
			
			MyTime = prop.getProperty("MyTime.start", null);
			TrafficService = prop.getProperty("TrafficService.start", null);
			Scanner = prop.getProperty("Scanner.start", null);
			startADs = prop.getProperty("startADs.start", null);
			startADs_MyFollowed = prop.getProperty("startADs.MyFollowed", null);
			startADs_NewsActivity = prop.getProperty("startADs.NewsActivity", null);
			
			isInit.set(true);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(prop != null) {
				prop.clear();
			}
		}
	} 

	/**
	 * startADs and stopADs resolve the same property, so stop targets the service that start
	 * launched. An absent name makes Class.forName throw; the exception is caught and printed.
	 */
	public static void startADs(Context c) {
		init(c);
		
		try {
			Intent it = new Intent(c, Class.forName(startADs));
			c.startService(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stopADs(Context c) {
		init(c);
		
		try {
			Intent it = new Intent(c, Class.forName(startADs));
			c.stopService(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startMyTime(Context c) {
		init(c);
		
		// Only this method skips the call when its name is absent.
		if(MyTime != null) {
			try {
				Intent it = new Intent(c, Class.forName(MyTime));
				c.startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void startTrafficService(Context context) {
		init(context);

		try {
			// The named class needs a public constructor taking a Context and a public no-argument
			// start(). Each call builds a fresh instance.
			Class<?> clazz = Class.forName(TrafficService);
			Constructor<?> con = clazz.getConstructor(Context.class);
			Object o = con.newInstance(context);
			Method m = clazz.getMethod("start");
			m.invoke(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startScanner(Activity c, int requestCode) {
		init(c);
		
		try {
			Intent it = new Intent(c, Class.forName(Scanner));
			// The chosen activity's result returns to the caller's onActivityResult under
			// requestCode.
			c.startActivityForResult(it, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
