/*
 * Runs a caller's LoadData work off the UI thread with an optional waiting dialog, but only when
 * Util reports a network connection. Without a connection, a two-button error dialog offers to
 * open the system settings and nothing is loaded. With one, DataBackground shows a ProgressDialog
 * (type 0) or an FNDLoadingDialog (any other type) when proText is non-null. It then runs
 * loadNetData on the worker thread, closes the dialog and calls loadAfter with the fixed text
 * "SUCCESS".
 */
package com.welvatra.comonnet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

/**
 * 功能： 网络请求
 * <br>是否发送成功(有些情况请求不发送，如网络是断开的)
 */
public class Request {
	private ProgressDialog mProgressdDialog;
    private FNDLoadingDialog mLoadingDialog;

	private LoadData load;
	private String proText;
	private Activity ac;
	private Context context;
	/**
	 * 0 selects ProgressDialog; any other value selects the spinning FNDLoadingDialog.
	 */
	private int mType = 0; //默认为 ProgressDialog
	public Request(Activity ac, String proText, LoadData load) {
		this.context = ac;
		this.ac = ac;
		this.load = load;
		this.proText = proText;
		
		if(Util.checkNetConnected(ac)){
			new DataBackground().execute();
		}else{
			//如果没有网络
			CustomDialog.showTwoBtn(ac,"网络错误","无法连接到网络，请检查手机网络设置或尝试重启手机。",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// Devices above API level 10 open the general settings screen, and older ones
					// open the wireless settings screen.
					if(Build.VERSION.SDK_INT>10){
						context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}else{
						context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			});
		}
	}

    public Request(Activity ac, String proText, LoadData load,int type) {
        this.context = ac;
        this.ac = ac;
        this.load = load;
        this.proText = proText;
        this.mType = type;

        if(Util.checkNetConnected(ac)){
            new DataBackground().execute();
        }else{
            //如果没有网络
            CustomDialog.showTwoBtn(ac,"网络错误","无法连接到网络，请检查手机网络设置或尝试重启手机。",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            if(Build.VERSION.SDK_INT>10){
                                context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                            }else{
                                context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        }
                    });
        }
    }

	public class DataBackground extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// loadNetData returns nothing, so any data it loads must be kept by the LoadData
			// object itself; the task always reports "SUCCESS".
			loadThread(load);
            return "SUCCESS";
		}
		@Override
        protected void onPostExecute(String result) {
            //确保loadthread 里所有初始化操作完成后关闭
            if(mProgressdDialog != null){
                mProgressdDialog.dismiss();
            }

            if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
            }
			if(result.equals("SUCCESS")){
                Log.e("SUCCESS=========", "SUCCESS");
				LoadDataAfter(load, "SUCCESS");
			}
            super.onPostExecute(result);
        }
		
		@Override
        protected void onPreExecute() {
			// An empty proText still shows a dialog; only null skips it.
			if(proText != null){
                if(mType == 0){
                    mProgressdDialog = ProgressDialog.show(ac, "",
                            proText, true, true);
                }else{
                    // The FNDLoadingDialog constructor shows the dialog itself, so no show() call
                    // is needed here.
                    mLoadingDialog = new FNDLoadingDialog(ac);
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
		//网络加载数据
		public void loadThread(LoadData loaddata) {
	        loaddata.loadNetData();
		}
		public void LoadDataAfter(LoadData loaddata, String json) {
	        loaddata.loadAfter(json);
		}
		
	}
}
