package com.welvatra.moreset.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvatra.moreset.R;
import com.welvatra.moreset.extend.MoreItemExtend;

import java.util.List;
import java.util.Map;

/**
 * Rows of a host's own "More" items: key "text" and "icon" (a drawable id as text), drawn with
 * MoreItemExtend's title size, title colour and item background.
 */
public class MoreAdapter extends SimpleAdapter {
	private Activity activity;

	public MoreAdapter(Activity activity, List<Map<String, String>> data) {
		super(activity, data, R.layout.list_item0, new String[] { "text", "icon" },
				new int[] { R.id.tv_list_item, R.id.iv_list_item });
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(R.id.tv_list_item);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MoreItemExtend.getTitleSize(activity));
		text.setTextColor(activity.getResources().getColor(MoreItemExtend.getTitleColor(activity)));
		view.setBackgroundDrawable(MoreItemExtend.getItemBackground(activity));
		return view;
	}
}
