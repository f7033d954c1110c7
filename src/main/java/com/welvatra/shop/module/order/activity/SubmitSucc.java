/*
 * Confirmation screen after an order is submitted. It reads the order number, total, time, fee,
 * coupon values and goods list from the launching intent. The amount due, price, is the total
 * minus the coupon amount, and this is what the payment screen receives. The coupon picker returns
 * through onActivityResult, which recomputes price from the chosen coupon. The title, arrow and
 * back key all lead to MyShopOrderActivity.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.common.Confige;
import com.welvatra.shop.module.cashticket.ActivityAvailableCashTicket;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.Util;

import java.text.DecimalFormat;

/** 提交订单成功界面 */
public class SubmitSucc extends Activity implements View.OnClickListener
{
	ImageButton lefticon;// 箭头

	/** 标题 */
	private TextView titletext;

	private TextView order_sn, add_time, totalprice;

	private Button topay = null;

	/**
	 * Filled from intent extras in onCreate; TOTALPRICE must parse as a number, or initView
	 * throws.
	 */
	private String SN = "", TOTALPRICE = "", ORDERTIME = "";
	private TextView order_info = null;
	private Context ctx = null;
	private DecimalFormat df;
	/**
	 * The formatted amount sent as goods_price. It is set in initView and replaced when a coupon
	 * is picked.
	 */
	private String price;

	private String fee;
	private TextView cash_ticket;
	private TextView cutoff_money;
	private TextView real_pay;

	/**
	 * 优惠券相关参数
	 */
	private TextView mCouponsCodeTv;
	private TextView mCouponsAmt_Tv;
	private TextView jiage_heji;
	private String couponsCode;
	/**
	 * Normalized to "0.0" when missing, so the subtraction in initView can parse it.
	 */
	private String couponsAmt;
	private String memo;// 备注
	private String goods_id_list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submitsucc);
		ctx = this;
		SN = getIntent().getStringExtra("SN");
		TOTALPRICE = getIntent().getStringExtra("TOTALPRICE");
		ORDERTIME = getIntent().getStringExtra("ORDERTIME");
		goods_id_list = getIntent().getStringExtra("goods_id_list");
		couponsCode = getIntent().getStringExtra("coupons_code");
		couponsAmt = getIntent().getStringExtra("coupons_amt");
		fee = getIntent().getStringExtra("fee");
		// Defaults a missing fee so the parseDouble call in initView never receives null.
		if(fee == null)
		{
			fee = "0.0";
		}
		
		initView();
		MyActivitys.Add_Activity(this);// 存入Activity
	}

	@Override
	public void onDestroy()
	{
		MyActivitys.Remove_Activity(this);// 删除Activity
		super.onDestroy();
	};

	/** 初始化布局 */
	private void initView()
	{
		mCouponsCodeTv = (TextView) findViewById(R.id.id_coupons_code_tv);
		mCouponsAmt_Tv = (TextView) findViewById(R.id.id_coupons_amt_tv);
		// 优惠券相关参数
		if (couponsCode != null && !"".equals(couponsCode))
		{
			mCouponsCodeTv.setText(couponsCode);
		} else
		{
			mCouponsCodeTv.setText("");
			couponsCode = "";
		}
		// Both the shown text and the field fall back to "0.0", and the price math below uses the
		// field.
		if (couponsAmt != null && !"".equals(couponsAmt))
		{
			mCouponsAmt_Tv.setText(couponsAmt);
		} else
		{
			mCouponsAmt_Tv.setText("0.0");
			couponsAmt = "0.0";
		}

		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.topbar);
		titletext = (TextView) findViewById(R.id.titletext);
		lefticon = (ImageButton) findViewById(R.id.lefticon);

		titletext.setOnClickListener(this);
		lefticon.setOnClickListener(this);

		order_sn = (TextView) findViewById(R.id.order_sn);
		order_sn.setText(SN);
		add_time = (TextView) findViewById(R.id.add_time);
		add_time.setText(ORDERTIME);

		df = Confige.getPriceScaleFormat();

		// Example: TOTALPRICE "100" and coupons_amt "10" give ALLPRICE 90, which is shown in
		// jiage_heji and becomes price.
		double ALLPRICE = Double.parseDouble(TOTALPRICE)
				- Double.parseDouble(couponsAmt);
		price = df.format(ALLPRICE);

		totalprice = (TextView) findViewById(R.id.totalprice);
		jiage_heji = (TextView) findViewById(R.id.zongjia);

		jiage_heji.setText("￥" + df.format(ALLPRICE));
		topay = (Button) findViewById(R.id.topay);
		topay.setOnClickListener(this);

		order_info = (TextView) findViewById(R.id.order_info);
		Intent i = getIntent();

		// Continuing the example, a fee of "5" gives 85, the amount shown without delivery.
		double orderfee = ALLPRICE - Double.parseDouble(fee);
		
		totalprice.setText("￥" + df.format(orderfee));

		// Missing extras appear as the text "null", because string concatenation is used.
		String info = "配送费：" + "￥"+fee + "\n"
				+ "配送时间： " + i.getStringExtra("shipping_name") + "\n"
				+ "配送方式：" + i.getStringExtra("shipping_way") + "\n" + "地址："
				+ i.getStringExtra("addresStr")

				+ "\n" + "备注：" + i.getStringExtra("memo");

		order_info.setText(info);

		cash_ticket = (TextView) findViewById(R.id.cash_ticket);
		cash_ticket.setOnClickListener(this);
		// 优惠金额
		cutoff_money = (TextView) findViewById(R.id.cutoff_money);
		// 优惠后支付金额
		real_pay = (TextView) findViewById(R.id.real_pay);
	}

	@Override
	public void onClick(View v)
	{
		// The title and the arrow both open the order list and finish this screen, without the
		// flags the back key uses.
		if (v.getId() == R.id.titletext || v.getId() == R.id.lefticon)
		{
			Intent intent = new Intent();
			intent.setClass(SubmitSucc.this, MyShopOrderActivity.class);
			intent.putExtra("ORDER_SN", SN);
			startActivity(intent);
			finish();

		} else if (v.getId() == R.id.topay)
		{

			Intent intent = new Intent();
			// The payment screen is named by class string inside this package, and the extras
			// below are keyed for it.
			intent.setClassName(getPackageName(),
					"com.test.order.PaymentModel");
			intent.putExtra("order_sn", SN);
			intent.putExtra("pay_type", Util.getMetaData(ctx, "PayType"));
			intent.putExtra("closeAc",
					"com.welvatra.shop.module.order.activity.MyShopOrderActivity");
			intent.putExtra("tikect_size", "1");// 将tikect_size=1,对应相应的支付方式
			Urlconstant.paycontent = Util.getMetaUrlCode(this, "PAYCONTENT");
			// The description joins the PAYCONTENT metadata value with the order number as
			// "<value>_<SN>".
			intent.putExtra("goodsDscribe", Urlconstant.paycontent + "_" + SN);
			intent.putExtra("goods_price", price);

			intent.putExtra("uniompay_url", Util.getMetaData(ctx, "URL_UNIONPAY"));
			intent.putExtra("shop_id_rt", UrlManager.ShopCode);
			String appId = Util.getMetaUrlCode(this, "WEIXIN_APP_ID");
			String Appsecret = Util.getMetaUrlCode(this, "WEIXIN_APP_SECRET");
			String Mchid = Util.getMetaUrlCode(this, "WEIXIN_PARTNER_ID");
			String Key = Util.getMetaUrlCode(this, "WEIXIN_APP_KEY");
			intent.putExtra("appId",appId);
			intent.putExtra("Appsecret", Appsecret);
			intent.putExtra("Mchid",Mchid);
			intent.putExtra("Key", Key);
			intent.putExtra("UID",Common.USER_UID);
			startActivity(intent);

		} else if (v.getId() == R.id.cash_ticket)
		{
			Intent intent = new Intent();
			// 获取到系统生成订单的总价格
			intent.putExtra("totalPrice", TOTALPRICE);
			intent.putExtra("goods_id_list", goods_id_list);
			intent.putExtra("order_sn", SN);
			intent.setClass(SubmitSucc.this,
					ActivityAvailableCashTicket.class);
			// Request code 1; onActivityResult acts on resultCode only.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			// CLEAR_TOP with SINGLE_TOP reuses an existing MyShopOrderActivity in the task and
			// removes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(SubmitSucc.this, MyShopOrderActivity.class);
			intent.putExtra("ORDER_SN", SN);
			startActivity(intent);
			finish();
			// Returning true consumes the back key, so the default finish does not run a second
			// time.
			bool = true;
		} else
		{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * Cuts the text at the first dot without rounding: "12.50" becomes "12", and "7" is returned
	 * as is.
	 */
	public String doubleToInt(String doubles)
	{
		if (doubles.contains("."))
		{
			int index = doubles.indexOf(".");
			doubles = doubles.substring(0, index);
		}
		return doubles;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult", "resultCode" + resultCode + "requestCode"
				+ requestCode);
		if (resultCode == RESULT_OK)
		{
			// The coupon price arrives as an int, and 0 is used when the extra is absent.
			int couponPrice = data.getIntExtra("price", 0);
			String couponsCode = data.getStringExtra("coupons_code");

			cutoff_money.setText("优惠金额：￥" + couponPrice);
			// Computed from the original total, not from the earlier price: 100 minus a coupon of
			// 20 shows 80.0, not formatted by df.
			Double realPay = Double.parseDouble(TOTALPRICE)
					- Double.valueOf(couponPrice);
			real_pay.setText("实际支付：￥" + realPay);

			mCouponsCodeTv.setText(couponsCode);
			mCouponsAmt_Tv.setText(String.valueOf(Double.valueOf(couponPrice)));

			// Reads back the coupon text set just above: "20.0" gives 100 - 20, which df formats
			// as the new price.
			price = String.valueOf(df.format(Double.valueOf(TOTALPRICE)
					- Double.valueOf(mCouponsAmt_Tv.getText().toString())));
			jiage_heji.setText(price);

		}
	}
}
