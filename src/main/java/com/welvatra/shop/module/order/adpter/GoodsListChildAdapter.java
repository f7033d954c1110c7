/*
 * Shows one merchant's goods from an unfinished order as a list. Each row inflates the
 * goodsitemchild layout and fills six text fields from that row's map. Each value is turned into
 * text by prefixing an empty string, so a missing key shows as the text "null". The adapter keeps
 * the caller's list reference, so the caller's later edits appear after notifyDataSetChanged.
 */
package com.welvatra.shop.module.order.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未完成订单中该商家的商品列表
 * 
 */
public class GoodsListChildAdapter extends BaseAdapter {
	/**
	 * The empty list is only a default; the constructor replaces it with the caller's list, which
	 * may be null, and getCount and getItem treat null as empty.
	 */
	private List<HashMap<String, Object>> childList = new ArrayList<HashMap<String, Object>>();
	private Context ctx;
	public GoodsListChildAdapter(Context ctx, List<HashMap<String, Object>> arrayList) {
		this.ctx = ctx;
		this.childList = arrayList;
	}

	public int getCount() {
		return (childList != null ? childList.size() : 0);
	}

	public Object getItem(int position) {
		return (childList != null ? childList.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null observers are dropped here instead of being passed to the base class.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no recycled row can
		// carry another item's text.
		View v = LayoutInflater.from(ctx).inflate(R.layout.goodsitemchild, null);
		TextView memo_name = (TextView) v.findViewById(R.id.name);
		TextView memo_phone = (TextView) v.findViewById(R.id.phone);
		TextView memo_count = (TextView) v.findViewById(R.id.count);
		TextView memo_price = (TextView) v.findViewById(R.id.price);
		TextView memo_carrayprice = (TextView) v.findViewById(R.id.carrayprice);
		TextView memo_address = (TextView) v.findViewById(R.id.addr);

		Map<String, Object> item = (Map<String, Object>) childList.get(position);
		memo_name.setText("" + item.get("name"));
		memo_phone.setText("" + item.get("phone"));
		memo_count.setText("" + item.get("count"));
		memo_price.setText("" + item.get("fee"));
		memo_carrayprice.setText("" + item.get("fee"));
		memo_address.setText("" + item.get("addr"));

		Log.i("曾孙列表", "" + item.get("name") + item.get("phone") + item.get("count") + item.get("fee") + item.get("addr"));
		return v;
	}
}
