/*
 * Loads one more page of list rows off the UI thread. doInBackground fetches the current page's
 * JSON, parses it into adapterData's model class and converts it to row maps in asynList.
 * onPostExecute then appends those rows to adapterData's shared list and refreshes the adapter, or
 * steps the page number back when nothing arrived. Neither branch runs if the task is cancelled or
 * the activity is finishing.
 */
package com.welvatra.moreset.view.util;

import android.os.AsyncTask;
import android.view.View;

import com.welvatra.moreset.adapter.MySimpleApdater;
import com.welvatra.moreset.interfaces.IConvertUtil;
import com.welvatra.moreset.interfaces.IModel;
import com.welvatra.moreset.model.AdapterData;
import com.welvatra.moreset.util.NetworkToolUtil;
import com.welvatra.moreset.util.ParseJsonUtil;

import java.util.HashMap;
import java.util.List;

public class AsynPaging extends AsyncTask<Void, Void, Void> {
	private AdapterData adapterData;
	private List<HashMap<String, String>> asynList;
	private MySimpleApdater adapter;
	private View loadMore;
	
	public AsynPaging(AdapterData adapterData, MySimpleApdater adapter, View loadMore) {
		super();
		this.adapterData = adapterData;
		this.adapter = adapter;
		this.loadMore = loadMore;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!isCancelled()) {
			String json= null;
			try {
				// The page number is appended as is, so a base URL ending in a page parameter,
				// with current page 3, requests that parameter set to 3.
				String url = adapterData.getUrl() + adapterData.getCurrentPage();
				System.out.println("url-->"+url);
				json = NetworkToolUtil.getHttpUrlConnData(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed or empty fetch leaves asynList null: onPostExecute then gives the page back.
			if (json != null && !"".equals(json)) {
				Class clazz = adapterData.getClazz();
				IModel modelBases = (IModel) ParseJsonUtil.fromJson(json, clazz);
				IConvertUtil cutil = adapterData.getConvertUtil();
				asynList = cutil.convertImodel(modelBases);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Returns before touching the adapter or views once the activity is closing.
		if (adapterData.getActivity().isFinishing())
			return;
		// 没有取消的话，那么设置数据与更新UI
		if (!isCancelled()) {
			if (asynList != null && asynList.size() > 0) {
				adapterData.getDataList().addAll(asynList);
				adapter.notifyDataSetChanged();
				// The load-more view is hidden only when rows arrived.
				loadMore.setVisibility(View.GONE);
				adapterData.flag = true;
			} else {
				// The page is asked for again at the next scroll to the end.
				adapterData.setCurrentPage(adapterData.getCurrentPage() - 1);
				adapterData.flag = true;
			}
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (isCancelled())
			return;
	}
}
