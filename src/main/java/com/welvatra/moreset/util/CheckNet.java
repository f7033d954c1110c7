/*
 * Detects whether the device has an available active network and, if not, shows a dialog whose
 * first button opens the wireless settings screen. checks combines both steps and returns false
 * whenever no available network is found.
 */
package com.welvatra.moreset.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class CheckNet {

	
	public static boolean checks(final Activity activity){
		 boolean bol=true;
		if(!checkNet(activity)){
			onCreateDialog(activity);
			bol=false;
		}
		return bol;
	}

	
    public static boolean checkNet(Activity activity){
    	boolean netState=false;
    	ConnectivityManager conManager=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);   
    	NetworkInfo info=conManager.getActiveNetworkInfo();
    	// No active network gives null info, which counts as offline.
    	if(info != null)
    		netState=info.isAvailable();
    	return netState;
    }
    
    public static void onCreateDialog(final Activity activity) {
		// A finishing activity gets no dialog, though checks still returns false.
		if(!activity.isFinishing()){
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("未连接到互联网，因此无法访问网络服务，请检查网络连接设置");
			dlg.setButton("网络设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					dlg.cancel();
				}
			});
			dlg.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dlg.cancel();
				}
			});
			dlg.show();
		}
	}
	
}
