/*
 * Stores and reads String and long values by key in a private SharedPreferences file, named by the
 * string passed to the constructor. Each call reopens that file by name. Writes use commit, which
 * blocks the calling thread until the value is written.
 */
package com.welvatra.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferenceHelper类
 */
public class SharePreferenceHelper {
	private String name;
	private Context context;
	
	public static final String LOGIN_SETTING = "LOGIN_SETTING" ;
	public static final String USER_NAME = "USER_NAME" ;
	
	/**
	 * 构造方法，需要把Context传过来 name 配置文件的名称
	 */
	public SharePreferenceHelper(Context c, String name) {
		this.context = c;
		this.name = name;
	}
	
	public void put(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit returns a boolean success flag, which is ignored here.
		edit.commit();
	}

	public void put(String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	
	/**
	 * 根据key取出配置文件,若无,则取defaultValue
	 * key 
	 * defaultValue 没有取到值时的默认值
	 */
	public String get(String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// If the key holds a long written by put(String, long), getString throws
		// ClassCastException instead of returning defaultValue.
		String result = sp.getString(key, defaultValue);
		return result;
	}
	
	public long get(String key, long defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// The reverse also holds: a String stored under the key makes getLong throw
		// ClassCastException.
		long result = sp.getLong(key, defaultValue);
		return result;
	}

	
}
