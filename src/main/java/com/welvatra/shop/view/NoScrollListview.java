/*
 * A ListView that takes the full height of all rows, for use inside another scrolling layout.
 */
package com.welvatra.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：按全部条目的高度展开，用于嵌在可滚动的布局中
 */
public class NoScrollListview extends ListView {

	public NoScrollListview(Context context) {
		super(context);
	}

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, a value that fits in MeasureSpec's size bits, makes
		// ListView sum the heights of every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
