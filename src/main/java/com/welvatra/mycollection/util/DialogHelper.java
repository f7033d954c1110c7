/*
 * Builds the app's dialogs against an Activity: a one-button message, an indeterminate progress
 * dialog, and a confirm dialog that finishes the activity. Each checks isFinishing first and
 * builds nothing for a finishing activity. showEditTextError marks an EditText with an error and
 * hides the soft keyboard.
 */
package com.welvatra.mycollection.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DialogHelper {

	/**
	 * 弹出Error对话框
	 *
	 * @param message
	 *            对话框的消息
	 */
	public static void showErrorDialog(Activity activity, String message) {
		if (!activity.isFinishing()){
			final AlertDialog dlg;
			dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage(message);
			dlg.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dlg.cancel();
				}
			});
			dlg.show();
		}

	}

	/**
	 * 创建加载ProgressDialog对象
	 *
	 */
	@SuppressWarnings("deprecation")
	public static ProgressDialog createProgressDialog(Activity activity) {
		// Returns null when the activity is finishing, so callers must check before cancelling it.
		ProgressDialog mProgressdDialog = null;
		if (!activity.isFinishing()) {
			mProgressdDialog = new ProgressDialog(activity);
			// Shown before its message is set. The text is chosen by the activity's simple class
			// name, falling back to the loading message.
			mProgressdDialog.show();
			if (activity.getClass().getSimpleName().equals("UploadImgsActivity"))
				mProgressdDialog.setMessage("上传中，请稍候……");
			else if (activity.getClass().getSimpleName().equals("ReviewPostActivity")) {
				mProgressdDialog.setMessage("发表中，请稍候……");
			} else
				mProgressdDialog.setMessage("加载中，请稍候……");
			mProgressdDialog.setIndeterminate(true);
			// Cancelable, so the back key can dismiss it while the work goes on.
			mProgressdDialog.setCancelable(true);
		}

		return mProgressdDialog;
	}

	/**
	 * Dialog是否退出
	 */
	public static void showExistDialog(Activity activity) {
		if (!activity.isFinishing()){
			final AlertDialog dlg;
			dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("您是否退出女装");
			dlg.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Confirm finishes the activity before dismissing; cancel only dismisses.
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
	 * 在输入框上显示错误信息并隐藏软键盘
	 * @param context
	 * @param editText
	 * @param messageResId
	 */
	public static void showEditTextError(Context context, EditText editText, int messageResId) {
		Editable edit = editText.getText();
		// Selecting all the text lets the next keystroke replace the rejected input.
		Selection.selectAll(edit);
		editText.setError(context.getResources().getString(messageResId));
		editText.requestFocus();
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// context is cast to Activity, so any other Context throws ClassCastException; the
		// keyboard is hidden only when some view has focus.
		View focusView = ((Activity) context).getCurrentFocus();
		if (focusView != null)
			inputMgr.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}
}
