/*
 * Paging task for the list built by ListViewUtil. onPostExecute appends asynList to the shared
 * data list, refreshes the adapter, hides the load-more footer and sets flag so the scroll
 * listener may request another page.
 */
package com.welvatra.mycollection.view.util;

import android.os.AsyncTask;
import android.view.View;

import com.welvatra.mycollection.adapter.MySimpleApdater;

import java.util.HashMap;
import java.util.List;

/**
 * 分页
 */
public class AsynPaging extends AsyncTask<Void, Void, Void> {
	private View loadMore;
	private MySimpleApdater adapter;
	private AdapterData adapterData;
	private List<HashMap<String, String>> asynList;

	public AsynPaging(AdapterData adapterData, MySimpleApdater adapter,
			View loadMore) {
		this.adapterData = adapterData;
		this.adapter = adapter;
		this.loadMore = loadMore;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (isCancelled())
			return null;
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (isCancelled()) {
			return;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// A finishing activity is left alone, so no views of a closing screen are touched.
		if (adapterData.getActivity().isFinishing()) {
			return;
		}
		// A cancelled task or missing or empty page returns here, leaving flag false and the
		// footer visible.
		if (isCancelled() || null == asynList || asynList.size() <= 0)
			return;
		adapterData.getDataList().addAll(asynList);
		adapter.notifyDataSetChanged();
		loadMore.setVisibility(View.GONE);
		adapterData.flag = true;
	}
}
