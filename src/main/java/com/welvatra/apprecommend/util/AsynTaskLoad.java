/*
 * Runs an ILoadNetData in two steps around a progress dialog: onPreExecute shows the dialog,
 * doInBackground calls loadNetData, and onPostExecute closes the dialog and calls loadDataAfter.
 */
package com.welvatra.apprecommend.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welvatra.apprecommend.interfaces.ILoadNetData;

public class AsynTaskLoad extends AsyncTask<Void, Void, Void> {
	private ProgressDialog mProgressdDialog;
	private Activity activity;
	private ILoadNetData iLoadNetData;

	public AsynTaskLoad(Activity activity, ILoadNetData iLoadNetData) {
		this.activity = activity;
		this.iLoadNetData = iLoadNetData;
	}

	protected Void doInBackground(Void... params) {
		if (!isCancelled()) {
			try {
				iLoadNetData.loadNetData();
			} catch (Exception e) {
				e.printStackTrace();
				// createProgressDialog returns null for a finishing activity, hence the null
				// checks; after a caught exception onPostExecute still runs loadDataAfter.
				if (mProgressdDialog != null) {
					mProgressdDialog.cancel();
				}
			}
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		if (!activity.isFinishing()) {
			if (mProgressdDialog != null) {
				mProgressdDialog.cancel();
			}
			// A cancelled task closes the dialog but never calls loadDataAfter.
			if (!isCancelled()) {
				iLoadNetData.loadDataAfter();
			}
		}
	}

	@Override
	protected void onCancelled() {
		if (!activity.isFinishing()) {
			if (mProgressdDialog != null) {
				mProgressdDialog.cancel();
			}
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		mProgressdDialog = DialogHelper.createProgressDialog(activity);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (isCancelled()) {
		}
	}
}
