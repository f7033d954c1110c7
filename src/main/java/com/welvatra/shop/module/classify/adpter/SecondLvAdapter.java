/*
 * Presents one category as an expandable list with a single group: the header is the category's
 * own name and the children are the entries of mItem.item. Clicking a child records its index in
 * mClickPosition, reports the child's cat_id to the ClickListener, and redraws so that child is
 * highlighted. Drawing the header while collapsed clears that selection. Expanding the group is
 * forwarded to the onGroupExpandedListener, which must be set by then. Every view is built fresh
 * by getGenericView, and convertView is not reused.
 */
package com.welvatra.shop.module.classify.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvatra.shop.net.entity.ClassifyItem;
import com.welvatra.shop.util.DisplayUtil;

import java.util.ArrayList;

public class SecondLvAdapter extends BaseExpandableListAdapter {

	public interface onGroupExpandedListener {
		void onGroupExpanded();
	}

	private Context mContext;
	private ClassifyItem mItem;
	private ArrayList<ClassifyItem> mItemlist;
	private ClassifyExpandableListAdapter.ClickListener mListener;
	private onGroupExpandedListener mGroupListener;
	/**
	 * Index of the highlighted child, or -1 for none.
	 */
	private int mClickPosition = -1;

	/**
	 * Package-private; keeps the child list reference taken from item.item at construction, so
	 * later reassigning that field is not seen here.
	 */
	SecondLvAdapter(Context context, ClassifyItem item) {

		this.mContext = context;
		this.mItem = item;
		mItemlist = mItem.item;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mItemlist.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = getGenericView();
		textView.setText(mItemlist.get(childPosition).cat_name);
		textView.setPadding(40, 0, 0, 0);
		textView.setBackgroundColor(Color.parseColor("#b1e1bb"));
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored while no listener is set, leaving the highlight unchanged.
				if (mListener != null) {
					mClickPosition = childPosition;
					mListener.onClick(mItemlist.get(childPosition).cat_id);
					notifyDataSetChanged();
				}
			}
		});
		// The highlight goes on a freshly built view, so no reset of the colour is needed.
		if (childPosition == mClickPosition) {
			textView.setTextColor(Color.parseColor("#ff4800"));
		}
		return textView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mItemlist.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mItemlist;
	}

	@Override
	public int getGroupCount() {
		// Always exactly one group, the category itself; getGroup returns the whole child list.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView textView = getGenericView();
		textView.setText(mItem.cat_name);
		textView.setBackgroundColor(Color.parseColor("#afd3ee"));

		if (isExpanded) {
			textView.setTextColor(Color.parseColor("#ff4800"));
		} else {
			// Collapsing drops the highlight. The notify is sent only when a highlight existed, so
			// the redraw it causes does not notify again.
			if (mClickPosition != -1) {
				mClickPosition = -1;
				Log.d("CHB", "-1");
				notifyDataSetChanged();
			}
		}
		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		Log.d("Group", "" + groupPosition);
		mGroupListener.onGroupExpanded();
	}

	/**
	 * Builds a 100 by 40 dp row with left-aligned, vertically centred text and 30 px left padding;
	 * child rows override the padding with 40 px.
	 */
	public TextView getGenericView() {
		// Layout parameters for the ExpandableListView
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(DisplayUtil.dip2px(mContext, 100), DisplayUtil.dip2px(mContext, 40));
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Set the text starting position
		textView.setPadding(30, 0, 0, 0);
		return textView;
	}

	public ClassifyExpandableListAdapter.ClickListener getmListener() {
		return mListener;
	}

	public void setmListener(ClassifyExpandableListAdapter.ClickListener mListener) {
		this.mListener = mListener;
	}

	public onGroupExpandedListener getmGroupListener() {
		return mGroupListener;
	}

	public void setmGroupListener(onGroupExpandedListener mGroupListener) {
		this.mGroupListener = mGroupListener;
	}
}
