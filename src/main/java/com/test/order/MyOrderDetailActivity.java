/*
 * Shows the detail of one order. The order id and total come from the intent. The total is
 * displayed at once, and the id is posted with the user's ticket to API.ORDER_DETAIL on a
 * background task. The JSON reply is parsed into OrderDetailResponse. Its DataInfo list is stored
 * in infos and bound to the ListView through ListViewAdapter, which caches row views in
 * ViewHolder.
 */
package com.test.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.order.detail.DataInfo;
import com.test.order.model.order.detail.OrderDetailResponse;
import com.test.order.util.ParseJsonUtil;
import com.test.order.util.OrderNumBerUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MyOrderDetailActivity extends Activity {
	private Button back;
	private ListView listView;
	private TextView total_money;
	protected String TAG = "MyOrderDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		back = (Button) findViewById(R.id.back);
		total_money = (TextView) findViewById(R.id.total_money);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		// With a null oid no request is made and a failure toast is shown. A null total is
		// displayed as the text "null" through string concatenation.
		String oid = getIntent().getStringExtra("oid");
		String total = getIntent().getStringExtra("total");
		total_money.setText("总金额：" + total);
		if (oid != null) {
			orderDetail(oid);
		} else {
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void orderDetail(final String oid) {
		// The progress dialog is created and shown on the UI thread before the request, and closed
		// first in onPostExecute whatever the result.
		new AsyncTask<Void, Void, String>() {
			private ProgressDialog progressDialog;
			String data;

			@Override
			protected String doInBackground(Void... arg0) {
				// Any exception from the request is caught here, so data stays null and
				// onPostExecute shows "获取数据失败".
				try {
					data = OrderDetailByPost(oid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(MyOrderDetailActivity.this);
				progressDialog.setMessage("正在加载...");
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {

				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (isCancelled()) {
					return;
				}
				Log.e(TAG, "子订单详情--》" + result);
				if (result == null) {
					Toast.makeText(MyOrderDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				} else if (!result.contains("status")) {
					Toast.makeText(MyOrderDetailActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
				} else {
					OrderDetailResponse detailResponse = ParseJsonUtil.fromJson(result,
							OrderDetailResponse.class);
					// A non-empty list is stored in infos before the adapter is set, since the
					// adapter reads that field. An empty list only shows "没有数据".
					if (detailResponse.getDataInfo().size() > 0) {
						infos = detailResponse.getDataInfo();
						listView.setAdapter(new ListViewAdapter());
					} else {
						Toast.makeText(MyOrderDetailActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	/**
	 * Blocks while it connects, writes and reads, so it must run off the main thread. The Cookie
	 * header carries the value saved by Login and is sent only when a ticket exists. Exceptions
	 * propagate to the caller after the finally block disconnects.
	 */
	private String OrderDetailByPost(String oid) throws Exception {
		HttpURLConnection conn = null;
		String url = API.ORDER_DETAIL;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(true);
			if (Common.USER_TICKET != null) {
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
			}

			StringBuffer params = new StringBuffer();

			// Values are URL-encoded as UTF-8, e.g. "token=T1&oid=42". A null ticket is appended as
			// "null".
			params.append("token").append("=").append(OrderNumBerUtil.formValue(Common.USER_TICKET));

			params.append("&").append("oid").append("=").append(OrderNumBerUtil.formValue(oid));

			String post_params = params.toString();
			Log.e(TAG, "子订单详情Request URL=" + url + "&oid=" + oid);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// After URL-encoding the parameters are ASCII, so this byte count matches what the
			// UTF-8 writer sends: "token=T1&oid=42" is 15 bytes.
			conn.setRequestProperty("Content-Length",
					String.valueOf("" + post_params.toString().getBytes().length));
			conn.setDoInput(true);
			// All request properties must be set before connect(); the body is written afterwards.
			conn.connect();
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8"); // utf-8编码
			out.write(post_params.toString());
			out.flush();
			out.close();

			// 读取响应
			InputStream urlStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			String ss;
			StringBuilder total = new StringBuilder();
			while ((ss = bufferedReader.readLine()) != null) {
				total.append(ss);
			}
			bufferedReader.close();
			System.out.println("fromServer=="
					+ new String(total.toString().getBytes(), "UTF-8"));
			// 返回结果
			String fromServer = new String(total.toString().getBytes(),
					"UTF-8");
			return fromServer;

		} finally {
			conn.disconnect();
		}
	}

	private List<DataInfo> infos;

	/**
	 * Reads the activity's infos field directly: positions index into that list, and the item id
	 * is just the position.
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater mInflater = LayoutInflater.from(MyOrderDetailActivity.this);
			// A row is inflated only when no recycled view is given. Its ten TextViews are then
			// looked up once and cached with setTag, and a recycled row gets them back from getTag
			// without another findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.order_detail_lv_item,
						null);
				holder = new ViewHolder();
				holder.order_sn = (TextView) convertView
						.findViewById(R.id.order_sn);
				holder.order_amount = (TextView) convertView
						.findViewById(R.id.order_amount);
				holder.user_tel = (TextView) convertView
						.findViewById(R.id.user_tel);
				holder.consignee = (TextView) convertView
						.findViewById(R.id.consignee);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.add_time = (TextView) convertView
						.findViewById(R.id.add_time);
				holder.goods_name = (TextView) convertView
						.findViewById(R.id.goods_name);
				holder.goods_number = (TextView) convertView
						.findViewById(R.id.goods_number);
				holder.goods_price = (TextView) convertView
						.findViewById(R.id.goods_price);
				holder.goods_attr = (TextView) convertView
						.findViewById(R.id.goods_attr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DataInfo info = infos.get(position);
			holder.order_sn.setText("订单号：" + info.getOrder_sn());
			holder.order_amount.setText("小计：" + info.getOrder_amount());
			holder.user_tel.setText("电话：" + info.getUser_tel());
			holder.add_time.setText("订单时间：" + info.getAdd_time());
			holder.goods_name.setText("商品名称：" + info.getGoods_name());
			holder.goods_number.setText("数量：" + info.getGoods_number());
			holder.goods_price.setText("单价：" + info.getGoods_price());
			holder.goods_attr.setText("属性:" + info.getGoods_attr());
			holder.consignee.setText("收货人:" + info.getConsignee());
			holder.address.setText("地址:" + info.getAddress());
			return convertView;
		}

	}

	/**
	 * Static, so a cached holder keeps no reference to the activity, only to its row's views.
	 */
	static class ViewHolder {
		TextView order_sn;
		TextView order_amount;
		TextView user_tel;
		TextView add_time;
		TextView goods_name;
		TextView goods_number;
		TextView goods_price;
		TextView goods_attr;
		TextView consignee;
		TextView address;
	}

	/**
	 * Finishes only when the clicked view has the back id, the same effect as the listener set in
	 * onCreate.
	 */
	public void doOnclick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}
}
