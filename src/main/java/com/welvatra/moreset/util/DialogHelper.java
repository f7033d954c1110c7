/*
 * Shows the app's standard notice, exit-confirmation and progress dialogs for an Activity, and
 * flags input errors on an EditText. The dialog methods first check Activity.isFinishing() so no
 * window is attached to an activity that is closing; in that case createProgressDialog returns
 * null, which callers must handle.
 */
package com.welvatra.moreset.util;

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

	// 错误提示对话框
	public static void showErrorDialog(final Activity activity, String message) {

		if (!activity.isFinishing()) {

			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage(message);
			// Tapping the only button just cancels the dialog; nothing else reacts to the choice.
			dlg.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dlg.cancel();
				}

			});
			dlg.show();

		}

	}

	public static ProgressDialog createProgressDialog(final Activity activity) {

		ProgressDialog mProgressdDialog = null;
		if (!activity.isFinishing()) {
			mProgressdDialog = new ProgressDialog(activity);

			// The dialog is already visible when the message is chosen; setMessage updates the
			// displayed text.
			mProgressdDialog.show();

			// The text is picked by the activity's simple class name, so renaming either of those
			// activity classes falls back to the generic loading text.
			if (activity.getClass().getSimpleName()
					.equals("UploadImgsActivity")) {
				mProgressdDialog.setMessage("上传中，请稍候……");
			} else if (activity.getClass().getSimpleName()
					.equals("ReviewPostActivity")) {
				mProgressdDialog.setMessage("发表中，请稍候……");
			} else {

				mProgressdDialog.setMessage("加载中，请稍候……");
			}

			mProgressdDialog.setIndeterminate(true);
			// Back-button cancellation is allowed, so a caller that waits for work to finish may
			// find the dialog already gone.
			mProgressdDialog.setCancelable(true);

			return mProgressdDialog;
		}
		return mProgressdDialog;
	}

	public static void showExistDialog(final Activity activity) {

		if (!activity.isFinishing()) {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("您是否退出女装");
			dlg.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only this activity is finished; the dialog is then cancelled so its window
					// does not outlive the activity.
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

	// 在输入框上显示错误信息并隐藏键盘
	public static void showEditTextError(Context context, EditText editText,
			int messageId) {
		// Selecting the whole value lets the user overwrite the rejected input by typing.
		Selection.selectAll(editText.getText());

		editText.setError(context.getResources().getString(messageId));
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cast requires the Context to be an Activity; any other Context throws
		// ClassCastException here.
		Activity activity = (Activity) context;
		View view = activity.getCurrentFocus(); // 隐藏键盘
		// After requestFocus the focused view is normally the EditText, whose window token is used
		// to hide the keyboard.
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
