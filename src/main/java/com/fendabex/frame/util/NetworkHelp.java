/*
 * Shows a network-trouble dialog on the UI thread and runs caller-supplied retry or cancel actions
 * from its buttons. With no connected network it offers the system wireless settings. With a
 * connection it treats the call as a timeout. The first two timeouts get a retry prompt and later
 * ones a different prompt with the buttons in reversed roles, counted by the shared timeOut field.
 * The dialog last shown is kept in netdialog, which every button and the shared cancel listener
 * clear.
 */
package com.fendabex.frame.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.fendabex.frame.exception.NotRunOnUiThreadException;

/**
 * 网络帮助类
 *
 */
public class NetworkHelp {

	/**
	 * Timeout dialogs shown since the last reset. Values 0 and 1 produce the first prompt and 2 or
	 * more the second. Only the settings button resets it.
	 */
	static int timeOut = 0;

	/**
	 * The dialog last shown. Every button, and cancelling the dialog, clears it.
	 */
	private static AlertDialog netdialog = null;

	/**
	 * Clears netdialog only when the cancelled dialog is still the stored one, so cancelling an
	 * older dialog does not drop the reference to a newer one.
	 */
	private static final DialogInterface.OnCancelListener clearOnCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (NetworkHelp.netdialog == dialog) {
				NetworkHelp.netdialog = null;
			}
		}
	};

	/**
	 * private construct
	 */
	private NetworkHelp() {
	}

	/**
	 * Same as the four-argument form with no cancel action.
	 */
	public static Dialog NetworkiInspect(final Context context,
			String rebulid_tips, final Runnable execrun) {
		return NetworkiInspect(context, rebulid_tips, execrun, null);
	}


	/**
	 * Returns the dialog just shown, the no-network dialog already on screen, or null if building
	 * or showing the dialog threw.
	 */
	public static Dialog NetworkiInspect(final Context context,
			String rebulid_tips, final Runnable execrun, final Runnable cancelrun) {
		if(!ThreadHelp.checkIsUiThread()){
			throw new NotRunOnUiThreadException();
		}
		String title;
		try {
			if (!NetworkHelp.isNetworkAvailable(context)) {
				title = "网络故障";
				// Only the no-network branch reuses a dialog that is still showing. The timeout
				// branches always build a new one and overwrite netdialog.
				if (netdialog != null && netdialog.isShowing()) {
					return netdialog;
				}
				netdialog = new AlertDialog.Builder(context).setTitle(title)
						.setMessage("网络连接错误，请检查您的网络设置！")
						.setPositiveButton("网络设置", new OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialoginterface, int i) {
								NetworkHelp.netdialog = null;
								// Opening settings restarts the timeout count, so the next timeout
								// shows the first prompt again.
								timeOut = 0;
								context.startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
							}
						}).setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialoginterface, int i) {
								NetworkHelp.netdialog = null;
								if (cancelrun != null)
									cancelrun.run();
							}
						}).setOnCancelListener(clearOnCancel).show();
			} else {
				// Example: with timeOut at 0, a call shows this prompt and sets it to 1; the next
				// call sets it to 2; from the third call on, the else branch runs and the count
				// stays at 2.
				if (timeOut < 2) {
					timeOut++;
					title = "提示";
					netdialog = new AlertDialog.Builder(context)
							.setTitle(title)
							.setMessage(
									"连接超时，"
											+ (rebulid_tips == null ? "是否重试 ?"
													: rebulid_tips))
							.setPositiveButton("是", new OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									NetworkHelp.netdialog = null;
									if (execrun != null)
										execrun.run();
								}
							})
							.setNegativeButton("否", new OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									NetworkHelp.netdialog = null;
									if (cancelrun != null) {
										cancelrun.run();
									}
								}
							}).setOnCancelListener(clearOnCancel).show();

				} else {
					title = "连接超时";
					String message = "当前网络不稳定,"
							+ (rebulid_tips == null ? "是否重试 ?" : rebulid_tips);
					netdialog = new AlertDialog.Builder(context)
							.setTitle(title)
							.setMessage(message)
							.setPositiveButton("返回", new OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									NetworkHelp.netdialog = null;
									if (cancelrun != null)
										cancelrun.run();
								}
							})
							.setNegativeButton("重试", new OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									NetworkHelp.netdialog = null;
									if (execrun != null)
										execrun.run();
								}
							}).setOnCancelListener(clearOnCancel).show();
				}
			}
		} catch (Exception e) {
			System.out.println("NetworkiInspect  出问题");
			// Any failure while building or showing the dialog makes the method return null.
			netdialog = null;
		}
		return netdialog;

	}

	/**
	 * True only when an active network exists and reports itself connected. A missing active
	 * network or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean isNetworkOK = false;
		try {

			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null) {
				isNetworkOK = info.isConnected();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isNetworkOK;
	}

}
