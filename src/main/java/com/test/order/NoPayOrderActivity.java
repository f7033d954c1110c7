/*
 * Shows unpaid orders. Each onResume starts a Task that posts a form to API.ORDER_LIST off the UI
 * thread. Back on the UI thread, the reply is parsed into datas and a fresh ListViewAdapter is
 * bound over it. Each row's pay button starts PaymentModel with that order's number and amount,
 * and names MyOrderActivity as closeAc.
 */
package com.test.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.order.OrderListDataInfo;
import com.test.order.model.order.OrderListResponse;
import com.test.order.util.ParseJsonUtil;
import com.test.order.util.OrderNumBerUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 待付款: the first page of orders with status 0; each row's button opens PaymentModel for it.
 */
public class NoPayOrderActivity extends Activity {
	/**
	 * Sent as order_status in the form body.
	 */
	private int status = 0; // 待付款状态
	private List<OrderListDataInfo> datas = new ArrayList<OrderListDataInfo>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nopay_order);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the list when the user comes back, for example from
		// PaymentModel.
		new Task().execute();
		super.onResume();
	}

	class Task extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return orderListByPost();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(NoPayOrderActivity.this, "可能网络问题，未能获取数据", Toast.LENGTH_SHORT).show();
			} else if (result.contains("status")) {
				datas = ParseJsonUtil.fromJson(result, OrderListResponse.class).getDataInfo();
				// The adapter is rebuilt because datas now points at a new list.
				listView.setAdapter(new ListViewAdapter());
				if (datas.isEmpty()) {
					Toast.makeText(NoPayOrderActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(NoPayOrderActivity.this, "对不起，服务器异常，请稍后查询", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String orderListByPost() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(API.ORDER_LIST).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The cookie header is sent only once a ticket exists.
			if (Common.USER_TICKET != null) {
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
			}
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			// With status 0 the body reads order_status=0&page=1&psize=…&token=…&sid=…, so only
			// the first page is requested.
			out.write("order_status=" + status + "&page=1&psize=" + Common.PAGE_SIZE + "&token="
					+ OrderNumBerUtil.formValue(Common.USER_TICKET) + "&sid=" + Common.SID);
			// Closing the writer completes the body before the reply is read.
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder total = new StringBuilder();
			String line;
			// readLine drops line breaks, so the reply comes back as one joined string.
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			reader.close();
			return total.toString();
		} finally {
			// Disconnect runs even when writing or reading throws.
			conn.disconnect();
		}
	}

	class ListViewAdapter extends ArrayAdapter<OrderListDataInfo> {

		ListViewAdapter() {
			// The adapter reads the same list object that datas holds.
			super(NoPayOrderActivity.this, 0, datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; a new row is inflated only when convertView is null.
			if (convertView == null) {
				convertView = View.inflate(NoPayOrderActivity.this, R.layout.nopay_order_lv_item, null);
			}
			final OrderListDataInfo info = getItem(position);
			((TextView) convertView.findViewById(R.id.order_code)).setText(info.getOrder_sn());
			((TextView) convertView.findViewById(R.id.order_time)).setText(info.getAdd_time());
			((TextView) convertView.findViewById(R.id.total_money)).setText(info.getOrder_amount());
			// The listener is set again on every bind, so a recycled row pays for the order it now
			// shows.
			convertView.findViewById(R.id.btn_gopay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoPayOrderActivity.this, PaymentModel.class);
					intent.putExtra("order_sn", info.getOrder_sn());
					intent.putExtra("goods_price", info.getOrder_amount());
					// The order number doubles as the goods description.
					intent.putExtra("goodsDscribe", info.getOrder_sn());
					intent.putExtra("shop_id_rt", API.SHOP_CODE);
					intent.putExtra("closeAc", MyOrderActivity.class.getName());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
