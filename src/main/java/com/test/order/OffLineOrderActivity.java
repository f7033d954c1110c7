/*
 * Shows the amount from the money extra and requests an order number as soon as the screen opens.
 * OrderNumBerUtil reports back through handler, which fills in the number, empties the cart and
 * shows a dialog.
 */
package com.test.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.test.order.constant.Common;
import com.test.order.util.OrderNumBerUtil;

/**
 * 线下支付订单: submits the cart as an order at once and shows its number and amount, to be paid on
 * delivery.
 */
public class OffLineOrderActivity extends Activity {
	private TextView order_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_order);
		((TextView) findViewById(R.id.title)).setText("线下支付");
		((TextView) findViewById(R.id.order_price)).setText(getIntent().getStringExtra("money"));
		order_number = (TextView) findViewById(R.id.order_number);
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cart is sent as goodsInfo JSON along with the phone and email extras, and with no
		// address id.
		new OrderNumBerUtil(this, OrderConfirmationActivity.goodsInfo(this), getIntent().getStringExtra("phone"),
				getIntent().getStringExtra("email"), Common.USER_TICKET, null, handler).getOrderNumber();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what is 145 are acted on; any other is ignored and leaves the
			// cart untouched.
			if (msg.what == 145) {
				order_number.setText(msg.getData().getString("ORDER_NUMBER"));
				// The cart is emptied only after the order number has arrived.
				OrderConfirmationActivity.clearCart(OffLineOrderActivity.this);
				new CusDialog(OffLineOrderActivity.this, "订单已提交，请在收货时付款");
			}
		}
	};

	public void doOnclick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}
}
