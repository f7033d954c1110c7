/*
 * Static helpers that build and show small modal dialogs on an Activity: a cancelable
 * indeterminate progress spinner, an error message box, and an exit confirmation. Each dialog
 * helper first checks isFinishing and does nothing when it is true. A separate helper marks an
 * EditText with an error message, gives it focus and hides the soft keyboard.
 */
package com.share.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.share.ui.R;

public class DialogHelper {
	
	
	// 加载数据的进度条
	public static ProgressDialog createProgressDialog(final Activity activity) {
		// Returns null when the activity is finishing, so callers must check for null before they
		// dismiss the returned dialog.
		if (activity.isFinishing()) return null;
		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.show();
		mProgressDialog.setMessage(activity.getResources().getString(R.string.dialog_cont));
		mProgressDialog.setIndeterminate(true);
		// Being cancelable lets the back key dismiss the spinner while the work behind it goes on.
		mProgressDialog.setCancelable(true);
		return mProgressDialog;
	}
	

	
	public static void showErrorDialog(final Activity activity, final String err) {
			
		if (activity.isFinishing()) return;
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(activity.getResources().getString(R.string.dialog_title));
			dlg.setMessage(err);
			dlg.setButton(activity.getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							dlg.cancel();
						}
					});
			dlg.show();
		
	}
	
	/**
	 * 点击退出的提示框
	 * @param activity
	 */
	public static void showExistDialog(final Activity activity) {
		if (activity.isFinishing()) return;
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(activity.getResources().getString(R.string.dialog_title));
			dlg.setMessage(activity.getResources().getString(R.string.exit_tip));
			dlg.setButton(activity.getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirm finishes the activity and then cancels the dialog, so
							// choosing it leaves the screen; the second button only closes the
							// dialog.
							activity.finish();
							dlg.cancel();
						}
					});
			dlg.setButton2(activity.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dlg.cancel();
						}
					});
			dlg.show();
		
	}
	
	/**
	 * 显示EditText的错误提示信息
	 * @param context 上下文对象
	 * @param editText EditText对象
	 * @param strId 提示信息的字符串资源ID
	 */
	public static void showEditTextError(Context context,EditText editText, int strId) {
		// 该方法能让Editext下面的浮现出错误提示框
		Selection.selectAll(editText.getText());
		// The text was selected just before, so the next keystroke replaces the rejected value;
		// setError then shows the popup under the field.
		editText.setError(context.getResources().getString(strId));
		editText.requestFocus();

		InputMethodManager inputManger = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏输入法
		// The cast requires the context to be an Activity; any other Context type throws
		// ClassCastException.
		View v = ((Activity) context).getCurrentFocus();

		if (v != null) {
			inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
}
