/*
 * Removes a view from its ViewGroup parent, if it has one, so the view can be added elsewhere.
 */
package com.fendabex.frame.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewHelp {
	public static View removeParentView(View v) {
		ViewParent cp = v.getParent();
		if (cp != null) {
			((ViewGroup) cp).removeView(v);
		}
		return v;
	}
}
