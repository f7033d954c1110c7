/*
 * Checks whether the device has an available active network and, when it does not, shows an alert
 * whose buttons either open the system wireless settings or just close it. checks joins the two
 * steps: it calls checkNet and shows the dialog through onCreateDialog only when the result is
 * false, so one call gives the caller the boolean and gives the user the prompt.
 */
package com.share.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.share.ui.R;

public class CheckNet {
	
	public static boolean checks(Activity activity) {

		boolean netState = true;
		if (!checkNet(activity)) {
			netState = false;
			onCreateDialog(activity);
		}
		return netState;
	}
	
	public static boolean checkNet(Activity activity) {
		boolean netState = false;
		ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		// When there is no active network, getActiveNetworkInfo gives null, which is treated as
		// offline, so the method returns false.
		if (networkinfo != null) {
			netState = networkinfo.isAvailable();
		}
		return netState;
	}

	// 网络连接失败提示框的弹出
	public static void onCreateDialog(final Activity activity) {
		// A dialog is not attached to an activity that is already finishing, so the prompt is
		// silently skipped in that case.
		if (activity.isFinishing()) return;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.setTitle(activity.getResources().getString(
				R.string.dialog_title));
		dlg.setMessage(activity.getResources().getString(
				R.string.noInternetAbout));
		dlg.setButton(
				activity.getResources().getString(R.string.network_setting),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
						dlg.cancel();
					}
				});
		dlg.setButton2(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dlg.cancel();
					}
				});
		dlg.show();

	}
	

	
}
