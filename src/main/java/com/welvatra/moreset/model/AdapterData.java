package com.welvatra.moreset.model;

import android.app.Activity;

import com.welvatra.moreset.interfaces.IConvertUtil;

import java.util.HashMap;
import java.util.List;

/**
 * What ListViewUtil needs for a paged list: the rows and their layout binding, the page URL, the
 * reply's class with its converter, and the screen a tapped row opens. flag is true while no page
 * request is pending.
 */
public class AdapterData {
	public boolean flag;
	private List<HashMap<String, String>> dataList;
	private Activity activity;
	private int totalCount;
	private int resource;
	private String[] from;
	private int[] to;
	private int currentPage;
	private Class flipClass;
	private String[] intentParam;
	private String url;
	private Class clazz;
	private IConvertUtil convertUtil;

	public List<HashMap<String, String>> getDataList() {
		return dataList;
	}

	public Activity getActivity() {
		return activity;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getResource() {
		return resource;
	}

	public String[] getFrom() {
		return from;
	}

	public int[] getTo() {
		return to;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public Class getFlipClass() {
		return flipClass;
	}

	public String[] getIntentParam() {
		return intentParam;
	}

	public String getUrl() {
		return url;
	}

	public Class getClazz() {
		return clazz;
	}

	public IConvertUtil getConvertUtil() {
		return convertUtil;
	}
}
