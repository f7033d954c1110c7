package com.welvatra.moreset.adapter;

import android.app.Activity;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * SimpleAdapter over the paged rows of ListViewUtil; mycollection's extends it.
 */
public class MySimpleApdater extends SimpleAdapter {

	public MySimpleApdater(Activity activity, List<HashMap<String, String>> data, int resource,
			String[] from, int[] to) {
		super(activity, data, resource, from, to);
	}
}
