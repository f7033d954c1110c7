/*
 * An alias of NoScrollListview that inherits its full-height measuring, with only the XML
 * inflation constructor.
 */
package com.welvatra.shop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在 ScrollView 中的列表，按内容全高显示
 */
public class InnerListView extends NoScrollListview {

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
