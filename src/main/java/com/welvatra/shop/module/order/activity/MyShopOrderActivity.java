/*
 * Shows the shopper's orders under two tabs: codes 0 and 2 are sent as order_status and pick the
 * list and view used. onCreate builds a query URL that ends in an empty order_status value, and
 * load_order appends the tab code to it. Inside the Request, loadNetData stores the response in
 * the shared jsondata field. loadAfter reads that field rather than its own argument, parses it
 * into NotPayModel objects and hands off to setOrderList, which rebuilds pagelayout. The flag
 * field remembers the selected tab, so onResume and tab clicks reload the right list.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.comonnet.HttpRequst;
import com.welvatra.comonnet.LoadData;
import com.welvatra.comonnet.Request;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.order.NotPayModel;
import com.welvatra.shop.module.order.view.HasPayView;
import com.welvatra.shop.module.order.view.NewWaiToPayView;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/** 订单界面 */
public class MyShopOrderActivity extends Activity implements View.OnClickListener
{
	/**
	 * Written by loadNetData and read by loadAfter; it holds the raw response of the most recent
	 * load.
	 */
	private String jsondata = "";
	private static final String TAG = "NewMyShopOrderActivity";
	ImageButton lefticon;
	private TextView waitTopay;
	private TextView haspay;
	private ImageView waitTopayslip;
	private ImageView haspayslip;

	private HasPayView haspayview;
	private NewWaiToPayView newwaitopayview;
	private LinearLayout pagelayout;

	/** 判断哪个页卡被点击 */
	private int flag = 0;

	/**
	 * Ends with "order_status=", so appending a tab code completes the query.
	 */
	private String url = "";// 请求链接参数

	/**
	 * Both lists are cleared at the start of every load and replaced as a whole when a parse
	 * succeeds.
	 */
	private ArrayList<NotPayModel> notpayList = new ArrayList<NotPayModel>();
	private ArrayList<NotPayModel> haspayList = new ArrayList<NotPayModel>();

	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshoporder);
		MyActivitys.Add_Activity(this);// 存入Activity
		ctx = this;

		// With flag 2 the request ends in "&page=1&psize=50&order_status=2", so only the first 50
		// orders are ever requested.
		url = "https://order.shop.example"
				+ "/pub2014.php"
				+ "?shopcode="
				+ UrlManager.ShopCode
				+ "&act=list_order" + "&token=" + Common.USER_TICKET
				+ "&page=1" + "&psize=" + 50 + "&order_status=";

		initViews();
	}

	@Override
	public void onDestroy()
	{
		MyActivitys.Remove_Activity(this);// 删除Activity
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the initial tab (flag
		// 0) is loaded here and not in onCreate.
		load_order(flag);
	}

	/** 初始化页面 */
	private void initViews()
	{
		lefticon = (ImageButton) findViewById(R.id.lefticon);
		waitTopay = (TextView) findViewById(R.id.waitTopay);
		haspay = (TextView) findViewById(R.id.haspay);
		waitTopayslip = (ImageView) findViewById(R.id.waitTopayslip);
		haspayslip = (ImageView) findViewById(R.id.haspayslip);

		lefticon.setOnClickListener(this);
		waitTopay.setOnClickListener(this);
		haspay.setOnClickListener(this);

		// Highlights the tab-0 indicator and text, which matches the initial flag value of 0.
		initColor();

		pagelayout = (LinearLayout) findViewById(R.id.pagelayout);
		setSkin();
	}

	private void initColor()
	{
		waitTopayslip.setBackgroundColor(getResources().getColor(
				R.color.switch_line));
		haspayslip.setBackgroundColor(getResources().getColor(
				R.color.wuse));

		waitTopay.setTextColor(getResources()
				.getColor(R.color.text_red));
		haspay.setTextColor(getResources()
				.getColor(R.color.text_gray));

	}

	/** 设置皮肤 */
	public void setSkin()
	{
	}

	/** 设置加载页面 */
	public void load_order(final int flag)
	{

		// Because both lists are cleared first, a parse failure redraws an empty tab. A null or
		// timeout response draws nothing, so the previous view stays on screen.
		notpayList.clear();// 清空待付款列表
		haspayList.clear();// 清空已付款列表
		new Request(this, "正在加载", new LoadData()
		{

			@Override
			public void loadNetData()
			{
				// A new client is assigned to the shared static field before each request.
				HttpRequst.client = new DefaultHttpClient();
				// Uses the parameter flag, which shadows the field; e.g. url + 0 gives
				// "...order_status=0".
				String requsetUrl = url + flag;
				// 请求链接带有token，不写入日志
				Log.i(TAG, "order_status:" + flag);
				jsondata = HttpRequst.getRequest(requsetUrl);
				Log.i(TAG, "jsondata:" + jsondata);
			}

			@Override
			public void loadAfter(String data)
			{
				// A null response or the literal text "Timeout" counts as a network failure and
				// only shows a short toast.
				if (jsondata != null && !jsondata.equals("Timeout"))
				{
					try
					{
						// Results go into a local list and are assigned only after every item has
						// parsed.
						ArrayList<NotPayModel> datalist = new ArrayList<NotPayModel>();
						JSONObject jsonObject = new JSONObject(jsondata);
						// Throws if "dataInfo" is missing or is not an array; the catch below then
						// leaves the tab's list empty.
						JSONArray array = jsonObject.getJSONArray("dataInfo");// 数据列表
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject item = array.getJSONObject(i);

							String order_id = getOJ(item, "order_id");
							String oldorder_sn = getOJ(item, "order_sn");
							String order_amount = getOJ(item, "order_amount");
							String user_address_id = getOJ(item,
									"user_address_id");
							String add_time = getOJ(item, "add_time");
							String fee = getOJ(item, "fee");
							String good_id = getOJ(item, "goods_id");

							String shipping_name = getOJ(item, "shipping_name");
							String shipping_status = getOJ(item,
									"shipping_status");
							String order_status = getOJ(item, "order_status");
							String pay_status = getOJ(item, "pay_status");
							String tuiStatus = getOJ(item, "tui_status");
							String ischeck = getOJ(item, "ischeck");
							String memo = getOJ(item, "memo");// 备注

							String address = getOJ(item, "address");
							String coupon_code = getOJ(item, "coupon_code");// 优惠券码
							String coupon_price = getOJ(item, "coupon_price");// 优惠券面值
							String coupon_amt = getOJ(item, "coupon_amt");// 优惠券抵扣金额
							String user_tel = getOJ(item, "user_tel");// 购买者电话号码

							// The address is URL-encoded JSON text. An empty string leaves
							// addressObject null instead of failing in the JSONObject constructor.
							address = URLDecoder.decode(address);

							JSONObject addressObject = null;
							if (!address.equals(""))
							{
								addressObject = new JSONObject(address);
							}

							// optJSONArray yields null when "goods_info" is absent or is not an
							// array.
							JSONArray goodsinfoArray = item
									.optJSONArray("goods_info");

							NotPayModel notpaymodel = new NotPayModel(order_id,
									oldorder_sn, user_address_id, order_amount,
									add_time, fee, memo, goodsinfoArray);
							notpaymodel.shipping_name = URLDecoder
									.decode(shipping_name);
							notpaymodel.shipping_status = shipping_status;
							notpaymodel.order_status = order_status;
							notpaymodel.ischeck = ischeck;
							notpaymodel.setAddress(addressObject);
							notpaymodel.setGoods_id(good_id);
							notpaymodel.setTuiStatus(tuiStatus);

							notpaymodel.setCoupon_amt(coupon_amt);
							notpaymodel.setCoupon_code(coupon_code);
							notpaymodel.setMemo(URLDecoder.decode(memo));
							notpaymodel.setUser_tel(user_tel);

							datalist.add(notpaymodel);

						}
						// Any flag other than 0 or 2 discards the parsed list.
						if (flag == 0)// 待付款
						{
							notpayList = datalist;
						}
						if (flag == 2)// 已付款未发货
						{
							haspayList = datalist;

						}

					} catch (Exception e)
					{
						e.printStackTrace();

					} finally
					{
						// Runs even after a parse exception, so the page is always rebuilt once a
						// non-timeout response arrives.
						setOrderList(flag);
					}
				} else
				{
					Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 用json解析数据 */
	public String getOJ(JSONObject json, String key)
	{
		// Returns "" for a null or empty key and for a key the object lacks; optString turns
		// non-string values into text, so {"fee":5} gives "5".
		String result = "";
		if (key != null && !key.equals(""))
		{
			try
			{
				if (json.has(key))
				{
					result = json.optString(key).toString();

				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			result = result == null ? "" : result;
		}
		return result;
	}

	/** 刷新数据 */
	public void setOrderList(int flag)
	{
		// Clears the old tab view first, so only one list is shown at a time.
		pagelayout.removeAllViews();
		if (flag == 0)
		{
			// 待付款
			newwaitopayview = new NewWaiToPayView(this, notpayList);
			pagelayout.addView(newwaitopayview.getView());

		}

		if (flag == 2)
		{
			// 已付款未发货
			haspayview = new HasPayView(this, haspayList);
			pagelayout.addView(haspayview.getView());
		}

	}

	@Override
	public void onClick(View v)
	{
		// Starts MainActivity with action 3 and also sets its static mGoToPage to 3, instead of
		// finishing this screen.
		if (v.getId() == R.id.lefticon)
		{// 返回按钮
			Intent i = new Intent(MyShopOrderActivity.this, MainActivity.class);
			i.putExtra("action", 3);
			MainActivity.mGoToPage = 3;
			startActivity(i);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		if (v.getId() == R.id.waitTopay)
		{// 待付款按钮
			waitTopayslip.setBackgroundColor(getResources().getColor(
					R.color.switch_line));
			haspayslip.setBackgroundColor(getResources().getColor(
					R.color.wuse));

			waitTopay.setTextColor(getResources()
					.getColor(R.color.text_red));
			haspay.setTextColor(getResources()
					.getColor(R.color.text_gray));

			// The field is set before loading, so a later onResume reloads this same tab.
			flag = 0;
			load_order(0);

		} else if (v.getId() == R.id.haspay)
		{// 已付款未发货按钮
			waitTopayslip.setBackgroundColor(getResources().getColor(
					R.color.wuse));
			haspayslip.setBackgroundColor(getResources().getColor(
					R.color.switch_line));

			waitTopay.setTextColor(getResources()
					.getColor(R.color.text_gray));
			haspay.setTextColor(getResources()
					.getColor(R.color.text_red));

			flag = 2;
			load_order(2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bool = false;
		// The back key does the same as the left icon but returns false after starting
		// MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(MyShopOrderActivity.this, MainActivity.class);
			i.putExtra("action", 3);
			MainActivity.mGoToPage = 3;
			startActivity(i);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else
		{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

}
