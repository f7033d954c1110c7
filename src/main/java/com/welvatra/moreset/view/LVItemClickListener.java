/*
 * Handles taps on a list row by opening the activity class stored in AdapterData. For each key
 * named in getIntentParam, it copies that row's string value into the intent as an extra.
 */
package com.welvatra.moreset.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvatra.moreset.model.AdapterData;

public class LVItemClickListener implements AdapterView.OnItemClickListener{
	private Activity activity;
	private AdapterData adapterData;
	public LVItemClickListener(Activity activity,AdapterData adapterData){
		this.activity = activity;
		this.adapterData = adapterData;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions at or past the data size are ignored. In ListViewUtil, that position is the
		// load-more footer row.
		if (position >= adapterData.getDataList().size()) {
			return;
		}
		Intent intent = new Intent(activity, adapterData.getFlipClass());
		for(String itemp:adapterData.getIntentParam()){
			intent.putExtra(itemp, adapterData.getDataList().get(position).get(itemp));
		}
		activity.startActivity(intent);
	}

}
