/*
 * Shows a modal, title-less progress dialog with a percentage label and a cancel button. The
 * constructor shows it, so creating the dialog is enough to display it. Progress is pushed in
 * through setProgress. The cancel button only notifies the registered listener and leaves
 * dismissal to the caller.
 */
package com.welvatra.moreset.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatra.moreset.R;

/**
 * 自定义更新下载等待对话框
 */
public class UpdateLoadingDialog extends Dialog {

	private ProgressBar mProgressBar;
	private TextView mProgressTv;
	private Button mCancelBtn;
	private onDialogCancelListener mListener;

	public interface onDialogCancelListener {
		public void onDialogCancelClick();
	}

	public UpdateLoadingDialog(Context context) {
		super(context);
		// The back key and outside touches do not close the dialog, so closing depends on the
		// caller, for example from the cancel listener.
		setCancelable(false);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A zero-alpha colour makes the window background fully transparent, so only the layout's
		// own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
		this.setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.dialog_update_loading);
		initView();
		this.show();
	}

	private void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.id_progressbar);
		mProgressTv = (TextView) findViewById(R.id.id_progress_tv);
		mCancelBtn = (Button) findViewById(R.id.id_cancel_btn);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, tapping cancel does nothing.
				if (mListener != null) {
					mListener.onDialogCancelClick();
				}
			}
		});
	}
	
	/**
	 * 设置进度条的进度值
	 * @param progress
	 */
	public void setProgress(int progress) {
		// The label shows the raw value followed by %, so values of 0 to 100 match a bar with the
		// default maximum of 100.
		mProgressBar.setProgress(progress);
		mProgressTv.setText(progress + "%");
	}
	
	/**
	 * 设置自定义监听器
	 * @param listener
	 */
	public void setOnDialogCancelListener(onDialogCancelListener listener) {
		mListener = listener;
	}

}
