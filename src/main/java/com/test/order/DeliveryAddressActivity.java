/*
 * Shows the signed-in user's delivery addresses in a list loaded from the server, and lets the
 * user add, edit or delete one, or pick one when another screen asks for it. Each onStart clears
 * the list and runs addressList, whose AsyncTask calls addressListByPost off the UI thread, parses
 * the JSON and sets a new ListViewAdapter over infos. A long press opens managerDialog, which
 * either starts the edit screen with the entry's fields or runs deleteAddreess, which posts the
 * address id and removes the entry locally on success. The adapter reads the shared infos field
 * directly, and the add button checks SIZE against a cap of five.
 */
package com.test.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.address.AddressResponse;
import com.test.order.model.address.DataInfo;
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

public class DeliveryAddressActivity extends Activity {
	private ListViewAdapter adapter;
	private ListView addresslist;
	private ImageView add_address;
	/**
	 * Backing list for the adapter. onPostExecute replaces it with the parsed list and delete
	 * removes from it, so each change must be followed by notifyDataSetChanged.
	 */
	private List<DataInfo> infos = new ArrayList<DataInfo>();
	/**
	 * Count of addresses from the last completed load or delete. It is 0 before any load and is
	 * left unchanged when a load returns null.
	 */
	private int SIZE;
	private String mName, mPhone, mAddress, mRegion, mPostalcode;
	private static final String TAG = "DeliveryAddress";
	/**
	 * True when the caller wants an address chosen. Only then does a short tap on a row return a
	 * result.
	 */
	private boolean select_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address);

		select_add = getIntent().getBooleanExtra("select_add", false);// 是否用于选择地址
		Resources rs = getResources();

		TextView title = (TextView) findViewById(R.id.title);
		add_address = (ImageView) findViewById(R.id.add_address);
		add_address.setBackgroundResource(R.drawable.add_new_address);
		add_address.setClickable(false);
		add_address.setVisibility(View.VISIBLE);
		title.setText("收货地址");
		title.setTextColor(rs.getColor(R.color.red));
		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With five addresses loaded, SIZE is 5 and the toast is shown instead of opening
				// the add screen.
				if (SIZE < 5) {
					Intent intent = new Intent(DeliveryAddressActivity.this,
							Add_Newaddress_Activity.class);
					startActivity(intent);
				} else {
					Toast.makeText(DeliveryAddressActivity.this, "最多只能添加5个收货地址，可以删除后再添加",
							1000).show();
				}

			}
		});

		addresslist = (ListView) findViewById(R.id.address_listview);
		addresslist
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int pos, long id) {
						// Passes the row position, which indexes infos directly because rows map
						// one-to-one to list entries.
						managerDialog(pos);
						return true; // true:长按时不再触发短按事件
					}
				});

		addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (select_add) {
					Intent intent = new Intent(DeliveryAddressActivity.this,
							OrderConfirmationActivity.class);
					// The same pos is safe here because getItemId and getItem treat the row
					// position as the index into infos.
					DataInfo info = infos.get(pos);
					intent.putExtra("name", info.getConsignee());
					intent.putExtra("phone", info.getMobile());
					intent.putExtra("address", info.getAddress());
					intent.putExtra("aid", info.getAddress_id());
					// Result code 11 with the name, phone, address and aid extras is what the calling
					// screen receives for the chosen address.
					setResult(11, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 对地址的编辑和删除
	 */
	private void managerDialog(final int pos) {
		// The item order matters: which 0 is the first string (edit) and which 1 is the second
		// (delete).
		new AlertDialog.Builder(this)
				.setTitle("收货地址管理")
				.setItems(
						new String[] { "编辑收货地址", "删除收货地址" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									DataInfo dataInfo = infos.get(pos);
									Intent intent = new Intent(
											DeliveryAddressActivity.this,
											Add_Newaddress_Activity.class);
									// Sends the entry's current fields and aid to the add screen.
									// The changed list is reloaded in onStart when this screen
									// becomes visible again.
									intent.putExtra("edit", true);
									intent.putExtra("name",
											dataInfo.getConsignee());
									intent.putExtra("mobile",
											dataInfo.getMobile());
									intent.putExtra("zipcode",
											dataInfo.getZipcode());
									intent.putExtra("area", dataInfo.getCity());
									intent.putExtra("address",
											dataInfo.getAddress());
									intent.putExtra("aid",
											dataInfo.getAddress_id());
									startActivity(intent);
									break;
								case 1:
									deleteAddreess(pos);
									break;
								}
								// Closes the dialog after either choice; the delete continues in
								// its own task.
								dialog.cancel();
							}
						})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	protected void onStart() {
		// Blocks adding until the reload finishes, so the SIZE check never uses a stale count. The
		// button is re-enabled only when a response arrives.
		add_address.setClickable(false);
		// Clears the old rows right away so they do not show while loading. The adapter is null on
		// the first start, so notifying is skipped then.
		infos.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Runs on every start, so returning from the add or edit screen shows the server's updated
		// list.
		addressList();
		super.onStart();
	}

	/**
	 * Caches a row's four text views in the row's tag, so getView calls findViewById only when it
	 * inflates a new row.
	 */
	static class ViewHolder {
		TextView name;
		TextView address;
		TextView code;
		TextView phone;
	}

	/**
	 * 获取收货地址列表
	 */
	private void addressList() {

		new AsyncTask<Void, Void, String>() {

			String data;
			private ProgressDialog progressDialog;

			@Override
			protected String doInBackground(Void... params) {

				// Any exception is only printed, so data stays null. onPostExecute then shows the
				// network-problem toast.
				try {
					data = addressListByPost();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return data;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(DeliveryAddressActivity.this);
				progressDialog.setMessage("正在加载...");
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(final String result) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (isCancelled()) {
					return;
				} else {
					Log.e(TAG, "收获地址列表--》" + result);
					if (result == null) {
						Toast.makeText(DeliveryAddressActivity.this,
								"可能由于网络问题，没有获取数据", Toast.LENGTH_SHORT).show();
					} else {
						AddressResponse addressResponse = ParseJsonUtil
								.fromJson(result, AddressResponse.class);
						// An empty list keeps the cleared infos and sets SIZE to 0. A non-empty
						// one replaces infos and installs a fresh adapter over it.
						if (addressResponse.getDataInfo().size() > 0) {
							infos = addressResponse.getDataInfo();
							SIZE = infos.size();
							adapter = new ListViewAdapter();
							addresslist.setAdapter(adapter);
						} else {
							SIZE = 0;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(DeliveryAddressActivity.this, "没有数据",
									Toast.LENGTH_SHORT).show();

						}

						// Runs for an empty list and a non-empty list alike, so the user can add
						// the first address. It does not run after a null result.
						add_address.setClickable(true);
					}
				}
			}
		}.execute();

	}

	/**
	 * Blocking POST of the token form field, so it must run off the UI thread, as doInBackground
	 * does. The body is read line by line and joined without line breaks, and I/O exceptions go up
	 * to the caller.
	 */
	private String addressListByPost() throws Exception {
		HttpURLConnection conn = null;
		try {
			URL postUrl = new URL(API.ADDRESS_LIST);
			conn = (HttpURLConnection) postUrl.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(true);

			// The cookie header is added only when a ticket exists, but the token parameter is
			// built either way.
			if (Common.USER_TICKET != null) {
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
				Log.e(TAG, "发送COOKIE");
			}
			String post_params = "token=" + OrderNumBerUtil.formValue(Common.USER_TICKET);

			Log.e(TAG, "Request URL=" + API.ADDRESS_LIST);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					"" + post_params.toString().getBytes().length);

			conn.setDoInput(true); // 启用输入流
			conn.connect(); // 连接到服务器
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close();
			InputStream urlStream = conn.getInputStream(); // 得到输入流
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			String data;
			StringBuilder total = new StringBuilder();
			while ((data = bufferedReader.readLine()) != null) {
				total.append(data);
			}
			bufferedReader.close();
			System.out.println("fromServer=="
					+ new String(total.toString().getBytes(), "UTF-8"));
			data = new String(total.toString().getBytes(), "UTF-8");
			return data;
		} finally {
			// Runs whether the read succeeded or threw, so the connection is released before an
			// exception reaches doInBackground.
			conn.disconnect();
		}
	}

	/**
	 * Reads the infos field on every call rather than keeping a copy. Both a replaced list and a
	 * removed entry are therefore seen after notifyDataSetChanged.
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int pos) {
			return infos.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Created on every call, but used only when no recycled row is given.
			LayoutInflater inflater = LayoutInflater.from(DeliveryAddressActivity.this);
			if (convertView == null) {
				// Inflated without a parent; the ListView attaches the row itself.
				convertView = inflater.inflate(R.layout.deliveryaddress_item,
						null);
				holder = new ViewHolder();
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DataInfo info = infos.get(pos);
			holder.address.setText("地址：" + info.getAddress());
			holder.name.setText("名字：" + info.getConsignee());
			holder.code.setText("邮编：" + info.getZipcode());
			holder.phone.setText("电话：" + info.getMobile());

			return convertView;
		}

	}

	/**
	 * 删除收货地址
	 */
	private void deleteAddreess(final int pos) {
		// Captured on the UI thread, so onPostExecute removes this exact object rather than
		// whatever is at pos by then.
		final DataInfo target = infos.get(pos);
		new AsyncTask<Void, Void, String>() {

			String data;
			private ProgressDialog progressDialog;

			@Override
			protected String doInBackground(Void... params) {

				try {
					// The entry was taken from infos on the UI thread before the task started.
					String aid = target.getAddress_id();
					data = deleteAddByPost(aid);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return data;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(DeliveryAddressActivity.this);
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
				} else {
					Log.e(TAG, "删除收货地址json--》" + result);
					if (result == null) {
						Toast.makeText(DeliveryAddressActivity.this,
								"可能由于网络问题，没有获取数据", Toast.LENGTH_SHORT).show();
					} else {
						// The row is removed only when the status check below reports success.
						// Success is detected by the literal "status":"1" text in the response,
						// not by parsing it.
						if (result.contains("\"status\":\"1\"")) {
							// Removes by object, so a change in position during the request does
							// not remove the wrong row.
							infos.remove(target);
							SIZE = infos.size();
							// The adapter is non-null here: delete can only start from a long
							// press on a row, and rows exist only after an adapter was set.
							adapter.notifyDataSetChanged();
							Toast.makeText(DeliveryAddressActivity.this, "删除成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DeliveryAddressActivity.this, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Same request shape as addressListByPost, with the aid added to the form body as it is.
	 */
	private String deleteAddByPost(String aid) throws Exception {
		HttpURLConnection conn = null;
		try {
			URL postUrl = new URL(API.DELETE_ADDRESS);
			conn = (HttpURLConnection) postUrl.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(true);

			if (Common.USER_TICKET != null) {
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
				Log.e(TAG, "发送COOKIE");
			}
			String post_params = "token=" + OrderNumBerUtil.formValue(Common.USER_TICKET) + "&aid=" + aid;

			Log.e(TAG, "Request URL=" + API.DELETE_ADDRESS + "&aid=" + aid);
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					"" + post_params.toString().getBytes().length);

			conn.setDoInput(true); // 启用输入流
			conn.connect(); // 连接到服务器
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close();
			InputStream urlStream = conn.getInputStream(); // 得到输入流
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			String data;
			StringBuilder total = new StringBuilder();
			while ((data = bufferedReader.readLine()) != null) {
				total.append(data);
			}
			bufferedReader.close();
			System.out.println("fromServer=="
					+ new String(total.toString().getBytes(), "UTF-8"));
			data = new String(total.toString().getBytes(), "UTF-8");
			return data;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Only the view with id back finishes the screen; any other view passed here is ignored.
	 */
	public void doOnclick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}
}
