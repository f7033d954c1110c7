/*
 * Mutable holder for the state of a paged app list, read and written through plain accessors.
 * Every setter stores the reference it is given without checking or copying it, so the caller and
 * this object share the same arrays and lists.
 */
package com.welvatra.apprecommend.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/**
 * The recommended-apps list's data: rows of up to three apps, their binding, the page URL (the
 * page number is appended), the reply's class with its converter. flag is true while no page
 * request is pending.
 */
public class AdapterData {
	public boolean flag;
	private Activity activity;
	/**
	 * Keys and view ids pair up by index, so key from[i] is bound to view to[i], and both arrays
	 * need the same length.
	 */
	private String[] from;
	private int[] to;
	private int resource;
	private String url;
	private Class clazz;
	private IConvertUtil convertUtil;
	private String[] intentParam;
	private int currentPage;
	/**
	 * The outer index is the row and the inner index is the app within that row; each map holds
	 * one app's fields keyed by text.
	 */
	private List<List<HashMap<String, String>>> dataList;
	private int totalCount;
	private int totalPage;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String[] getFrom() {
		return from;
	}

	public void setFrom(String[] from) {
		this.from = from;
	}

	public int[] getTo() {
		return to;
	}

	public void setTo(int[] to) {
		this.to = to;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public IConvertUtil getConvertUtil() {
		return convertUtil;
	}

	public void setConvertUtil(IConvertUtil convertUtil) {
		this.convertUtil = convertUtil;
	}

	public void setIntentParam(String[] intentParam) {
		this.intentParam = intentParam;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<List<HashMap<String, String>>> getDataList() {
		return dataList;
	}

	/**
	 * The list itself is kept, not a copy, so later edits by either side show through to the
	 * other.
	 */
	public void setDataList(List<List<HashMap<String, String>>> dataList) {
		this.dataList = dataList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
