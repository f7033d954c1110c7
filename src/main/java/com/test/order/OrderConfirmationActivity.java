/*
 * Confirms an order to be paid online. The user picks an address through DeliveryAddressActivity,
 * which fills the three address views and aid. The sure button then asks OrderNumBerUtil for an
 * order number. On message 145 the handler collects the cart's goods names and total count, clears
 * the cart and opens PaymentModel. goodsInfo and clearCart are also used by OffLineOrderActivity.
 */
package com.test.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.dao.CartService;
import com.test.order.model.OrderJsonInfo;
import com.test.order.model.cart.OrderInfo;
import com.test.order.util.OrderNumBerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线支付订单确认: shows the amount, takes the delivery address chosen in DeliveryAddressActivity,
 * turns the cart into an order through OrderNumBerUtil and hands the order to PaymentModel.
 */
public class OrderConfirmationActivity extends Activity {
	/**
	 * Request code that onActivityResult checks before it reads the chosen address.
	 */
	private static final int SELECT_ADDRESS = 1;
	private TextView username, userphone, useraddress;
	/**
	 * aid stays null until an address is chosen, and is then passed with the order request.
	 */
	private String money, phone, email, aid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderconfirmation);
		money = getIntent().getStringExtra("money");
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		((TextView) findViewById(R.id.title)).setText("确认订单");
		((TextView) findViewById(R.id.all_price)).setText(money);
		username = (TextView) findViewById(R.id.username);
		userphone = (TextView) findViewById(R.id.userphone);
		useraddress = (TextView) findViewById(R.id.useraddress);
		findViewById(R.id.confir_li_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderConfirmationActivity.this, DeliveryAddressActivity.class);
				intent.putExtra("select_add", true);
				startActivityForResult(intent, SELECT_ADDRESS);
			}
		});
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart JSON is built at click time, so it reflects the cart as it is then.
				new OrderNumBerUtil(OrderConfirmationActivity.this, goodsInfo(OrderConfirmationActivity.this),
						phone, email, Common.USER_TICKET, aid, handler).getOrderNumber();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 145) {
				CartService cartService = new CartService(OrderConfirmationActivity.this);
				StringBuilder goods = new StringBuilder();
				for (OrderInfo info : cartService.getAllData()) {
					// Goods names are joined with commas and no trailing comma: names A and B give
					// "A,B".
					goods.append(goods.length() > 0 ? "," : "").append(info.getGoods_name());
				}
				Intent intent = new Intent(OrderConfirmationActivity.this, PaymentModel.class);
				intent.putExtra("order_sn", msg.getData().getString("ORDER_NUMBER"));
				intent.putExtra("goods_price", money);
				intent.putExtra("goodsDscribe", goods.toString());
				// Concatenating with an empty string turns the count into text.
				intent.putExtra("tikect_size", "" + cartService.getTotalCount());
				intent.putExtra("shop_id_rt", API.SHOP_CODE);
				intent.putExtra("closeAc", MyOrderActivity.class.getName());
				// The cart is cleared only after the names and count have been read from it;
				// clearing it earlier would send empty goods.
				clearCart(OrderConfirmationActivity.this);
				startActivity(intent);
				// Finishing removes the confirmation screen, so going back from payment skips it.
				finish();
			}
		}
	};

	/** 选择收货地址的结果: DeliveryAddressActivity answers 11 with name, phone, address and aid. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_ADDRESS && resultCode == 11) {
			username.setText(data.getStringExtra("name"));
			userphone.setText(data.getStringExtra("phone"));
			useraddress.setText(data.getStringExtra("address"));
			aid = data.getStringExtra("aid");
		}
	}

	/** The cart as the goods_info JSON of generate_order. */
	static String goodsInfo(Context context) {
		List<OrderJsonInfo> goods = new ArrayList<OrderJsonInfo>();
		for (OrderInfo info : new CartService(context).getAllData()) {
			// Price and quantity become text by concatenation, so a price of 12.5f is sent as
			// "12.5".
			goods.add(new OrderJsonInfo(info.getShop_id(), info.getGoods_id(), info.getGoods_name(), "" + info.getPrice(),
					"" + info.getNum(), info.getArrtibute(), Common.APP_NAME, info.getGoods_img()));
		}
		// An empty cart gives the JSON array [].
		return new Gson().toJson(goods);
	}

	/** Ordered goods leave the cart. */
	static void clearCart(Context context) {
		CartService cartService = new CartService(context);
		for (OrderInfo info : cartService.getAllData()) {
			// Each row is removed by its goods id.
			cartService.delete(info.getGoods_id());
		}
	}

	public void doOnclick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}
}
