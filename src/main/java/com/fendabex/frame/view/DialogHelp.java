/*
 * Keeps process-wide maps of progress dialogs and MDialog instances, keyed by string ids the
 * caller picks, so any code can show, reuse or dismiss a dialog by its id. Each map is created
 * lazily as a synchronized map. The dismiss listeners take an entry out of the map when its dialog
 * closes. getDialog reuses the dialog already held for an id unless told to replace it. It also
 * moves the supplied content view out of any earlier parent before attaching it, then stores the
 * dialog. getDialog_clear calls getDialog and then wires a close button found inside the content.
 */
package com.fendabex.frame.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DialogHelp {
	private static Map<String, ProgressDialog> progressDialogManage = null;
	private static String progressDialogManageLock = "";

	private DialogHelp() {
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building their own map.
	 */
	public static Map<String, ProgressDialog> getProgressDialogManage() {
		if (progressDialogManage == null) {
			synchronized (progressDialogManageLock) {
				if (progressDialogManage == null) {
					progressDialogManage = new HashMap<String, ProgressDialog>();
					progressDialogManage = Collections
							.synchronizedMap(progressDialogManage);
				}
			}
		}
		return progressDialogManage;
	}

	/**
	 * Returns false when no progress dialog is held for the id. Otherwise dismiss fires the
	 * listener set in progressDialogShow, which removes the entry.
	 */
	public static boolean DismissProgressDialog(final String ProgressId) {
		ProgressDialog p = getProgressDialogManage().get(ProgressId);
		if (p != null) {
			p.dismiss();
			return true;
		} else {
			return false;
		}
	}

	public synchronized static ProgressDialog progressDialogShow(
			Context context, final String ProgressId, boolean isdis,
			String tips) {
		ProgressDialog p = getProgressDialogManage().get(ProgressId);
		if (p != null && p.isShowing()) {

		}
		if (p == null) {
			// ProgressDialog.show builds and displays the dialog at once, with an empty title and
			// indeterminate progress.
			p = ProgressDialog.show(context, "", tips, true);
			p.setCanceledOnTouchOutside(false);
			p.setCancelable(isdis);
			// Drops the id when this dialog closes, so the next call with that id creates a new
			// dialog.
			p.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					getProgressDialogManage().remove(ProgressId);
				}
			});
			getProgressDialogManage().put(ProgressId, p);
		} else {
			p.setCancelable(isdis);
			p.setMessage(tips);
			p.show();
		}
		return p;
	}

	private static Map<String, MDialog> DialogManage = null;
	private static String DialogManageManageLock = "";
	/**
	 * Set to 1 once the map exists; getDialogManage checks this flag instead of the map reference.
	 */
	private static int DialogManageIsinstance = 0;

	public static Map<String, MDialog> getDialogManage() {
		if (DialogManageIsinstance == 0) {
			synchronized (DialogManageManageLock) {
				if (DialogManageIsinstance == 0) {
					DialogManage = new HashMap<String, MDialog>();
					DialogManage = Collections.synchronizedMap(DialogManage);
					DialogManageIsinstance = 1;
				}
			}
		}
		return DialogManage;
	}

	public synchronized static MDialog getDialog(Context context, int thme,
			View contentView, String id, boolean isDismissOld, MDialog.DialogCallback mDialogCallback) {
		MDialog defaultDialog = getDialogManage().get(id);
		boolean isShowing = defaultDialog != null && defaultDialog.isShowing();
		// A new dialog is built when none is held, or when the held one is showing and
		// isDismissOld is true. In every other case the held one is reused, even when it is
		// hidden.
		if (defaultDialog == null || isShowing && isDismissOld) {
			if (isShowing && isDismissOld) {
				// The old dialog leaves the map before it is dismissed, so its own dismiss
				// listener finds no matching entry.
				getDialogManage().remove(id).dismiss();
			}
			defaultDialog = new MDialog(context, thme, id);
			defaultDialog
					.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Removes the entry only while it still points to this dialog, so
							// dismissing a replaced dialog does not drop its successor held under
							// the same id.
							if (getDialogManage().get(((MDialog) dialog).id) == dialog) {
								getDialogManage().remove(((MDialog) dialog).id);
							}
						}
					});
		}
		// The callback is overwritten on every call, including when the dialog is reused.
		defaultDialog.setDialogCallback(mDialogCallback);
		if (contentView != null) {
			// A view can have only one parent, so it is detached from its previous ViewGroup
			// before setContentView.
			ViewParent vp = contentView.getParent();
			if (vp != null && vp instanceof ViewGroup) {
				((ViewGroup) vp).removeView(contentView);
			}
			defaultDialog.setContentView(contentView);
		}
		// Stores the dialog even when it was reused; a newly built dialog overwrites the entry it
		// replaced.
		getDialogManage().put(id, defaultDialog);
		return defaultDialog;
	}

	public synchronized static MDialog getDialog(Context context, View contentView,
			String id, boolean isDismissOld, MDialog.DialogCallback mDialogCallback) {
		// Defaults the theme to android.R.style.Theme_Translucent_NoTitleBar.
		return getDialog(context, android.R.style.Theme_Translucent_NoTitleBar,
				contentView, id, isDismissOld, mDialogCallback);
	}

	/**
	 * Dialog that carries its id in the map; its dismiss also notifies the callback.
	 */
	public static class MDialog extends Dialog {
		protected String id;
		private DialogCallback mDialogCallback;

		public MDialog(Context context, int theme, String id) {
			super(context, theme);
			this.id = id;
			// requestFeature must be called before content is set, and getDialog calls
			// setContentView only after construction.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		public void setDialogCallback(DialogCallback mDialogCallback) {
			this.mDialogCallback = mDialogCallback;
		}

		@Override
		public void dismiss() {
			// The callback runs after the framework dismiss on every call of this method,
			// including those from dismissDialog and the close button.
			super.dismiss();
			if (mDialogCallback != null) {
				mDialogCallback.closeDialog();
			}
		}

		public static interface DialogCallback {
			public void closeDialog();
		}
	}

	public static MDialog getDialog_clear(Context context, int thme,
			View contentView, String id, final int closeId,
			boolean isDismissOld, MDialog.DialogCallback mDialogCallback) {
		final MDialog defaultDialog = getDialog(context, thme, contentView, id,
				isDismissOld, mDialogCallback);
		// closeId must name a view inside contentView; otherwise findViewById returns null here.
		defaultDialog.findViewById(closeId).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						defaultDialog.dismiss();
					}
				});
		return defaultDialog;
	}

	/**
	 * Same contract as DismissProgressDialog, but for the MDialog map.
	 */
	public static boolean dismissDialog(final String id) {
		MDialog d = getDialogManage().get(id);
		if (d != null) {
			d.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
