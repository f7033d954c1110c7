/*
 * Shows a paged list of orders with order status 3, loaded from API.ORDER_LIST with the same form
 * POST, paging and scroll-to-end loading as DeliveryOrderActivity, and opens MyOrderDetailActivity
 * for a tapped row. Each onResume resets to page 1, clears datas and starts a Task. Its
 * onPostExecute appends each page to datas, computes totalPages from page 1 and installs the
 * item-click and scroll listeners. Rows are read-only: the adapter binds order number, time and
 * amount, and has no button.
 */
package com.test.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class FinishOrderActivity extends Activity {
	private String TAG = "FinishOrderActivity";
	/**
	 * Orders from every page loaded so far, in load order; the adapter and the item-click listener
	 * both index into this list.
	 */
	private List<OrderListDataInfo> datas;
	/**
	 * Sent as order_status with every list request.
	 */
	private int status = 3; // 已完成状态
	/**
	 * One-based page that the running or next request asks for; it is stepped back if that request
	 * fails.
	 */
	private int currentPage = 1;
	/**
	 * Computed only from the totalNum of page 1.
	 */
	private int totalPages;// 设置总页数
	/**
	 * Set when a load starts and cleared once its response has been handled. While it is
	 * set, reaching the end of the list requests nothing.
	 */
	private boolean isLoading; // 标准位 防止加载多次
	private ListView listView;
	/**
	 * Created by the first Task that receives at least one item, so it stays null while nothing
	 * has been shown.
	 */
	private ListViewAdapter adapter;
	/**
	 * Most recently started list load; older tasks compare themselves with it and drop their
	 * results.
	 */
	private Task task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_order);
		datas = new ArrayList<OrderListDataInfo>();
		listView = (ListView) findViewById(R.id.listview);
		
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "onResume");
		// Every return to the screen reloads from page 1, so rows from before are cleared.
		currentPage = 1;
		datas.clear();
		if (adapter != null)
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
			// Any exception becomes a null result, which onPostExecute reports as a network
			// problem.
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
			progressDialog = new ProgressDialog(FinishOrderActivity.this);
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
			// Set before the background work starts, so the scroll listener starts no second load
			// while this one runs.
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null)
				progressDialog.cancel();
			// A cancelled task, or one replaced by a newer Task, drops its result once its dialog
			// is closed, leaving the state to the newer load.
			if(isCancelled() || task != this) return;
			Log.e(TAG, "已完成订单列表--》" + result);
			if (result == null) { // 请求为空
				Toast.makeText(FinishOrderActivity.this, "可能网络问题，未能获取数据",Toast.LENGTH_SHORT).show();
				isLoading = false;
				// Stepping back lets the next scroll to the end retry the same page; page 1 stays
				// at 1.
				if (currentPage > 1) currentPage--;
			} else if (result.contains("status")) {// 请求成功信息携带状态码status;
				final OrderListResponse listResponse = ParseJsonUtil.fromJson(result,OrderListResponse.class);
				List<OrderListDataInfo> infos = listResponse.getDataInfo();
				if (infos.size() > 0) {
					if (currentPage == 1) { // 第一次请求获取
						// Ceiling division: for totalNum 7 and a page size of 5, m is 1 and n is
						// 2, so totalPages is 2.
						int totalNum = Integer.parseInt(listResponse.getPageInfo().getTotalNum());
						int m = totalNum / Common.PAGE_SIZE;
						int n = totalNum % Common.PAGE_SIZE;
						if (n == 0) {
							totalPages = m;
						} else {
							totalPages = m + 1;
						}
					}
					// Appending keeps earlier pages above the new rows.
					datas.addAll(infos);

					if (adapter == null) {
						adapter = new ListViewAdapter();
						listView.setAdapter(adapter);
					} else
						adapter.notifyDataSetChanged();
				} else { // 没有订单数据
					Toast.makeText(FinishOrderActivity.this, "没有数据",Toast.LENGTH_SHORT).show();
				}
				isLoading = false;
				// Installed again after each parsed reply; the click position indexes datas
				// directly, since the adapter maps positions one to one onto that list.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        Intent intent = new Intent(FinishOrderActivity.this,	MyOrderDetailActivity.class);
                        // The detail screen receives the order under the extras oid and total.
                        intent.putExtra("oid",datas.get(position).getOrder_id());
                        intent.putExtra("total",	datas.get(position).getOrder_amount());
                        startActivity(intent);
                    }
                });
				listView.setOnScrollListener(new ListOnscrollListner());
				super.onPostExecute(result);
			} else {
				Toast.makeText(FinishOrderActivity.this, "对不起，服务器异常，请稍后查询",Toast.LENGTH_SHORT).show();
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
		// body with its lines joined without line breaks; errors propagate to Task.doInBackground.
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
			String post_params = "order_status=" + status + "&page=" + paging
					+ "&psize=" + Common.PAGE_SIZE + "&token=" + OrderNumBerUtil.formValue(Common.USER_TICKET)
					+ "&sid=" + Common.SID;
			Log.e(TAG, "已完成订单Request URL=" + API.ORDER_LIST);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", ""
					+ post_params.toString().getBytes().length);
			conn.setDoInput(true);
			// Headers must all be set before connect, since HttpURLConnection rejects them once
			// connected.
			conn.connect();

			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close();
			// For an HTTP error status getInputStream throws an IOException, which ends as a null
			// result.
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
			// Releases the connection on both success and failure.
			conn.disconnect();
		}
	}

	/**
	 * Caches a row's three text views in its tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView order_code, order_time, total_money;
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
			// Row ids are list positions, so they change after a reload.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(FinishOrderActivity.this);
			ViewHolder holder;
			// Only newly inflated rows look up their views; recycled rows reuse the holder from
			// their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.finish_order_lv_item,
						null);
				holder = new ViewHolder();
				holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
				holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
				holder.total_money = (TextView) convertView.findViewById(R.id.total_money);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			OrderListDataInfo info = datas.get(position);
			holder.order_code.setText(info.getOrder_sn());
			holder.order_time.setText(info.getAdd_time());
			holder.total_money.setText(info.getOrder_amount());
			return convertView;
		}
	}

	class ListOnscrollListner implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE: // 空闲状态
				// Adding one turns the last visible position into a row count: with 8 rows,
				// position 7 gives 8 and matches datas.size().
				int lastVisibleIndex = view.getLastVisiblePosition() + 1;
				int listViewSize = datas.size();
				if (lastVisibleIndex == (listViewSize) && !isLoading) {
					currentPage++; // 要请求的下一页
					// Past totalPages only the end toast is shown and no request is made.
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
}
