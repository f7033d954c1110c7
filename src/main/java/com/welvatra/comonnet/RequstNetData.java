/*
 * Runs HTTP work (form POST, GET, a plain connect and an image fetch) on AsyncTask background
 * threads through static HttpRequst methods, then hands the result back on the UI thread. Each
 * Execute method builds a one-shot task and starts it. When proText is non-empty, a task shows a
 * cancelable, indeterminate ProgressDialog and dismisses it in onPostExecute. Text results reach
 * DataLoadFinish.loadDataAfter through DataOperation: a null result is passed on as null, and the
 * marker "NetException" is not passed on. The handler and client set here end up in static
 * HttpRequst fields, so every instance shares them.
 */
package com.welvatra.comonnet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequstNetData {

	
    /**
     * Stays null until setHandler is called. Each task copies whatever value this holds at the
     * moment its background work starts.
     */
    private Handler handler=null; 
    /**
     * Starts a POST task; AsyncTask.execute must be called on the UI thread. parampair is kept by
     * reference and read later on the background thread.
     */
    public void ExecutePost(Activity ac,String url,List<NameValuePair> parampair,String proText,DataLoadFinish datafinish){
    	DataTask_post post =new DataTask_post(ac,url,parampair,proText,datafinish);
    	post.execute();
    	
    }
    public void ExecuteGet(Activity ac,String url,String proText,DataLoadFinish datafinish){
    	DataTask_get post =new DataTask_get(ac,url,proText,datafinish);
    	post.execute();
    	
    }
    public void ExecuteNetImage(Activity ac,String url,String proText,ImageView imageview){
    	ImageTask_get post =new ImageTask_get(ac,url,proText,imageview);
    	post.execute();
    	
    }
    public void ExecuteConnect(Activity ac,String url,String proText,DataLoadFinish datafinish){
    	ConnectTask post =new ConnectTask(ac,url,proText,datafinish);
    	post.execute();
    }
  
    
    /**
     * Called from each text task's onPostExecute, so the callback runs on the UI thread.
     * datafinish must be non-null.
     */
    public void DataOperation(DataLoadFinish datafinish,String data){
        datafinish.loadDataAfter(data);
	}
    
   
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Same flow as DataTask_get, but fetches through HttpRequst.ConnectRequest.
	 */
	public class ConnectTask extends AsyncTask<String, String, String>{

			private Activity ac;
			private String url;
			private String proText;
			private String data="";
			private ProgressDialog mProgressdDialog;
			private DataLoadFinish datafinish;
			public ConnectTask(Activity ac,String url,String proText,DataLoadFinish datafinish){
				this.ac = ac;
				this.url=url;
				this.proText = proText;
				this.datafinish =datafinish;
				
			}
			
			@Override
			protected String doInBackground(String... params) {
				// Cancellation is checked only once, before the request starts. A cancelled task
				// gets onCancelled from AsyncTask instead of onPostExecute, so no callback fires.
				if (isCancelled()) {
		            return null;
		        }
				// Writes into a static field shared by all tasks, so the task that starts last
				// sets the handler that is in use.
				HttpRequst.handler=handler;
				data =HttpRequst.ConnectRequest(url);
				return data;
			}
			@Override
			protected void onPostExecute(String result) {
				   if(result==null){
					 DataOperation(datafinish,null);
				 }else{
					 // A "NetException" result skips the callback entirely, so the listener is
					 // never told this request ended.
					 if (!result.equals("NetException")){
						 DataOperation(datafinish,result);
					 }
					 
				 }
				 // Same test as in onPreExecute, so dismiss is tried only when a dialog was
				 // requested.
				 if(proText!=null&&!"".equals(proText)){
					 if(!ac.isFinishing()){
					 mProgressdDialog.dismiss();
				 }
				 }
				super.onPostExecute(result);
			}
			@Override
			protected void onPreExecute() {
				if(proText!=null &&!"".equals(proText)){
					if(!ac.isFinishing()){
					// The arguments are an empty title, indeterminate=true and cancelable=true.
					// The back key closes the dialog but does not cancel the task.
					mProgressdDialog=ProgressDialog.show(ac, "", proText, true,true);
					}
				}
				super.onPreExecute();
			}
			@Override
			protected void onProgressUpdate(String... values) {
				if (!isCancelled()) {
		            super.onProgressUpdate(values);
		        }
			}
			
			
		}
	/**
	 * Unlike the other tasks, it withholds the callback while the activity is finishing. It also
	 * shows its dialog without checking isFinishing first.
	 */
	public class DataTask_post extends AsyncTask<String, String, String>{

		private Activity ac;
		private String url;
		private String proText;
		private String data="";
		private ProgressDialog mProgressdDialog;
		private DataLoadFinish datafinish;
		private List<NameValuePair> parampair;
		public DataTask_post(Activity ac,String url,List<NameValuePair> parampair,String proText,DataLoadFinish datafinish){
			this.ac = ac;
			this.url=url;
			this.parampair =parampair;
			this.proText = proText;
			this.datafinish =datafinish;
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			if (isCancelled()) {
	            return null;
	        }
			HttpRequst.handler=handler;
			data =HttpRequst.postRequest(url,parampair);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			 if(result==null){
				 if(!ac.isFinishing()){
				 DataOperation(datafinish,null);
				 }
			 }else{
				 if (!result.equals("NetException")){
					 if(!ac.isFinishing()){
					 DataOperation(datafinish,result);
					 }
				 }
				 
			 }
			if(proText!=null&&!"".equals(proText)){
				 if(!ac.isFinishing()){
				 mProgressdDialog.dismiss();
				 }
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			if(proText!=null && !"".equals(proText)){
				mProgressdDialog=ProgressDialog.show(ac, "", proText, true,true);
			}
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(String... values) {
			if (!isCancelled()) {
	            super.onProgressUpdate(values);
	        }
		}
		
		
	}
	public class DataTask_get extends AsyncTask<String, String, String>{

		private Activity ac;
		private String url;
		private String proText;
		private String data="";
		private ProgressDialog mProgressdDialog;
		private DataLoadFinish datafinish;
		public DataTask_get(Activity ac,String url,String proText,DataLoadFinish datafinish){
			this.ac = ac;
			this.url=url;
			this.proText = proText;
			this.datafinish =datafinish;
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			if (isCancelled()) {
	            return null;
	        }
			HttpRequst.handler=handler;
			data =HttpRequst.getRequest(url);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			 if(result==null){
				 DataOperation(datafinish,null);
			 }else{
				 if (!result.equals("NetException")){
					 DataOperation(datafinish,result);
				 }
				 
			 }
			 if(proText!=null&&!"".equals(proText)){
				 if(!ac.isFinishing()){
				 mProgressdDialog.dismiss();
				 }
			 }
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			if(proText!=null && !"".equals(proText)){
				if(!ac.isFinishing()){
				mProgressdDialog=ProgressDialog.show(ac, "", proText, true,true);
				}
			}
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(String... values) {
			if (!isCancelled()) {
	            super.onProgressUpdate(values);
	        }
		}
		
		
	}
	/**
	 * Sets a static field, so the client applies to every RequstNetData instance and every task.
	 */
	public void setClient(DefaultHttpClient client_) {
		HttpRequst.client=client_;
	}
	/**
	 * Reduces the fetch to "success" or "fail". The decoded image travels from the background
	 * thread to onPostExecute in the bitmap field.
	 */
	public class ImageTask_get extends AsyncTask<String, String, String>{

		private Activity ac;
		private String url;
		private String proText;
		private Bitmap bitmap=null;
		private ProgressDialog mProgressdDialog;
		private ImageView imageview;
		public ImageTask_get(Activity ac,String url,String proText,ImageView imageview){
			this.ac = ac;
			this.url=url;
			this.proText = proText;
			this.imageview =imageview;
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			if (isCancelled()) {
	            return null;
	        }
			HttpRequst.handler=handler;
			bitmap =HttpRequst.ImageGetResquest(url,null);
			if(bitmap!=null){
				return "success";
			}else{
				return "fail";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			 // The bitmap is set only on success; on failure the ImageView keeps its current
			 // image.
			 if(result=="success"){
				 imageview.setImageBitmap(bitmap);
			 }
			 if(proText!=null&&!"".equals(proText)){
				 if(!ac.isFinishing()){
				 mProgressdDialog.dismiss();
				 }
			 }
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			if(proText!=null &&!"".equals(proText)){
				if(!ac.isFinishing()){
				mProgressdDialog=ProgressDialog.show(ac, "", proText, true,true);
				}
			}
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(String... values) {
			if (!isCancelled()) {
	            super.onProgressUpdate(values);
	        }
		}
		
		
	}
}
