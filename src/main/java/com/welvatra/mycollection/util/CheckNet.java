/*
 * Tests for an active, available network and, when there is none, shows a dialog that can open the
 * wireless settings screen. checks combines the two and returns false only after it has asked for
 * that dialog.
 */
package com.welvatra.mycollection.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class CheckNet {


	public static boolean checks(Activity activity){
		boolean is_oK=true;
		if (!checkNet(activity)) {
			onCreateDialog(activity);
			is_oK=false;

		}

		return is_oK;

	}
	/**
	 * 检测网络
	 */
	public static boolean checkNet(Activity activity) {
		ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		if (networkInfo == null) {
			// 未检测到网络
			return false;
		}
		return networkInfo.isAvailable();
	}

	/**
	 * 未检测到网络对话框
	 */
	public static void onCreateDialog(Activity activity) {

		// No dialog is built for a finishing activity, so checks can return false without any
		// dialog appearing.
		if (!activity.isFinishing()){
			final AlertDialog dlg;
			dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("未连接到互联网，因此无法访问网络服务，请检查网络连接设置");
			dlg.setButton("网络设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 进入网络设置
					activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					dlg.cancel();
				}
			});
			dlg.setButton2("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dlg.cancel();
				}
			});
			dlg.show();
		}

	}
}
