/*
 * Feeds a ListView with one row per PrizeDetailBean, showing the activity name, the prize rank as
 * a label, the redemption code, its validity date and whether it has been redeemed. getCount and
 * getItem tolerate a null list. getView inflates a row once and caches its TextViews in a
 * ViewHolder stored as the row's tag, so a reused row only has its text and colors rebound.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.shop.shopwanpan.R;

import java.util.List;

public class PrizeDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports 0 rows and the list asks getView for no
	 * position.
	 */
	private List<PrizeDetailBean> result = null;

	public PrizeDetailAdapter(Context context, List<PrizeDetailBean> result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; a position beyond the list size still
		// goes straight to List.get.
		return (getCount() != 0) ? result.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; a recycled row brings its holder back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.prize_detail_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.activityNameTv = (TextView) convertView
					.findViewById(R.id.id_activity_name);
			viewHolder.activityInfoTv = (TextView) convertView
					.findViewById(R.id.id_activity_info);
			viewHolder.activityStateTv = (TextView) convertView
					.findViewById(R.id.id_activity_state);
			viewHolder.activityCodeTv = (TextView) convertView
					.findViewById(R.id.id_activity_code);
			viewHolder.couponsDateTv = (TextView) convertView
					.findViewById(R.id.id_coupons_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String activityName = result.get(position).getAct_name();
		String scenario = result.get(position).getBonus_rank();
		result.get(position).getBonus_msg();
		String state = result.get(position).getCode_status();
		String code = result.get(position).getCoupon_code();
		viewHolder.activityCodeTv.setText("兑换码：" + code);
		viewHolder.activityNameTv.setText(activityName);
		viewHolder.couponsDateTv.setText("有效期："
				+ result.get(position).getCoupon_date());

		// Code status "1" shows the redeemed label in blue; every other value, including null,
		// shows the not-redeemed label in red.
		if ("1".equals(state)) {
			viewHolder.activityStateTv.setText("已兑换");
			viewHolder.activityStateTv.setTextColor(context.getResources()
					.getColor(R.color.blue));
		} else {
			viewHolder.activityStateTv.setText("未兑换");
			viewHolder.activityStateTv.setTextColor(context.getResources()
					.getColor(R.color.red));
		}

		// Ranks "1" to "4" map to the grand, first, second and third prize and "5" to the
		// thank-you prize; any other rank leaves whatever text the row's info view already holds.
		if ("5".equals(scenario)) {
			viewHolder.activityInfoTv.setText("答谢奖");
		} else if ("1".equals(scenario)) {
			viewHolder.activityInfoTv.setText("特等奖");
		} else if ("2".equals(scenario)) {
			viewHolder.activityInfoTv.setText("一等奖");
		} else if ("3".equals(scenario)) {
			viewHolder.activityInfoTv.setText("二等奖");
		} else if ("4".equals(scenario)) {
			viewHolder.activityInfoTv.setText("三等奖");
		}

		return convertView;
	}

	/**
	 * Holds the five TextViews looked up when a row is first inflated, so rebinding a recycled row
	 * needs no findViewById calls.
	 */
	class ViewHolder {
		public TextView activityCodeTv;
		public TextView activityNameTv;
		public TextView activityInfoTv;
		public TextView activityStateTv;
		public TextView couponsDateTv;
	}

}
