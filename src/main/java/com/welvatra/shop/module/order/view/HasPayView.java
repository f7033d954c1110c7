/*
 * Builds the paid-orders page by inflating the haspay layout and attaching a HasPayAdapter over
 * the given list to its ExpandableListView. Each getView call returns a new root with its own
 * adapter.
 */
package com.welvatra.shop.module.order.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.welvatra.shop.module.order.NotPayModel;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

/**
 * 已付款订单页（与待付款的 NewWaiToPayView 对应）
 */
public class HasPayView {

	private ArrayList<NotPayModel> haspayList;
	private Activity activity;

	public HasPayView(Activity activity, ArrayList<NotPayModel> haspayList) {
		this.activity = activity;
		this.haspayList = haspayList;
	}

	public View getView() {
		View rootview = activity.getLayoutInflater().inflate(R.layout.haspay, null);
		ExpandableListView listview = (ExpandableListView) rootview.findViewById(R.id.haspay_listview);
		listview.setAdapter(new HasPayAdapter(activity, haspayList));
		return rootview;
	}
}
