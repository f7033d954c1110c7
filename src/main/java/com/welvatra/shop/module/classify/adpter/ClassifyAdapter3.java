/*
 * Feeds a list of third-level categories, building one plain TextView per row that shows the
 * category's cat_name. The list is held by reference, so changes to it appear after the list view
 * is notified.
 */
package com.welvatra.shop.module.classify.adpter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.shop.net.entity.ClassifyItem;
import com.welvatra.shop.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 三级分类列表，每行是一个显示分类名的 TextView；listener 由所在列表的点击事件调用
 */
public class ClassifyAdapter3 extends BaseAdapter {

	private Context mContext;
	private ArrayList<ClassifyItem> mItemList;

	public ClassifyAdapter3(Context context, ArrayList<ClassifyItem> itemList,
			ClassifyExpandableListAdapter.ClickListener listener) {
		mContext = context;
		mItemList = itemList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getItem or getView for any row.
		return mItemList == null ? 0 : mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call rather than reusing convertView.
		TextView textView = new TextView(mContext);
		// The height is 40 passed through DisplayUtil.dip2px; a list row needs
		// AbsListView.LayoutParams.
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(mContext, 40)));
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// This 60 is raw pixels, unlike the row height, so the indent's physical size varies with
		// screen density.
		textView.setPadding(60, 0, 0, 0);
		textView.setText(mItemList.get(position).cat_name);
		return textView;
	}
}
