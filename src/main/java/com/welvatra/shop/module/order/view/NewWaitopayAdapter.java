/*
 * Shows each unpaid order as a list row with its coupon, time, serial number, amount, consignee
 * and a nested goods list, plus buttons to show or hide details, pay, or cancel. getView builds a
 * fresh row on every call and stores the row's comma-joined goods ids by position in goodsIdList,
 * which ToPayList reads when it opens the order summary screen. Cancelling asks for confirmation,
 * sends the request on a worker thread and passes the response to the handler. When the response
 * status is "1", the handler removes that order from the shared list and refreshes. onItemClick
 * keeps a selection index that toggles on and off.
 */
package com.welvatra.shop.module.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.comonnet.HttpRequst;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.order.NotPayModel;
import com.welvatra.shop.module.order.adpter.GoodsListAdapter;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.Util;
import com.welvatra.shop.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWaitopayAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context ctx;
	private ArrayList<NotPayModel> notpayList;
	/**
	 * Row index with list headers subtracted; -1 means nothing is selected.
	 */
	private int nCurrentSelect = -1;
	private String myaddressjsondata = "";
	private String url = "http://order.shop.example/pub2014.php?";
	/**
	 * Goods ids for each row position, filled in getView and read by ToPayList; an entry stays ""
	 * until its row has been built with goods.
	 */
	private List<String> goodsIdList = new ArrayList<String>();
	/**
	 * Gets cancel responses from the worker thread. msg.obj holds the NotPayModel itself, so the
	 * order is removed by object rather than by index, and the right order goes even if rows moved
	 * while the request ran.
	 */
	Handler han = new Handler()
	{
		public void handleMessage(Message msg) {
			String canceldata = msg.getData().getString("canceldata");
			System.out.println("canceldata===" + canceldata);
			// A null response becomes "", which passes the timeout check, fails the status test
			// and so shows the failure toast rather than the network-error toast.
			if (canceldata == null) {
				canceldata = "";
			}
			if (canceldata != null && !canceldata.equals("Timeout")) {// 判断网络是否可用
				// A plain substring test on the raw response text, so it matches only "status":"1"
				// written with no spaces.
				if (canceldata.contains("\"status\":\"1\"")) {
					Toast.makeText(ctx, "订单已取消", Toast.LENGTH_SHORT).show();
					notpayList.remove(msg.obj);
					notifyDataSetChanged();
				}
				else {
					Toast.makeText(ctx, "取消订单失败，请重试", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	public NewWaitopayAdapter(Context c, ArrayList<NotPayModel> nSource) {
		ctx = c;
		notpayList = nSource;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are skipped so they never reach the base class's observable.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		// A null source list counts as empty.
		return notpayList == null ? 0 : notpayList.size();
	}

	@Override
	public Object getItem(int position) {
		return notpayList == null ? null : notpayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is never reused, so listeners and
		// the detail toggle state start fresh each time the row is rebuilt.
		final View view = LayoutInflater.from(ctx).inflate(
				R.layout.waitopayitem, null);

		final TextView addtime = (TextView) view.findViewById(R.id.addtime);
		final TextView orderSN = (TextView) view.findViewById(R.id.orderSN);
		final TextView price = (TextView) view.findViewById(R.id.price);
		final TextView name = (TextView) view.findViewById(R.id.name);
		final TextView phone = (TextView) view.findViewById(R.id.phone);
		final TextView address = (TextView) view.findViewById(R.id.addr);
		final TextView couponsCode = (TextView) view
				.findViewById(R.id.id_coupons_code);
		final TextView couponsAmt = (TextView) view
				.findViewById(R.id.id_coupons_amt);

		final LinearLayout gLayout = (LinearLayout) view
				.findViewById(R.id.glayout);
		final NoScrollListview gList = (NoScrollListview) view
				.findViewById(R.id.glistview);
		final ImageButton topaybutton = (ImageButton) view
				.findViewById(R.id.topaybutton);
		final ImageButton cancelbutton = (ImageButton) view
				.findViewById(R.id.cancelbutton);
		final Button detail = (Button) view.findViewById(R.id.detail_btn);
		String couponsCodeStr = notpayList.get(position).getCoupon_code();
		String couponsPrizeStr = notpayList.get(position).getCoupon_amt();
		// A null or empty coupon code shows only the label, and a missing amount shows 0.0.
		if (couponsCodeStr != null && !"".equals(couponsCodeStr)) {
			couponsCode.setText("优惠码：" + couponsCodeStr);
		} else {
			couponsCode.setText("优惠码：");
		}
		if (couponsPrizeStr != null && !"".equals(couponsPrizeStr)) {
			couponsAmt.setText("优惠总金额：" + couponsPrizeStr);
		} else {
			couponsAmt.setText("优惠总金额：0.0");
		}
		
		addtime.setText(notpayList.get(position).getAdd_time());
		orderSN.setText("订单号：" + notpayList.get(position).getOldorder_sn());
		price.setText("总额：" + notpayList.get(position).getOrder_amount());

		JSONObject memoJO = notpayList.get(position).getAddress();
		String consignee = null;
		// consignee stays null when the key is missing, because getString throws and the exception
		// is only printed.
		if (memoJO != null) {
			try {
				consignee = memoJO.getString("consignee");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// Orders without an address object hide the name, phone and address fields.
		if (memoJO == null) {
			name.setVisibility(View.GONE);
			phone.setVisibility(View.GONE);
			address.setVisibility(View.GONE);

		} else {
			try {
				name.setText(consignee);
				// A missing tel gives "" through optString, but a missing address key makes
				// getString throw, which leaves the address text unset after the phone was already
				// filled.
				phone.setText(memoJO.optString("tel") + "");
				address.setText(memoJO.getString("address") + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		JSONArray infoArray = notpayList.get(position).getJSONArray();
		Log.i("未付款商品信息", String.valueOf(infoArray));
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();

		if (infoArray != null) {
			String goods_id_list="";
			for (int i = 0; i < infoArray.length(); i++) {
				HashMap<String, Object> notMap = new HashMap<String, Object>();

				JSONObject gj;
				try {
					gj = infoArray.getJSONObject(i);
					notMap.put("goods_name", gj.optString("goods_name"));
					notMap.put("goods_number", gj.optString("goods_number"));
					notMap.put("goods_price", gj.optString("goods_price"));
					notMap.put("gshioinfo", gj.optJSONArray("gshioinfo"));
					// Ids 12 and 34 build "12,34," and the trim below leaves "12,34"; a goods
					// entry without an id adds just ",".
					goods_id_list+=gj.optString("goods_id")+",";
					Log.i("未付款具体清单" + i, infoArray.getJSONObject(i)
							.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The map is added even when reading the entry failed, which gives an empty goods
				// row.
				hashList.add(notMap);
				Log.i("hashlist.size", hashList.size() + "");
			}
			// drop the trailing comma
			if (goods_id_list.length() > 0) {
				goods_id_list=goods_id_list.substring(0, goods_id_list.length()-1);
			}
			// Pads the list with "" so set() cannot go out of range; building position 3 first on
			// an empty list adds four entries.
			while (goodsIdList.size() <= position) {
				goodsIdList.add("");
			}
			goodsIdList.set(position, goods_id_list);
		}

		// The last argument tells the goods adapter whether the order has no address.
		GoodsListAdapter gadapter = new GoodsListAdapter(ctx, hashList,
				memoJO == null);
		gList.setAdapter(gadapter);
		detail.setOnClickListener(new View.OnClickListener() {
			// Per-row toggle state that starts as shown, so the first click hides gLayout and
			// swaps to the down icon.
			boolean isDetail = true;
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				Drawable drawable;
				if (!isDetail) {
					 drawable = ctx.getResources().getDrawable(R.drawable.xiangqingshang);
					 gLayout.setVisibility(View.VISIBLE);
				} else {
					drawable = ctx.getResources().getDrawable(R.drawable.xiangiqngxia);
					gLayout.setVisibility(View.GONE);

				}
		        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
		        // set to its minimum size.
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
			    btn.setCompoundDrawables(drawable, null, null, null);  
				isDetail = !isDetail;

			}
		});
		topaybutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToPayList(position);
			}
		});
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("是否取消该订单");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The order is cancelled only from the positive button; the
								// negative button just dismisses the dialog.
								cancelorder(position);
							}
						});
				builder.setNegativeButton("放弃取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		return view;
	}

	protected boolean checkIsValid() {
		return true;
	}

	private void cancelorder(final int position) {
		// The model is taken before the thread starts so the handler removes this same object.
		final NotPayModel model = notpayList.get(position);
		final String cancelurl = url + "act=cancel_order&token="
				+ Common.USER_TICKET + "&oid="
				+ notpayList.get(position).getOrder_id();
		// The printed URL leaves out the token parameter.
		System.out.println("cancelurl===" + url + "act=cancel_order&oid="
				+ notpayList.get(position).getOrder_id());

		new Thread(new Runnable() {
			public void run() {
				// Replaces the shared static client in HttpRequst before each cancel request.
				HttpRequst.client = new DefaultHttpClient();
				String canceldata = HttpRequst.getRequest(cancelurl);
				Message msg = new Message();
				msg.obj = model;
				msg.getData().putString("canceldata", canceldata);
				// handleMessage runs on the looper thread that created han.
				han.sendMessage(msg);
			}
		}).start();

	}

	/** * 设置选中项 */

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		ListView list = (ListView) adapterView;
		// Tapping the row that is already selected clears the selection back to -1.
		int i = position - list.getHeaderViewsCount();
		if (nCurrentSelect == i) {
			nCurrentSelect = -1;
		} else {
			nCurrentSelect = i;
		}
		Log.i("我的订单未付款item", "当前位置" + nCurrentSelect);
		list.setSelection(nCurrentSelect);
		notifyDataSetChanged();
	}

	/**
	 * Opens the payment screen by class name with the order number, a fixed ticket size of "1" and
	 * the pay type from the app metadata.
	 */
	private void ToPay(final int position) {
		String sn = notpayList.get(position).getOldorder_sn();
		Intent intent = new Intent();
		intent.setClassName(ctx.getPackageName(), "com.test.order.PaymentModel");
		intent.putExtra("order_sn", sn);
		intent.putExtra("tikect_size", "1");
		intent.putExtra("pay_type", Util.getMetaData(ctx, "PayType"));
		intent.putExtra("closeAc",
				"com.welvatra.shop.module.order.activity.MyShopOrderActivity");
		// The description joins the configured pay content and the order number with an
		// underscore.
		intent.putExtra("goodsDscribe", Urlconstant.paycontent
				+ "_" + sn);
		intent.putExtra("goods_price", notpayList.get(position).getOrder_amount());
		ctx.startActivity(intent);
	}

	/**
	 * Opens the order summary screen with the order's number, goods ids, fees, time, shipping,
	 * memo, address and coupon data.
	 */
	private void ToPayList(final int position) {
		String address = "";
		JSONObject addr = notpayList.get(position).getAddress();
		if (addr != null) {
			try {
				// The address gets a leading space and stays "" when there is no address object or
				// no address key.
				address = " " + addr.getString("address");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String sn = notpayList.get(position).getOldorder_sn();
		Intent intent = new Intent();
		intent.setClassName(ctx.getPackageName(),
				"com.welvatra.shop.module.order.activity.SubmitSucc");
		intent.putExtra("SN", sn);
		// Falls back to "" for rows whose goods ids were never recorded.
		intent.putExtra("goods_id_list", position < goodsIdList.size() ? goodsIdList.get(position) : "");
		String totalprice = notpayList.get(position).getOrder_amount();
		intent.putExtra("fee", notpayList.get(position).getFee());
		intent.putExtra("TOTALPRICE", totalprice);
		intent.putExtra("ORDERTIME", notpayList.get(position).getAdd_time());
		intent.putExtra("shipping_name",notpayList.get(position).shipping_name);
		intent.putExtra("memo",notpayList.get(position).getMemo());
		String shipping_way;
		// Status "3" maps to the pickup-in-store label and any other status to the store-delivery
		// label; shipping_status must not be null because equals is called on it.
		if (notpayList.get(position).shipping_status.equals("3")) {
			shipping_way = "到店自取";
		}
		else {
			shipping_way ="商店配送";
		}
		intent.putExtra("shipping_way",shipping_way);
		intent.putExtra("addresStr", address);
		intent.putExtra("coupons_code", notpayList.get(position)
				.getCoupon_code());
		intent.putExtra("coupons_amt", notpayList.get(position)
				.getCoupon_amt());
		ctx.startActivity(intent);

	}
}
