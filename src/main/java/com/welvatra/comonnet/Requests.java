/*
 * Like Request, but with no connectivity check. On construction it starts an AsyncTask that
 * optionally shows a ProgressDialog and runs LoadDatas.loadNetData on the worker thread. The
 * string that call returns, possibly null, is passed to loadAfter on the UI thread.
 */
package com.welvatra.comonnet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * 功能： 网络请求
 */
public class Requests {
	private ProgressDialog mProgressdDialog;
	private LoadDatas load;
	private String proText;
	private Activity ac;
	public Requests(Activity ac, String proText, LoadDatas load) {
		this.ac = ac;
		this.load = load;
		this.proText = proText;
		new DataBackground().execute();
	}

	public class DataBackground extends AsyncTask<String, String, String>{
		
		@Override
		protected String doInBackground(String... params) {
			String result = loadThread(load);
			return result;
		}
		@Override
        protected void onPostExecute(String result) { 
			// loadAfter runs before the dialog is dismissed, so the dialog stays up while the
			// callback works.
			LoadDataAfter(load, result);
			if(proText != null)
				mProgressdDialog.dismiss(); 
			
            super.onPostExecute(result);
        }
		
		@Override
        protected void onPreExecute() {
			// A non-null proText, even an empty one, shows the dialog; onPostExecute dismisses it
			// under the same test.
			if(proText != null)
				mProgressdDialog = ProgressDialog.show(ac, "",
				proText, true, true); 
            super.onPreExecute();
        }
		
		@Override
        protected void onProgressUpdate(String... values) {
            if (!isCancelled()) {
                super.onProgressUpdate(values);  
            }
        }
		//网络加载数据
		public String loadThread(LoadDatas loaddata) {
			return loaddata.loadNetData();
		}
		public void LoadDataAfter(LoadDatas loaddata, String json) {
			loaddata.loadAfter(json);
		}
		
	}
}
