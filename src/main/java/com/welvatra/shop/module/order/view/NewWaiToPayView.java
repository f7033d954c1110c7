/*
 * Builds the unpaid-order screen. getView inflates the newwaitopay layout and wires its ListView
 * to a NewWaitopayAdapter built from the activity and order list, and the same adapter also serves
 * as the item click listener. A paging helper and a touch listener sit alongside; the listener
 * calls AddResult when a finger lifts near the bottom of the scroll view.
 */
package com.welvatra.shop.module.order.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.shop.module.order.NotPayModel;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

public class NewWaiToPayView {

	/**
	 * 订单已查询的“商品”结果div
	 */
	private LinearLayout llItem;
	/**
	 * 命令滚动的scrollview
	 */
	private ScrollView svResult;
	/**
	 * 显示内容的view
	 */
	private View innerview;
	/**
	 * 每个商品页数
	 */
	private int pageCount = 0;
	/**
	 * 查询到的结果数
	 */
	private int resultCount = 6;
	/**
	 * 每次的翻页数
	 */
	private int eachCount = 6;
	/**
	 * 是否应当折叠
	 */
	private boolean zk = false;
	private String[] arrayStr;
	private ListView listview;
	private NewWaitopayAdapter adapter;
	private ArrayList<NotPayModel> notpayList;
	private Activity activity;
	
	public NewWaiToPayView(Activity activity,ArrayList<NotPayModel> notpayList){
		this.activity = activity;
		this.notpayList = notpayList;
	}
	

	/**
	 * 用来监听用户的事件
	 */
	svTouchListener svListener = new svTouchListener();
	protected static final String TAG = "ArcHFSearchResult";
	
	/**
	 * Each call inflates a new root and a new adapter, replacing the previous listview and adapter
	 * fields.
	 */
	public View getView(){
		View rootview = 
				activity.getLayoutInflater().inflate(R.layout.newwaitopay, null);
		listview = (ListView) rootview.findViewById(R.id.waitopay_listview);
		adapter = new NewWaitopayAdapter(activity, notpayList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(adapter);
		return rootview;
	}
	/**
	 * 将结果增加到页面
	 */
	protected void AddResult() {

			// Pages of eachCount entries are added until resultCount is reached. With the defaults
			// of 6 and 6, the first call runs indices 0 to 5 and sets pageCount to 1; after that 6
			// < 6 fails, so later calls add nothing.
			if (eachCount * pageCount < resultCount) {
				for (int i = 0; i < eachCount; i++) {
					int k = i + eachCount * pageCount;
					if (k >= resultCount)
						break;
					View mview =   LayoutInflater
							.from(activity).inflate(R.layout.waitopayitem, null);
					TextView orderSN = (TextView) mview
							.findViewById(R.id.orderSN);
					orderSN.setText("S140324142906");
					llItem.addView(innerview);
				}
				pageCount++;
			} 

	}

	class svTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 滚动到底部时加载下一页
				if (svListener != null && innerview != null
						&& innerview.getMeasuredHeight() - 20 <= svResult
								.getScrollY() + svResult.getHeight())
					AddResult();

				break;

			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the scroll view still handles its
			// own scrolling.
			return false;
		}
	}
}
