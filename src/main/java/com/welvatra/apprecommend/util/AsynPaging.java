/*
 * Loads one more page of list data in the background and appends it to the adapter's rows.
 * doInBackground fetches the adapter's base URL plus its current page, parses the JSON into the
 * adapter's model class and converts it with the adapter's converter. onPostExecute then, on the
 * UI thread, adds the rows, refreshes the adapter and hides the load-more view.
 */
package com.welvatra.apprecommend.util;

import android.os.AsyncTask;
import android.view.View;

import com.welvatra.apprecommend.view.AppItemApdater;

import java.util.HashMap;
import java.util.List;

public class AsynPaging extends AsyncTask<Void, Void, Void> {
	private AdapterData adapterData;
	private AppItemApdater adapter;
	private View loadMore;
	private List<List<HashMap<String, String>>> asynList;

	public AsynPaging(AdapterData adapterData, AppItemApdater adapter,
			View loadMore) {
		this.adapterData = adapterData;
		this.adapter = adapter;
		this.loadMore = loadMore;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!this.isCancelled()) {
			String str = null;
			try {
				String url = adapterData.getUrl() + adapterData.getCurrentPage();
				System.out.println("url-->" + url);
				str = NetworkToolUtil.getHttpUrlConnData(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (str != null && !"".equals(str)) {
				Class clazz = adapterData.getClazz();
				IModel modelBases = (IModel) ParseJsonUtil.fromJson(str, clazz);
				IConvertUtil cutil = adapterData.getConvertUtil();
				asynList = cutil.convertImodel(modelBases);
			}
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		// Nothing is touched once the activity is finishing or the task was cancelled, so
		// adapterData.flag then stays as it was.
		if (!adapterData.getActivity().isFinishing()&& !isCancelled()) {
			if (asynList != null && asynList.size() > 0) {
				adapterData.getDataList().addAll(asynList);
				adapter.notifyDataSetChanged();
				loadMore.setVisibility(View.GONE);
				adapterData.flag = true;
			} else {
				// A failed or empty page is asked for again at the next scroll to the end.
				adapterData.setCurrentPage(adapterData.getCurrentPage() - 1);
				adapterData.flag = true;
			}
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (isCancelled()) {
		}
	}
}
