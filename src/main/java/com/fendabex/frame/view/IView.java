/*
 * View contract that exposes the Android View and a Context the caller can read and set.
 */
package com.fendabex.frame.view;

import android.content.Context;
import android.view.View;

public interface IView {

	public View getView();

	public Context getContext();

	public void setContext(Context context);
}
