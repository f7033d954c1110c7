/*
 * Dialog helpers that do nothing, or return null, for an activity that is already finishing, plus
 * a helper that flags an EditText error.
 */
package com.welvatra.apprecommend.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DialogHelper {
	
	
	public static void showErrorDialog(Activity activity, String message) {
		// Shows the given message with a single button that only closes the dialog.
		if (!activity.isFinishing()) {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage(message);
			dlg.setButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dlg.cancel();
						}
					});
			dlg.show();
		}
	}
	
	
	

	/**
	 * 创建进度Dialog
	 * 
	 * @param activity
	 * @return
	 */
	public static ProgressDialog createProgressDialog(Activity activity) {
		// Callers must check for null, as AsynTaskLoad does. The message is chosen by the
		// activity's simple class name, and the dialog is cancelable, so Back dismisses it.
		ProgressDialog mProgressdDialog = null;
		if (!activity.isFinishing()) {
			mProgressdDialog = new ProgressDialog(activity);
			mProgressdDialog.show();
			if (activity.getClass().getSimpleName().equals("UploadImgsActivity")) {
				mProgressdDialog.setMessage("上传中，请稍候……");
			} else if (activity.getClass().getSimpleName().equals("" +
					"ReviewPostActivity")) {
				mProgressdDialog.setMessage("发表中，请稍候……");
			} else {
				mProgressdDialog.setMessage("加载中，请稍候……");
			}
			mProgressdDialog.setIndeterminate(true);
			mProgressdDialog.setCancelable(true);
		}
		return mProgressdDialog;
	}

	public static void showExistDialog(final Activity activity) {
		if (!activity.isFinishing()) {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("您是否退出女装");
			dlg.setButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming finishes the activity passed in; the cancel button only
							// closes the dialog.
							activity.finish();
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

	/**
	 * 用来处理编辑框输入错误时的，弹出警告，并且输入焦点在EditText中
	 * 
	 * @param c
	 * @param editText
	 * @param str
	 */
	public static void showEditTextError(Context c, EditText editText, int str) {
		// Selecting all the text lets the next keystroke replace the bad input.
		Selection.selectAll(editText.getText());
		editText.setError(c.getResources().getString(str));

		editText.requestFocus();
		InputMethodManager imm = ((InputMethodManager) c
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Casts the Context to Activity, so c must be an Activity or this throws
		// ClassCastException; the keyboard is hidden only when some view has focus.
		View view = ((Activity) c).getCurrentFocus();
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
