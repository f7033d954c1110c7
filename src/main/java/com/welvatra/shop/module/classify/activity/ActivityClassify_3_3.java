/*
 * Shows the next level of categories under the "cat_id" extra sent by ActivityClassify_3_2, using
 * the same loading flow. initData shows any cached JSON list returned by commodityAPI at once and
 * lets the network callback replace it. Each load posts to han, so the adapter refreshes on the
 * thread that built the handler. It reuses the activity_classify_3_2 screen layout with its own
 * row layout and cancels its requests by tag in onStop. A row tap opens ActivityClassify_3_4 with
 * the category id, the name and a type of 1.
 */
package com.welvatra.shop.module.classify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.CommodityCategory;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.NetWorkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityClassify_3_3 extends Activity implements AdapterView.OnItemClickListener {
	LinearLayout search;
	ListView listview;
	Handler han;
	BaseAdapter adapter;
	/**
	 * Each load swaps this reference. getCount and getView read the field on every call, so a
	 * notify after the swap shows the new rows.
	 */
	ArrayList<CommodityCategory> itemlist = new ArrayList<CommodityCategory>();
	private String url = "http://store.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=getcats&parent_id=";
	private String imgUrl="http://images.example/";
    private Context mContext;
    /**
     * Starts false and is set on the first error, so the load is retried at most once.
     */
    private boolean retried;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen layout is shared with ActivityClassify_3_2; only the row layout in getView
		// differs.
		setContentView(R.layout.activity_classify_3_2);
		MyActivitys.Add_Activity(this);
		mContext=this;
		// initadapter needs listview from initviews. initData can post to han from its cached
		// branch before returning, so the handler and the adapter must be built first.
		initviews();
		initadapter();
		inithandler();
		initData();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		 // This tag must stay identical to the one initData passes to getClassify for the cancel
		 // to reach those requests.
		 ShopApplication.getInstance().cancelPendingRequests("ActivityClassify_3_3");
	}

	private void initviews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ActivityClassify_3_3.this,ProductSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			}
		});
		listview = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		 // The returned string is the cached response, empty when none exists. The callbacks
		 // deliver the network result and overwrite whatever the cache supplied.
		 String cache = new commodityAPI(mContext).getClassify("ActivityClassify_3_3", getIntent().getStringExtra("cat_id"),
				 new AsyncResponseCompletedHandler<Integer>() {

					 @Override
					 public Integer onCompleted(ResponseBean<?> responseBean) {
						 // The cast expects getDataInfo to hold an ArrayList of categories.
						 itemlist = (ArrayList<CommodityCategory>) responseBean.getDataInfo();
						 // Posting to han moves notifyDataSetChanged onto the handler's thread
						 // instead of calling the adapter from the callback.
						 han.sendEmptyMessage(0);
						 return 0;
					 }

					 @Override
					 public void onError(VolleyError error) {
							Log.e("WebApi", "WebApi:" + error.getMessage());
							if (!retried && NetWorkUtil.isNetworkAvailable(mContext)) {
								// The first error repeats the full load once while the
								// network is available.
								retried = true;
								initData();
							}
						}
				 });

			// Empty means no cache. An unparseable cache makes transToBean return null, so the
			// list is left unchanged.
			if (!cache.equals("")) {
				// The TypeToken preserves the List element type, so Gson yields CommodityCategory
				// objects.
				Type beanType = new TypeToken<ResponseBean<List<CommodityCategory>>>() {
				}.getType();
				ResponseBean<?> responseBean = transToBean(cache, beanType);
				if (responseBean != null) {
					itemlist = (ArrayList<CommodityCategory>) responseBean.getDataInfo();
					han.sendEmptyMessage(0);
				}
			}
	}

	private void initadapter() {
		adapter = new BaseAdapter() {
			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				// Inflates a new row per call. The row layout must put the ImageView at child 0
				// and the TextView at child 1 for the casts below.
				LinearLayout ll = (LinearLayout) (LayoutInflater.from(ActivityClassify_3_3.this).inflate(
						R.layout.activity_classify_3_3_item, null));
				ImageView iv = (ImageView) ll.getChildAt(0);
				TextView tv = (TextView) ll.getChildAt(1);
				CommodityCategory c = itemlist.get(arg0);
				ImageCache.getInstance(ActivityClassify_3_3.this).into(iv, imgUrl +c.getShop_id()+"/"+ c.getTemplate_file(), 200, 200);
				tv.setText(c.getCat_name() + "");
				return ll;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public Object getItem(int arg0) {
				return arg0;
			}

			@Override
			public int getCount() {
				return itemlist.size();
			}
		};
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent in = new Intent(this, ActivityClassify_3_4.class);
		// The id is passed as a string and the name as the next screen's title, matching the
		// extras this class reads itself.
		in.putExtra("cat_id", itemlist.get(arg2).getCat_id() + "");
		in.putExtra("title", itemlist.get(arg2).getCat_name());
		// Adds a fixed int extra "type" of 1 alongside the id and the title.
		in.putExtra("type",1);
		startActivity(in);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void inithandler() {
		han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message, whatever its contents, re-reads itemlist through the adapter.
				adapter.notifyDataSetChanged();
			}
		};
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the Add_Activity registration made in onCreate.
		MyActivitys.Remove_Activity(this);
	}
	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	/**
	 * 将json格式的字符串转换为ResponseBean对象，解析失败时返回null
	 * 
	 * @param jsonStr
	 * @param type
	 * @return
	 */
	private ResponseBean<?> transToBean(String jsonStr, Type type) {
		// Returned as null when the input is null or Gson throws, and initData skips the cached
		// data in that case.
		ResponseBean<?> result = null;
		if (jsonStr != null) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(jsonStr, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
