/*
 * Adapts comonnet.LoadNetData for callers that hold only a Context.
 */
package com.welvatra.versionalert.service;

import android.app.Activity;
import android.content.Context;

import com.welvatra.comonnet.DataLoadFinish;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * comonnet.LoadNetData for callers that hold a Context: posts without a progress dialog.
 */
public class LoadNetData extends com.welvatra.comonnet.LoadNetData {

	public void Execute(Context context, String url, List<NameValuePair> parampair, DataLoadFinish datafinish) {
		// A context that is not an Activity is passed as null, and a null parameter list becomes
		// an empty list, so this call never hands on a null list.
		Execute(context instanceof Activity ? (Activity) context : null, url,
				parampair == null ? new ArrayList<NameValuePair>() : parampair, null, datafinish);
	}
}
