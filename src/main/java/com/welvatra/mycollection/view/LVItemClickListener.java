/*
 * Opens the activity named by the adapter data's flip class when a list row is tapped, putting
 * that row's value for each intent-param key into the intent as an extra under the same key.
 */
package com.welvatra.mycollection.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvatra.mycollection.view.util.AdapterData;

public class LVItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	private AdapterData adapterData;
	
	public LVItemClickListener(Activity activity,AdapterData adapterData) {
		this.activity = activity;
		this.adapterData = adapterData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the data, such as a footer row, start nothing.
		if (position >= adapterData.getDataList().size()) {
			return;
		}
		Intent intent = new Intent(activity,adapterData.getFlipClass());
		for(String itemp:adapterData.getIntentParam()){
			intent.putExtra(itemp, adapterData.getDataList().get(position).get(itemp));
		}
		activity.startActivity(intent);
	}
	
}
