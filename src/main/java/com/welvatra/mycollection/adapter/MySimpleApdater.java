/*
 * The collection module's name for the moreset paged-list adapter; it passes every argument
 * straight up unchanged.
 */
package com.welvatra.mycollection.adapter;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

public class MySimpleApdater extends com.welvatra.moreset.adapter.MySimpleApdater {

	public MySimpleApdater(Activity activity, List<HashMap<String, String>> data, int resource,
			String[] from, int[] to) {
		super(activity, data, resource, from, to);
	}
}
