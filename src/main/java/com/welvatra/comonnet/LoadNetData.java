/*
 * Runs one form POST per Execute call in an AsyncTask and hands the response text to a
 * DataLoadFinish callback on the UI thread. Execute builds a DataTask. Its onPreExecute optionally
 * shows a progress dialog. Its doInBackground copies this object's host and handler, plus the
 * activity, into NetworkOpration's static fields and posts the request. Its onPostExecute calls
 * back and closes the dialog. setHost and setHandler must be called before Execute to take effect.
 */
package com.welvatra.comonnet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoadNetData {
	private String host = null;
	private Handler handler = null;
	public void Execute(Activity ac,String url, List<NameValuePair> parampair, String proText, DataLoadFinish datafinish) {
		new DataTask(ac,url,parampair,proText,datafinish).execute();
	}
	 public class DataTask extends AsyncTask<String, String, String>{
			private String url;
			private List<NameValuePair> parampair;
			private Activity ac;
			private String data = "";
			private ProgressDialog mProgressdDialog;
			private String proText;
			private DataLoadFinish datafinish;
			public DataTask(Activity ac,String url, List<NameValuePair> parampair, String proText, DataLoadFinish datafinish){
				this.ac = ac;
				this.url = url;
				this.parampair = parampair;
				this.proText = proText;
				this.datafinish = datafinish;
			}
			@Override
			protected String doInBackground(String... params) {
				if(isCancelled()){
		            return null;  
		        }else{
		    		// host, handler and the activity are copied into NetworkOpration's static fields
		    		// just before posting. The task started last sets the values for every request
		    		// in flight.
		    		NetworkOpration.host = host;
		    		NetworkOpration.handler = handler;
		    		NetworkOpration.context = ac;
		    		data = NetworkOpration.postRequest(url, parampair);
		    		System.out.println("NetworkOpration.host>>>>>>>"+NetworkOpration.host);
		    		return data;
		        }
			}
			@Override
	        protected void onPostExecute(String result) {
				if(result == null){
					DataOperation(datafinish, null);
				}else{
					// "NetException" means the post failed and the handler was already notified,
					// so the callback is skipped; other strings, such as a status code like "500"
					// or "Timeout", are passed on as if they were data.
					if(!result.equals("NetException")){
						DataOperation(datafinish, result);
					}
				}
				// Same test as in onPreExecute, so the dialog is dismissed only when it was
				// created.
				if(proText != null && !"".equals(proText))
					mProgressdDialog.dismiss();
				
	            super.onPostExecute(result);
	        }  
			@Override
	        protected void onPreExecute() {
				if(proText != null && !"".equals(proText))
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
		}
	   public void DataOperation(DataLoadFinish datafinish, String data) {
		   datafinish.loadDataAfter(data);
	   }
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
