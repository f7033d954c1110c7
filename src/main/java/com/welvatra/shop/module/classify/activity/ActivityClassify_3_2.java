/*
 * Shows the child categories of the category given by the "cat_id" extra, titled by the "title"
 * extra, as a list of image-and-name rows. onCreate wires views, adapter and handler before
 * initData runs. initData asks commodityAPI for the categories and also parses any cached JSON
 * string it returns right away. The cached copy and the network callback each replace itemlist and
 * post an empty message to han, whose handler refreshes the adapter. Tapping a row opens
 * ActivityClassify_3_3 for that category, and the search bar opens ProductSearchActivity.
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

public class ActivityClassify_3_2 extends Activity implements
		AdapterView.OnItemClickListener {
	LinearLayout search;
	ListView listview;
	Handler han;
	BaseAdapter adapter;
	private Context mContext;
	/**
	 * Each load replaces this list rather than changing it in place. The adapter reads this field
	 * on every call, so swapping the reference and then notifying is enough to show new rows.
	 */
	ArrayList<CommodityCategory> itemlist = new ArrayList<CommodityCategory>();
	private String url = "http://store.example/pub2014.php?code=" + UrlManager.ShopCode
			+ "&act=getcats&parent_id=";
	/**
	 * Base for row images; getView appends the shop id, a slash and the template file.
	 */
	private String imgUrl = "http://images.example/";
	/**
	 * Set on the first failed load, so each activity instance makes at most one extra attempt.
	 */
	private boolean retried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_3_2);
		// Registered here and removed in onDestroy, so the two calls stay paired.
		MyActivitys.Add_Activity(this);
		mContext = this;
		// Order matters. initadapter needs listview from initviews. The cached branch of initData
		// posts to han before returning, so the handler and the adapter it refreshes must already
		// exist.
		initviews();
		initadapter();
		inithandler();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uses the same tag string that initData passes to getClassify; the two must stay
		// identical for this cancel to match those requests.
		ShopApplication.getInstance().cancelPendingRequests(
				"ActivityClasssify_3_2");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyActivitys.Remove_Activity(this);
	}

	private void initviews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ActivityClassify_3_2.this,
						ProductSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		listview = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		// getClassify returns a cached response string, empty when there is none, and reports the
		// fresh result through the callbacks below. The cached copy is parsed and shown at the end
		// of this method.
		String cache = new commodityAPI(mContext).getClassify(
				"ActivityClasssify_3_2",
				getIntent().getStringExtra("cat_id"),
				new AsyncResponseCompletedHandler<Integer>() {

					@Override
					public Integer onCompleted(ResponseBean<?> responseBean) {
						// The network result overwrites whatever the cached branch set. The cast
						// expects getDataInfo to hold an ArrayList of categories.
						itemlist = (ArrayList<CommodityCategory>) responseBean
								.getDataInfo();
						Log.v("itemlist...", itemlist.size() + "");

						// The refresh goes through han rather than the adapter directly, so
						// notifyDataSetChanged runs on the thread that created the handler in
						// onCreate.
						han.sendEmptyMessage(0);
						return 0;
					}

					@Override
					public void onError(VolleyError error) {
						Log.e("WebApi", "WebApi:" + error.getMessage());
						if (!retried && NetWorkUtil.isNetworkAvailable(mContext)) {
							// The first error re-runs the whole load, cache read included, once
							// only, if the network reports available.
							retried = true;
							initData();
						}
					}
				});
		// An empty string means nothing is cached. A cache that fails to parse yields null from
		// transToBean and is skipped without showing anything.
		if (!cache.equals("")) {
			// The TypeToken keeps the generic element type, so Gson builds CommodityCategory
			// objects inside the list.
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
				// A new row is inflated on every call. The item layout must have the ImageView as
				// child 0 and the TextView as child 1, or these casts fail.
				LinearLayout ll = (LinearLayout) (LayoutInflater
						.from(ActivityClassify_3_2.this).inflate(
								R.layout.activity_classify_3_2_item, null));
				ImageView iv = (ImageView) ll.getChildAt(0);
				TextView tv = (TextView) ll.getChildAt(1);
				CommodityCategory c = itemlist.get(arg0);
				ImageCache.getInstance(ActivityClassify_3_2.this).into(iv,
						imgUrl + c.getShop_id() + "/" + c.getTemplate_file(),
						200, 200);
				// Concatenation turns the name into a String; a null name shows as "null".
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
		Intent in = new Intent(this, ActivityClassify_3_3.class);
		// The id goes out as a string and the name as the title; ActivityClassify_3_3 reads these
		// two extras to load and label the next level.
		in.putExtra("cat_id", itemlist.get(arg2).getCat_id() + "");
		in.putExtra("title", itemlist.get(arg2).getCat_name());
		startActivity(in);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void inithandler() {
		han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The message content is ignored; any message refreshes the list from the current
				// itemlist.
				adapter.notifyDataSetChanged();
			}
		};
	}

	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 将json格式的字符串转换为ResponseBean对象，解析失败时返回null
	 * 
	 * @param jsonStr
	 * @param type
	 * @return
	 */
	private ResponseBean<?> transToBean(String jsonStr, Type type) {
		// Stays null for null input or when Gson throws; the caller checks for null before using
		// the bean.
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
