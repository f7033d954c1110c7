/*
 * Runs an ILoadNetData inside an AsyncTask. A progress dialog is made before execution, and
 * loadNetData runs on the background thread. loadDataAfter runs afterwards on the main thread,
 * only if the task was not cancelled and the activity is not finishing. The dialog is cancelled
 * when the task completes or is cancelled.
 */
package com.welvatra.moreset.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welvatra.moreset.interfaces.ILoadNetData;

/*
 * 异步线程加载类
 */
public class AsynTaskLoad extends AsyncTask<Void,Void,Void> {

	private ProgressDialog mProgressdDialog;
	private Activity activity;
	private ILoadNetData iLoadNetData;

	public AsynTaskLoad(Activity activity, ILoadNetData iLoadNetData) {
		this.activity = activity;
		this.iLoadNetData = iLoadNetData;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (!isCancelled()) {
			try {
				// Exceptions are caught here, so onPostExecute still calls loadDataAfter after a
				// failed load.
				iLoadNetData.loadNetData();
			} catch (Exception e) {
				e.printStackTrace();
				if (mProgressdDialog != null) {
					mProgressdDialog.cancel();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!(activity.isFinishing())) {
			if (mProgressdDialog != null) {
				mProgressdDialog.cancel();
			}
			if (!isCancelled()) {
				iLoadNetData.loadDataAfter();
			}
		}
	}

	@Override
	protected void onCancelled() {
		if (!(activity.isFinishing())) {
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
			return;
		}
	}
}
