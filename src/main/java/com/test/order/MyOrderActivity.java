/*
 * Shows three order lists as tabs inside one ActivityGroup, starting on the unpaid-orders tab.
 * Each tab click calls setFocus to recolour the three labels. It then swaps the container's
 * content for the decor view of the matching child activity, started through the local activity
 * manager.
 */
package com.test.order;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyOrderActivity extends ActivityGroup implements View.OnClickListener {

	private LinearLayout container = null;
	private TextView tv_nopay;
	private TextView tv_delivery;
	private TextView tv_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myorder);
		container = (LinearLayout) findViewById(R.id.containerBody);
		tv_nopay = (TextView) findViewById(R.id.tv_nopay);
		tv_nopay.setOnClickListener(this);
		tv_delivery = (TextView) findViewById(R.id.tv_delivery);
		tv_delivery.setOnClickListener(this);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		setFocus(0);
		// The startup child uses the id "subActivity", the same id that every tab click below
		// uses.
		container
				.addView(getLocalActivityManager()
						.startActivity(
								"subActivity",
								new Intent(this, NoPayOrderActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_nopay) {
			setFocus(0);
			// Clearing the container first keeps only one child view on screen. Because every tab
			// starts under the same id, the manager holds a single embedded child, so switching
			// tabs replaces the previous one rather than keeping all three alive.
			container.removeAllViews();
			container
					.addView(getLocalActivityManager()
							.startActivity(
									"subActivity",
									new Intent(MyOrderActivity.this,
											NoPayOrderActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
		} else if (id == R.id.tv_delivery) {
			setFocus(1);
			container.removeAllViews();
			container
					.addView(getLocalActivityManager()
							.startActivity(
									"subActivity",
									new Intent(MyOrderActivity.this,
											DeliveryOrderActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
		} else if (id == R.id.tv_finish) {
			setFocus(2);
			container.removeAllViews();
			container
					.addView(getLocalActivityManager()
							.startActivity(
									"subActivity",
									new Intent(MyOrderActivity.this,
											FinishOrderActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
		}
	}

	/**
	 * 0 selects unpaid and 1 selects delivery; any other value selects finished. Exactly one label
	 * gets the order_menu_sel colour and the other two get order_menu_unsel.
	 */
	private void setFocus(int id) {
		if (id == 0) {
			tv_nopay.setBackgroundColor(getResources().getColor(
					R.color.order_menu_sel));
			tv_delivery.setBackgroundColor(getResources().getColor(
					R.color.order_menu_unsel));
			tv_finish.setBackgroundColor(getResources().getColor(
					R.color.order_menu_unsel));
		} else if (id == 1) {
			tv_nopay.setBackgroundColor(getResources().getColor(
					R.color.order_menu_unsel));
			tv_delivery.setBackgroundColor(getResources().getColor(
					R.color.order_menu_sel));
			tv_finish.setBackgroundColor(getResources().getColor(
					R.color.order_menu_unsel));
		} else {
			tv_nopay.setBackgroundColor(getResources().getColor(
					R.color.order_menu_unsel));
			tv_delivery.setBackgroundColor(getResources().getColor(
					R.color.order_menu_unsel));
			tv_finish.setBackgroundColor(getResources().getColor(
					R.color.order_menu_sel));
		}
	}
}
