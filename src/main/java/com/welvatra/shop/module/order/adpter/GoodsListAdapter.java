/*
 * Renders each order goods map as a name, an "x"-prefixed count and a "￥"-prefixed price. When
 * noOrderAddress is set and the item's gshioinfo array is non-empty, each object in it becomes a
 * map of name, phone, count, fee and addr. Those maps feed a nested GoodsListChildAdapter on a
 * NoScrollListview. In every other case that nested list is hidden.
 */
package com.welvatra.shop.module.order.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单中的商品列表：商品名、数量、单价；订单没有统一的收货地址时（多人配送），
 * 每件商品下面列出它的各个收货地址（gshioinfo）
 */
public class GoodsListAdapter extends BaseAdapter {
	private Context ctx;
	private List<HashMap<String, Object>> goodsList;
	/**
	 * Fixed at construction; true turns on the per-goods address lists.
	 */
	private boolean noOrderAddress;

	public GoodsListAdapter(Context ctx, List<HashMap<String, Object>> goodsList, boolean noOrderAddress) {
		this.ctx = ctx;
		this.goodsList = goodsList;
		this.noOrderAddress = noOrderAddress;
	}

	public int getCount() {
		// A null goods list gives zero rows instead of throwing.
		return (goodsList != null ? goodsList.size() : 0);
	}

	public Object getItem(int position) {
		return goodsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.goodslist_item, null);
		TextView name = (TextView) v.findViewById(R.id.goods_name);
		TextView number = (TextView) v.findViewById(R.id.goods_number);
		TextView price = (TextView) v.findViewById(R.id.goods_price);
		NoScrollListview shipList = (NoScrollListview) v.findViewById(R.id.gshioinfo_listview);

		HashMap<String, Object> item = goodsList.get(position);
		name.setText("" + item.get("goods_name"));
		number.setText("x" + item.get("goods_number"));
		price.setText("￥" + item.get("goods_price"));

		// The value under gshioinfo must be a JSONArray or null; any other type throws
		// ClassCastException here.
		JSONArray gshioinfo = (JSONArray) item.get("gshioinfo");
		if (noOrderAddress && gshioinfo != null && gshioinfo.length() > 0) {
			List<HashMap<String, Object>> childList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < gshioinfo.length(); i++) {
				// optJSONObject returns null for entries that are not objects, and those are
				// skipped. optString gives an empty string for missing keys.
				JSONObject ship = gshioinfo.optJSONObject(i);
				if (ship != null) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", ship.optString("name"));
					map.put("phone", ship.optString("phone"));
					map.put("count", ship.optString("count"));
					map.put("fee", ship.optString("fee"));
					map.put("addr", ship.optString("addr"));
					childList.add(map);
				}
			}
			shipList.setAdapter(new GoodsListChildAdapter(ctx, childList));
		} else {
			// Hidden so that an item without addresses leaves no empty nested list behind.
			shipList.setVisibility(View.GONE);
		}
		return v;
	}
}
