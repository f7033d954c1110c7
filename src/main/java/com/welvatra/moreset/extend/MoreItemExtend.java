/*
 * Lets a host app add its own entries to the more screen. Static setters store an optional custom
 * view and a list of model arrays. extend() then adds the view and one inflated list per non-null
 * array to a parent, and maps each row click back to that array's model and its listener. After a
 * list is added, both static settings are reset to null, so a later extend() call adds nothing
 * until they are set again.
 */
package com.welvatra.moreset.extend;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatra.moreset.R;
import com.welvatra.moreset.activity.AppMoreActivity;
import com.welvatra.moreset.adapter.MoreAdapter;
import com.welvatra.moreset.view.MoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * UC More 继承类 通过这个类 扩展自己的 更多
 * 
 */
public class MoreItemExtend {
	
	/**
	 * 如果你想修改 文字大小 和颜色 和背景颜色 请 进入 该方法
	 */
	public static int getTitleSize(Context context){
		return context.getResources().getDimensionPixelSize(R.dimen.more_item_title_size);
	}
	public static int getTitleColor(Context context){
		// Returns the color resource id, not a resolved color value.
		return R.color.more_item_title_color;
	}
	public static Drawable getItemBackground(Context context){
		return context.getResources().getDrawable(R.color.more_item_backgroup);
	}
	public static Drawable getGroupBackground(Context context){
		return context.getResources().getDrawable(R.drawable.default_round);
	}
	
	/**
	 * 扩展自己的 更多 ***
	 */
	private static List<MoreItemModel[]> MoreItemModels;
	/**
	 * Added to the parent ahead of the item lists when extend() runs.
	 */
	public static View ExtendView;
	
	public static void setCustomItem(List<MoreItemModel[]> model) {
		MoreItemModels = model;
		
	}
	/**
	 * A null map leaves the stored items unchanged; a map without the "CustomItem" key sets them
	 * to null.
	 */
	public static void setMoreCustomItem(HashMap hashmap) {
		if(hashmap!=null){
			MoreItemModels = (List<MoreItemModel[]>) hashmap.get("CustomItem");
		}
	}
	
	public static void settCustomView(View view) {
		ExtendView = view;
		
	}

	/**
	 * 扩展自己的 更多 结束 ***
	 */

	public void extend(ViewGroup paren, final Activity context) {
		if(ExtendView != null){
			paren.addView(ExtendView);	
		}
		if(MoreItemModels != null && (MoreItemModels == null || MoreItemModels.size() >= 1)){  // 判断是否单个继承更多
			for (final MoreItemModel[] ms : MoreItemModels) {
				if (ms != null) {
					View view = LayoutInflater.from(context).inflate(R.layout.more_ls, null);
					final ListView listView_extend = (MoreListView) view.findViewById(R.id.listview_extend);
					paren.addView(view);
					final MoreAdapter adapter = getSimpleAdapter(context, ms);
					listView_extend.setAdapter(adapter);
					listView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter, View view,
								int position, long id) {
							// Header views take the first positions, so they are subtracted to
							// get the row; null entries have no row, so they are skipped in ms.
							position -= listView_extend.getHeaderViewsCount();
							int index = -1;
							// Example: ms = {a, null, b} and position 1: index 0 makes row 0,
							// index 1 is null and skipped, index 2 makes row 1, so b is picked.
							for (int row = -1; row < position; ) {
								if (ms[++index] != null) {
									row++;
								}
							}
							final MoreItemModel m = ms[index];
							if (m.getOnItemClickListening() != null) {
								m.getOnItemClickListening().onItemClick(m);
							}
						}
					});
					AppMoreActivity.setListViewHeightBasedOnChildren(listView_extend);
					// The for-each keeps its iterator over the original list, so later arrays are
					// still added after the field is cleared.
					setCustomItem(null);
					settCustomView(null);
				}
			}
		}
	}
 

	/**
	 * Null models get no row here, matching the skipping in the click handler so positions line
	 * up; a null or empty array gives an adapter over an empty list.
	 */
	private MoreAdapter getSimpleAdapter(Activity context, final MoreItemModel[] moreModels) {
		ArrayList<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		
		if((moreModels == null || moreModels != null && moreModels.length == 0)) {
			 MoreAdapter adapter = new MoreAdapter(context, listData);
			 return adapter;
		}
		for (MoreItemModel i : moreModels) {
			if (i != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("text", i.getName());
				map.put("icon", i.getIcon() + "");
				listData.add(map);
			}
		}
		MoreAdapter adapter = new MoreAdapter(context, listData);
		return adapter;
	}

}
