/*
 * Shows a paged list of orders with order status 2, fetched from API.ORDER_LIST by form POST, and
 * lets the user confirm receipt of an order. Each onResume resets to page 1, clears datas and
 * starts a Task. The Task posts in the background, then on the UI thread parses the reply with
 * ParseJsonUtil, appends the items to datas and creates or refreshes the ListViewAdapter. After
 * each parsed reply, a scroll listener asks for the next page when the list stops with its last
 * row visible. A row's button stores that row's order id in oid and posts it to API.RECEIPT_ORDER;
 * a reply containing dataInfo reloads the list from page 1.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderActivity extends Activity {
	private String TAG = "DeliveryOrderActivity";
	/**
	 * Orders from every page loaded so far, in load order; the adapter reads this list directly,
	 * so each change must be followed by notifyDataSetChanged or by creating the adapter.
	 */
	private List<OrderListDataInfo> datas;
	/**
	 * Sent as order_status with every list request; FinishOrderActivity uses 3 with the same
	 * endpoint.
	 */
	private int status = 2; // 已发货状态
	/**
	 * One-based page that the running or next request asks for; it is raised before a request
	 * starts and stepped back if that request fails.
	 */
	private int currentPage = 1;
	/**
	 * Computed only from the totalNum of page 1; the scroll listener compares currentPage against
	 * it.
	 */
	private int totalPages;// 设置总页数
	/**
	 * Set when a list load starts and cleared once its response has been handled. While it is set,
	 * reaching the end of the list requests nothing.
	 */
	private boolean isLoading; // 标准位 防止加载多次
	private ListView listView;
	/**
	 * Created by the first Task that receives at least one item, so it stays null while nothing
	 * has been shown.
	 */
	private ListViewAdapter adapter;
	/**
	 * Order id of the last row whose button was tapped; receiptOrederByPost reads this field on
	 * the background thread.
	 */
	private String oid;
	/**
	 * Most recently started list load; Task.onPostExecute compares itself with this field to
	 * ignore older results.
	 */
	private Task task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_order);
		datas = new ArrayList<OrderListDataInfo>();
		listView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void onResume() {
		Log.e(TAG, "onResume");
		// Every return to the screen reloads from page 1 and drops the rows kept from before.
		currentPage = 1;
		datas.clear();
		// The adapter is null until the first non-empty reply, so it is notified of the cleared
		// list only when one exists.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		task = new Task();
		task.execute();
		super.onResume();
	}

	/**
	 * 异步请求订单列表
	 * 
	 */
	class Task extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog;

		@Override
		protected String doInBackground(Void... params) {
			String data = null;
			try {
				data = OrderListByPost(status, currentPage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DeliveryOrderActivity.this);
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
			// Set on the UI thread before the background work starts, so a scroll that ends
			// meanwhile starts no second load.
			isLoading = true;
			super.onPreExecute();
			}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null)
				progressDialog.cancel(); 
			// The dialog is closed first so a cancelled or superseded task does not leave it on screen.
			if(isCancelled() || task != this) return;
			Log.e(TAG,"待付款订单列表--》"+result);
			// A failed page is not kept: currentPage is stepped back so the next scroll to the end
			// asks for the same page again, while page 1 stays at 1.
			if (result == null) {
				Toast.makeText(DeliveryOrderActivity.this,"可能网络问题，未能获取数据",Toast.LENGTH_SHORT).show();
				isLoading = false;
				if (currentPage > 1) currentPage--;
			} else if (result.contains("status")) {
					final OrderListResponse listResponse = ParseJsonUtil.fromJson(result,OrderListResponse.class);
					List<OrderListDataInfo> infos = listResponse.getDataInfo();
					if (infos.size() > 0) {
						// Only page 1 sets the page count, by ceiling division: for totalNum 25
						// and a page size of 10, m is 2 and n is 5, so totalPages is 3; for 20 it
						// is exactly 2.
						if (currentPage == 1) {
							int totalNum = Integer.parseInt(listResponse.getPageInfo().getTotalNum());
							int m = totalNum / Common.PAGE_SIZE;
							int n = totalNum % Common.PAGE_SIZE;
							if (n == 0) {
								totalPages = m;
							} else {
								totalPages = m + 1;
							}
						}
						// New items are appended, so later pages appear below the rows already
						// shown.
						datas.addAll(infos);

						if (adapter == null) {
							adapter = new ListViewAdapter();
							listView.setAdapter(adapter);
						} else
							adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(DeliveryOrderActivity.this, "没有数据",Toast.LENGTH_SHORT).show();
					}
					isLoading = false;
					// A fresh scroll listener is installed after each parsed reply, so paging by
					// scroll starts only once a first reply has arrived.
					listView.setOnScrollListener(new ListOnscrollListner());
					super.onPostExecute(result);
			} else{
				Toast.makeText(DeliveryOrderActivity.this, "对不起，服务器异常，请稍后查询",Toast.LENGTH_SHORT).show();
				isLoading = false;
				if (currentPage > 1) currentPage--;
			}
		}

	}

	/**
	 * POST请求订单列表
	 * 
	 * @throws Exception
	 */
	private String OrderListByPost(int status, int paging) throws Exception {
		// Posts status, page, PAGE_SIZE, token and SID as a form body and returns the response
		// body with its lines joined without line breaks; any I/O or HTTP error propagates to the
		// caller.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(API.ORDER_LIST);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);// 使用 URL 连接进行输出
			conn.setRequestMethod("POST");// 设置请求方式
			conn.setUseCaches(true);// 使用缓存
			// The cookie is sent only while a user ticket is set.
			if (Common.USER_TICKET != null) {// 服务端识别哪个用户
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
			}
			// Only the token is passed through OrderNumBerUtil.formValue; the numbers and
			// Common.SID are inserted as they are.
			String post_params = "order_status=" + status + "&page=" + paging
					+ "&psize=" + Common.PAGE_SIZE + "&token=" + OrderNumBerUtil.formValue(Common.USER_TICKET)
					+ "&sid=" + Common.SID;
			Log.e(TAG, "待收货Request URL=" + API.ORDER_LIST);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", ""
					+ post_params.toString().getBytes().length);
			conn.setDoInput(true);
			// All request properties must be set before connect, since HttpURLConnection rejects
			// header changes once connected.
			conn.connect();

			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close();
			// For an HTTP error status getInputStream throws an IOException, which reaches
			// Task.doInBackground and becomes a null result.
			InputStream urlStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			StringBuilder total = new StringBuilder();
			String strOneLine;
			while ((strOneLine = bufferedReader.readLine()) != null) {
				total.append(strOneLine);
			}
			bufferedReader.close();
			String fromServer = total.toString();
			System.out.println("fromServer=="+new String(fromServer.getBytes(), "UTF-8"));
			return new String(fromServer.getBytes(), "UTF-8");
		} finally {
			// Runs after both success and failure, so the connection is released before the result
			// or the exception leaves.
			conn.disconnect();
		}
	}

	/**
	 * Keeps a row's views in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView order_code, order_time, total_money;
		Button btn_gopay;
	}

	/**
	 * ListView的适配器
	 * 
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, so they change when the list is reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(DeliveryOrderActivity.this);
			ViewHolder holder;
			// Only newly inflated rows look up their views; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.delivery_order_lv_item,null);
				holder = new ViewHolder();
				holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
				holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
				holder.total_money = (TextView) convertView.findViewById(R.id.total_money);
				holder.btn_gopay = (Button) convertView.findViewById(R.id.btn_gopay);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
			final OrderListDataInfo info = datas.get(position);
			holder.order_code.setText(info.getOrder_sn());
			holder.order_time.setText(info.getAdd_time());
			holder.total_money.setText(info.getOrder_amount());
			// The listener is set again on every bind, so a recycled button acts on the order now
			// shown in its row, captured through the final info.
			holder.btn_gopay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(DeliveryOrderActivity.this, "sure收货",Toast.LENGTH_SHORT).show();
					// oid must be set before receiptOreder starts, because receiptOrederByPost
					// reads the field rather than a parameter.
					oid = info.getOrder_id();
					receiptOreder();
				}
			});
			return convertView;
		}
	}

	class ListOnscrollListner implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE: // 空闲状态
				// Adding one turns the last visible position into a row count, so the test holds
				// when the last loaded row is on screen: with 10 rows, position 9 gives 10.
				int lastVisibleIndex = view.getLastVisiblePosition() + 1;
				int listViewSize = datas.size();
				if (lastVisibleIndex == (listViewSize) && !isLoading) {
					// Past totalPages only the end toast is shown and no request is made.
					currentPage++;
					if (currentPage > totalPages) {
						Toast.makeText(getApplicationContext(), "已到末尾",Toast.LENGTH_SHORT).show();
					} else {
						task = new Task();
						task.execute();
					}

				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}
	
	private void receiptOreder() {
		new AsyncTask<Void, Void, String>() {
			private ProgressDialog progressDialog;
			String data;
			@Override
			protected String doInBackground(Void... params) {
				try {
					data = receiptOrederByPost();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(DeliveryOrderActivity.this);
				// The back key cannot dismiss this dialog, so it stays up until the reply has been
				// handled.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("正在加载...");
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null)
					progressDialog.cancel();
				if(isCancelled()) return;
				Log.e(TAG, "确认收货json--》" + result);
				// A null reply or a reply without status shows a toast; a reply with status and
				// dataInfo reloads the list; a reply with status but no dataInfo changes nothing.
				if (result == null) // 请求为空
					Toast.makeText(DeliveryOrderActivity.this, "可能由于网络问题，获取数据失败",Toast.LENGTH_SHORT).show();
				else if(!result.contains("status")){
					Toast.makeText(DeliveryOrderActivity.this, "操作失败",Toast.LENGTH_SHORT).show();
				}else if(result.contains("dataInfo")){
					// The server list has shifted, so paging restarts from page 1.
					currentPage = 1;
					datas.clear();
					// The adapter exists here, since the button that started this request lives in
					// a row it created.
					adapter.notifyDataSetChanged();
					// Replacing task makes any list load still running drop its result.
					task = new Task();
					task.execute();
				}
				
			}
		}.execute();
	}
	
	/**
	 * POST请求确认收货
	 * 
	 * @throws Exception
	 */
	private String receiptOrederByPost() throws Exception {
		// Posts the token and the current oid, both passed through formValue, and returns the
		// response body joined into one string; errors propagate to the AsyncTask in
		// receiptOreder.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(API.RECEIPT_ORDER);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);// 使用 URL 连接进行输出
			conn.setRequestMethod("POST");// 设置请求方式
			conn.setUseCaches(true);// 使用缓存
			if (Common.USER_TICKET != null) {// 服务端识别哪个用户
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
			}
			String post_params = "token=" + OrderNumBerUtil.formValue(Common.USER_TICKET)
					+ "&oid=" + OrderNumBerUtil.formValue(oid);
			Log.e(TAG, "支付成功Request URL=" + API.RECEIPT_ORDER + "&oid=" + oid);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", ""
					+ post_params.toString().getBytes().length);
			conn.setDoInput(true);
			conn.connect();
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close();
			InputStream urlStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			StringBuilder total = new StringBuilder();
			String strOneLine;
			while ((strOneLine = bufferedReader.readLine()) != null) {
				total.append(strOneLine);
			}
			bufferedReader.close();
			return new String(total.toString().getBytes(), "UTF-8");
		} finally {
			// Releases the connection whether the request succeeded or threw.
			conn.disconnect();
		}
	}
}
