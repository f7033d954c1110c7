/*
 * Builds a dialog with a message text added under the base content. It records each new dialog in
 * a static field so dismissCurrent can close it from anywhere.
 */
package com.welvatra.shop.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvatra.comonnet.FNDLoadingDialog;

/**
 * 带提示文字的加载对话框，创建即显示
 */
public class LoadingDialog extends FNDLoadingDialog {

	/** 最近显示的加载对话框 */
	private static LoadingDialog current;

	public LoadingDialog(Context context, boolean cancelable, String message) {
		super(context);
		setCancelable(cancelable);
		TextView text = new TextView(context);
		text.setText(message);
		addContentView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Each new instance replaces the previous one, so only the latest can be closed through
		// dismissCurrent.
		current = this;
	}

	/** 关闭最近显示的加载对话框 */
	public static void dismissCurrent() {
		if (current != null && current.isShowing()) {
			current.dismiss();
		}
		// Cleared even when not showing, which also drops the static reference to its Context.
		current = null;
	}
}
