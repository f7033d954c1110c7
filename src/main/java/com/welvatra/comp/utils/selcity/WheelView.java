/*
 * A bare View that only forwards context and XML attributes, so layouts can inflate it.
 */
package com.welvatra.comp.utils.selcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件, 由各监听接口回传
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
