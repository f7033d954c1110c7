/*
 * Home screen fragment that shows an ad carousel (a ViewPager with indicator dots) and a row of
 * quick-buy product cards, and opens search, the scanner, protocol pages and product details. On
 * resume or unhide, initHome starts a worker thread that requests both data sets through
 * commodityAPI and then advances the carousel about every four seconds. The worker never touches
 * views: each result or page index is posted as a Message to the main-thread handler, which builds
 * the views. The page_change flag and the workerGen counter stop old workers, and onStop or hiding
 * cancels requests tagged "FragmentHome".
 */
package com.welvatra.shop.module.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.classify.activity.ProductSearchActivity;
import com.welvatra.shop.module.home.adpter.PagerViewAdapter;
import com.welvatra.shop.module.mycenter.activity.WebViewActivity;
import com.welvatra.shop.module.web.StoryDetailAc;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.AdvTheme;
import com.welvatra.shop.net.entity.ProductInfo;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.util.NetWorkUtil;
import com.welvatra.shop.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentHomeFu extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Read by the worker thread and written on the main thread in onResume, onStop and
	 * onHiddenChanged; volatile so the worker sees the change on its next 200 ms check.
	 */
	volatile boolean page_change = true;
	/**
	 * Each initHome increments this and the worker keeps its own copy, so a worker exits once a
	 * newer one has started; only the newest worker advances the carousel.
	 */
	private volatile int workerGen = 0;
	/**
	 * Set at most once each and never reset here, so each request gets at most one automatic retry
	 * for the life of this fragment instance.
	 */
	private boolean advRetried, quickRetried;
	private ViewPager viewPager;
	private PagerViewAdapter adapter;
	private List<ImageView> dots;
	private List<View> adViews;
	private LinearLayout dotsLayout;
	private LinearLayout QuickScrollview;
	private ImageView scanerImg;
	private LinearLayout activity_home_search_img;
	private Context mContext;
	/**
	 * Stays 0 until initAdv has built the pages; while it is 0 the worker posts no page changes.
	 */
	private int advSize = 0;
	/**
	 * Carousel position shared by the worker, which increments it, and onPageSelected, which
	 * resets it to the page the user swiped to.
	 */
	private int currentP = 0;
	private String imgUrl = "http://img.shop.example/";
	/**
	 * Message code for an ad list; it is a compile-time constant, like setAdvPage and quick below,
	 * so it can be a case label even though those two are declared after the handler.
	 */
	private final int initAdv = 0;
	private ImageView mProtocolBuyIv;
	private ImageView mProtocolLoginIv;
	private ImageView mProtocolServiceIv;
	private int mScreenWidth;
	/**
	 * Created without a Looper while the fragment is built, so it runs on the main thread; every
	 * view change from the worker or request callbacks goes through here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case setAdvPage:// 实现广告轮播
				setAdvPage(msg);
				break;
			case initAdv:// 顶部广告的初始化
				initAdv(msg.obj);
				break;
			case quick:// 快速购物
				quick(msg.obj);
				break;
			}
		}

		@SuppressLint("NewApi")
		private void quick(Object obj) {
			// Messages can arrive after the fragment is detached, when there is no activity to
			// inflate views or load images with.
			if (getActivity() == null)
				return;
			final List<ProductInfo> pro = (List<ProductInfo>) obj;
			if (null == pro || pro.size() == 0)return;
			QuickScrollview.removeAllViews();
			// Target image size for the cards, for example a 1080 px screen gives (1080-40)/2 =
			// 520 px square.
			int h = (mScreenWidth-40)/2;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMarginEnd and setMarginStart may be missing on older platforms; the
			// NoSuchMethodError is ignored, and the finally block always sets 10 dp top and bottom
			// margins with left and right set to 0.
			try {
				params.setMarginEnd(DisplayUtil.dip2px(getActivity(), 5));
				params.setMarginStart(DisplayUtil.dip2px(getActivity(), 5));
			} catch (NoSuchMethodError e) {
			} finally {
				params.setMargins(0, DisplayUtil.dip2px(getActivity(), 10), 0,
						DisplayUtil.dip2px(getActivity(), 10));
			}

			// One card per product, all sharing the same params object; the container is emptied
			// first so a second delivery replaces the cards instead of adding to them.
			for (int i = 0; i < pro.size(); i++) {
				final ProductInfo c = pro.get(i);
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_view_product_fn, null, false);
				TextView name = (TextView) view
						.findViewById(R.id.home_view_product_name);
				name.setText(c.getGoods_name() + "");
				TextView priceNow = (TextView) view
						.findViewById(R.id.home_view_product_price_now);
				priceNow.setText("￥ " + c.getPromote_price());
				Button buy = (Button) view.findViewById(R.id.btn_buy);
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						goTodetail(c.getGoods_id());
					}
				});
				ImageView img = (ImageView) view
						.findViewById(R.id.home_view_product_logo);
				
				String url = imgUrl + c.getShop_id() + "/"
						+ c.getGoods_img();
				ImageCache.getInstance(getActivity().getApplicationContext())
						.into(img, url, h, h);
				view.setLayoutParams(params);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						goTodetail(c.getGoods_id());
					}
				});
				QuickScrollview.addView(view);
			}
		}
		
		// The index comes from the worker already reduced modulo advSize; any exception from the
		// pager is swallowed.
		private void setAdvPage(Message msg) {
			try {
				viewPager.setCurrentItem(msg.arg1);
			} catch (Exception e) {
			}
		}

		private void initAdv(Object obj) {
			if (getActivity() == null){
				return;
			}
			// The object is the data part of a ResponseBean parsed as a list of AdvTheme, from
			// either the request callback or the parsed returned string.
			final List<AdvTheme> news = (List<AdvTheme>) obj;
			if (null == news || news.size() == 0) return;
			int screenW = DisplayUtil.getScreenWidth(getActivity());
			// Ad height is a third of the screen width, for example 1080 gives 360 px.
			int h = screenW / 3;
			LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Both lists and the dot row are cleared first because this can run more than once per
			// worker, so pages and dots are not duplicated.
			dotsLayout.removeAllViews();
			dots.clear();
			adViews.clear();
			for (int i = 0; i < news.size(); i++) {
				final AdvTheme article = news.get(i);
				View mview = getActivity().getLayoutInflater().inflate(
						R.layout.produtslipimage, null);
				ImageView imgview = (ImageView) mview
						.findViewById(R.id.loadimage);
				// The thumbnail name is switched to the large variant, for example "x_96_96.jpg"
				// becomes "x_720_330.jpg".
				String loadimgurl = imgUrl
						+ article.getShop_id()
						+ "/"
						+ article.getActivity_img().replace("_96_96",
								"_720_330");
				ImageCache.getInstance(getActivity().getApplicationContext())
						.into(imgview, loadimgurl, screenW, h);
				mview.setLayoutParams(paramsImg);
				imgview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Range 99 opens a story page by the ext value; any other range opens the
						// category screen with the ext value as cat_id, the range as type, and the
						// image path without the host.
						if (article.getAct_range() == 99) {
							String id = article.getAct_range_ext();
							Intent i = new Intent(getActivity(),
									StoryDetailAc.class);
							i.putExtra("ID", id);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(
									R.anim.in_from_right, R.anim.out_to_left);
						} else {
							Intent i = new Intent(getActivity(),
									ActivityClassify_3_4.class);
							i.putExtra("cat_id", article.getAct_range_ext());
							i.putExtra("type", article.getAct_range());
							i.putExtra(
									"guanggao_img",
									article.getShop_id()
											+ "/"
											+ article.getActivity_img()
													.replace("_96_96",
															"_720_330"));
							i.putExtra("guanggao_text",
									article.getAct_comment());
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(
									R.anim.in_from_right, R.anim.out_to_left);
						}
					}
				});
				adViews.add(mview);
			
				// The first dot starts white to match page 0; selectDot recolours them as pages
				// change.
				ImageView dot = new ImageView(getActivity());
				if (i == 0) {
					dot.setBackgroundResource(R.drawable.shape_circle_white_dot);
				} else {
					dot.setBackgroundResource(R.drawable.shape_circle_gray_stroke_dot);
				}
				dots.add(dot);
				dotsLayout.addView(dot, paramsImg);
			}
			// advSize is set only after the views exist, so the worker's modulo never points past
			// the pages; the adapter holds the same adViews list, so notifying it is enough to
			// show the new pages.
			advSize = news.size();
			adapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
		}
	};
	private final int setAdvPage = 101;
	private final int quick = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Application context is handed to the API calls, which can outlive the activity.
		mContext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_home_fu, container,
				false);
		scanerImg = ((ImageView) view.findViewById(R.id.activity_home_scaner));
		scanerImg.setOnClickListener(this);
		
		activity_home_search_img = (LinearLayout) view.findViewById(R.id.activity_home_search_img);
		activity_home_search_img.setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.fragment_home_viewpager);
		viewPager.setOnPageChangeListener(this);
		dotsLayout = (LinearLayout) view.findViewById(R.id.fragment_home_dots);

		dots = new ArrayList<ImageView>();
		adViews = new ArrayList<View>();
		// The adapter keeps this same list object; initAdv fills it in place and then calls
		// notifyDataSetChanged.
		adapter = new PagerViewAdapter(adViews);
		viewPager.setAdapter(adapter);
		QuickScrollview = (LinearLayout) view
				.findViewById(R.id.fragment_home_quick_scrollview);

		// The logo drawable is looked up by the name stored under the TITLEICON metadata key.
		int iconid = getActivity()
				.getResources()
				.getIdentifier(
						Util.getMetaData(getActivity(), "TITLEICON"),
						"drawable", getActivity()
								.getPackageName());
		view.findViewById(R.id.fragment_logo)
				.setBackgroundResource(iconid);
		mProtocolBuyIv = (ImageView) view.findViewById(R.id.id_buy_protocol);
		mProtocolLoginIv = (ImageView) view
				.findViewById(R.id.id_login_regist_protocol);
		mProtocolServiceIv = (ImageView) view
				.findViewById(R.id.id_service_protocol);
		mProtocolBuyIv.setOnClickListener(this);
		mProtocolLoginIv.setOnClickListener(this);
		mProtocolServiceIv.setOnClickListener(this);
		ViewGroup.LayoutParams params = mProtocolBuyIv.getLayoutParams();
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		// Three protocol icons fit across the screen, for example 1080 px gives width 333 and
		// height 313; the same params object is applied to all three.
		params.width = (outMetrics.widthPixels - 80) / 3;
		params.height = params.width-20;
		mProtocolBuyIv.setLayoutParams(params);
		mProtocolLoginIv.setLayoutParams(params);
		mProtocolServiceIv.setLayoutParams(params);
		
		String shopname = Util.getMetaData(getActivity(), "SHOP_NAME");
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(shopname);
		mScreenWidth = DisplayUtil.getScreenWidth(getActivity());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag must be true before the worker starts, or its loop ends at once.
		page_change = true;
		initHome();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Clearing the flag makes the worker return within about 200 ms; pending requests with the
		// fragment's tag are cancelled.
		page_change = false;
		ShopApplication.getInstance().cancelPendingRequests("FragmentHome");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	private void initHome() {
		// Captured so this worker can tell when a later initHome has replaced it.
		final int gen = ++workerGen;
		new Thread(new Runnable() {
			@Override
			public void run() {
				initAdvTop();
				initQuick();
				// Advance the ad carousel about every 4 seconds while the page is active
				while (page_change && gen == workerGen) {
					// Twenty 200 ms naps make about 4 seconds while checking for a stop every 200
					// ms; an interrupt breaks out of the wait and advances early.
					for (int i = 0; i < 20; i++) {
						try {
							Thread.sleep(200);
							if (!page_change || gen != workerGen) {
								return;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					// Wraps the position, for example with 3 ads the positions run 0, 1, 2, 0; the
					// increment follows the post so the next tick shows the next page.
					if (advSize != 0){
						currentP = currentP % advSize;
						Message msg = new Message();
						msg.what = setAdvPage;
						msg.arg1 = currentP;
						handler.sendMessage(msg);
					}
					currentP++;
				}
			}
		}).start();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the automatic advance in step with manual swipes.
		currentP = arg0;
		selectDot(arg0);
	}

	/**
	 * 选中当前点
	 */
	private void selectDot(int position) {
		// Exactly one dot is white, the one at the selected position; positions outside the list
		// leave all dots gray.
		for (int i = 0; i < dots.size(); i++) {
			if (position == i) {
				dots.get(i).setBackgroundResource(R.drawable.shape_circle_white_dot);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.shape_circle_gray_stroke_dot);
			}
		}
	}

	/**
	 * 发送消息到主线程
	 */
	private void sendMessage(int what, Object obj) {
		// Called from the worker thread and request callbacks; the handler delivers the message on
		// the main thread.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View arg0) {
		// The three protocol icons each open the web view with its own title and an empty url
		// extra.
		int id = arg0.getId();
		if (id == R.id.activity_home_search_img) {
			searchImg();
		} else if (id == R.id.fragment_logo) {
			logoClick();
		} else if (id == R.id.activity_home_scaner) {
			scaner();
		} else if (id == R.id.id_login_regist_protocol) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "注册登录协议");
			intent.putExtra("url", "");
			startActivity(intent);
		} else if (id == R.id.id_service_protocol) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "相关服务协议");
			intent.putExtra("url", "");
			startActivity(intent);
		} else if (id == R.id.id_buy_protocol) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "购买及配送协议");
			intent.putExtra("url", "");
			startActivity(intent);
		}
	}

	/**
	 * 搜索
	 */
	private void searchImg() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductSearchActivity.class);
		startActivity(intent);
	}

	/**
	 * 扫一扫
	 */
	private void scaner() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		// Started through the host activity, so the scan result goes to the activity's
		// onActivityResult with request code 1.
		getActivity().startActivityForResult(intent, 1);
	}

	/**
	 * 点击logo
	 */
	private void logoClick() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops the worker and cancels requests like onStop; showing restarts like
		// onResume.
		if (hidden){
			page_change = false;
			ShopApplication.getInstance().cancelPendingRequests(
					"FragmentHome");
		}else{
			page_change = true;
			initHome();
		}
			
	}

	/**
	 * 初始化顶部普通广告位
	 */
	private void initAdvTop() {
		// The request is tagged "FragmentHome" to match the cancel calls; the completion callback
		// posts the data to the handler, and the returned string is parsed as well.
		String cache = new commodityAPI(mContext).getAdvTheme(
				"FragmentHome", "1",
				new AsyncResponseCompletedHandler<Integer>() {
					@Override
					public Integer onCompleted(ResponseBean<?> responseBean) {
						sendMessage(initAdv, responseBean.getDataInfo());
						return 0;
					}

					@Override
					public void onError(VolleyError err) {
						// Repeats the same request once if the network reports as available.
						VolleyLog.e("Error: ", err.getMessage());
						// Retries only once and only when the network reports as available;
						// further failures are just logged.
						if (!advRetried && NetWorkUtil.isNetworkAvailable(getActivity())) {
							advRetried = true;
							initAdvTop();
						}
					}
				});
		// A non-empty returned string is parsed into a list of AdvTheme and shown straight away,
		// before the callback delivers its data.
		if (!cache.equals("")) {
			Type beanType = new TypeToken<ResponseBean<List<AdvTheme>>>() {
			}.getType();
			// Null when the string is not valid JSON for the type, in which case nothing is
			// posted.
			ResponseBean<?> bean = transToBean(cache, beanType);
			if (bean != null)
				sendMessage(initAdv, bean.getDataInfo());
		}
	}

	/**
	 * 初始化快速购物
	 */
	private void initQuick() {
		// Same pattern as initAdvTop: tagged request, callback posts to the handler, and a
		// non-empty returned string is parsed into a list of ProductInfo.
		String cache = new commodityAPI(mContext).getFnGoods(
				"FragmentHome",
				new AsyncResponseCompletedHandler<Integer>() {
					@Override
					public Integer onCompleted(ResponseBean<?> responseBean) {
						sendMessage(quick, responseBean.getDataInfo());
						return 0;
					}

					@Override
					public void onError(VolleyError err) {
						VolleyLog.e("Error: ", err.getMessage());
						// One retry at most, under the same network check as the ad request.
						if (!quickRetried && NetWorkUtil.isNetworkAvailable(getActivity())) {
							quickRetried = true;
							initQuick();
						}
					}
				});
		if (!cache.equals("")) {
			Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
			}.getType();
			ResponseBean<?> bean = transToBean(cache, beanType);
			if (bean != null)
				sendMessage(quick, bean.getDataInfo());
		}
	}

	/**
	 * 
	 * @param goodId
	 *            跳转到详情
	 */
	private void goTodetail(String goodId) {
		// Any exception while opening the detail page is logged, not thrown.
		Intent intent = new Intent();
		try {
			intent.setClass(getActivity(), ActivityProductDetail.class);
			intent.putExtra("goods_id", goodId);
			startActivity(intent);
		} catch (Exception e) {
			Log.e("Cache", "什么问题：" + e.getMessage());
		}
	}

	/**
	 * 将json 转为bean
	 */
	@SuppressWarnings("unchecked")
	private ResponseBean<?> transToBean(String jsonStr, Type type) {
		// Null input or a Gson parse failure returns null; callers must check before using the
		// result.
		ResponseBean<?> result = null;
		if (jsonStr != null)
			try {
				result = new Gson().fromJson(jsonStr, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}
}
