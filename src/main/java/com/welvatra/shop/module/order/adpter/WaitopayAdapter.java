/*
 * Expandable-list form of the unpaid-order screen. Each group is one order, drawn with the same
 * layout, address handling, goods panel, pay button and cancel dialog as the plain-list version.
 * The goods panel's visibility is set from nCurrentSelect on every redraw, not only by the detail
 * button. Totals are rounded to whole numbers. Cancelling runs the GET on a worker thread, posts
 * the outcome to the main looper, and removes the cancelled model object rather than an index.
 */
package com.welvatra.shop.module.order.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.comonnet.HttpRequst;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.order.NotPayModel;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.Util;
import com.welvatra.shop.view.NoScrollListview;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitopayAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
	private Context ctx;
	private ArrayList<NotPayModel> notpayList;

	public WaitopayAdapter(Context context, ArrayList<NotPayModel> itemlist) {
		ctx = context;
		notpayList = itemlist;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed position, not the order model.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// Assumes notpayList is non-null; unlike the plain-list adapter, there is no null guard
		// here.
		return notpayList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Selected group, or -1; getGroupView reads it to decide whether the goods panel is open.
	 */
	private int nCurrentSelect = -1;
	private String myaddressjsondata = "";

	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
		// Rebuilt on every call, so isDetail and the panel state are recreated each time a group
		// is drawn.
		View v = LayoutInflater.from(ctx).inflate(R.layout.waitopayitem, null);
		TextView addtime = (TextView) v.findViewById(R.id.addtime); // 下单时间
		TextView orderSN = (TextView) v.findViewById(R.id.orderSN); // 订单号
		TextView price = (TextView) v.findViewById(R.id.price); // 商品总价
		TextView name = (TextView) v.findViewById(R.id.name); // 收货人姓名
		TextView phone = (TextView) v.findViewById(R.id.phone); // 收货人手机号
		TextView address = (TextView) v.findViewById(R.id.addr); // 收货人地址

		final LinearLayout gLayout = (LinearLayout) v.findViewById(R.id.glayout);
		final NoScrollListview gList = (NoScrollListview) v.findViewById(R.id.glistview); // 某一供货商商品列表、

		ImageButton topaybutton = (ImageButton) v.findViewById(R.id.topaybutton); // 去付款
		ImageButton cancelbutton = (ImageButton) v.findViewById(R.id.cancelbutton); // 取消订单
		Button detail = (Button) v.findViewById(R.id.detail_btn); // 商品明细

		// 下单时间
		addtime.setText(notpayList.get(position).getAdd_time());
		orderSN.setText("订单号：" + notpayList.get(position).getOldorder_sn());
		// Pattern "0" rounds to a whole number half-even: 12.5 becomes "12", 13.5 becomes "14",
		// and 12.51 becomes "13".
		DecimalFormat df = new DecimalFormat("0");
		double allprice = Double.parseDouble(notpayList.get(position).getOrder_amount());

		String sprice = df.format(allprice);
		price.setText("总额：" +sprice);

		JSONObject memoJO = notpayList.get(position).getAddress();
		if (memoJO == null) { // 无收货地址时隐藏收货人信息
			name.setVisibility(View.GONE);
			phone.setVisibility(View.GONE);
			address.setVisibility(View.GONE);
		} else {
			try {
				name.setText("" + memoJO.getString("consignee"));
				phone.setText("" + memoJO.getString("tel"));
				address.setText("" + memoJO.getString("address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONArray infoArray = notpayList.get(position).getJSONArray();
		Log.i("未付款商品信息", infoArray.toString());
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(); // 商品名、数量、单价
		// getString and getJSONArray throw on a missing key, so filling a map stops at the first
		// missing key. The partial map is still added: an item lacking goods_price keeps only its
		// name and number.
		if (infoArray != null) {
			for (int i = 0; i < infoArray.length(); i++) {
				HashMap<String, Object> notMap = new HashMap<String, Object>();
				try {
					JSONObject gj = (JSONObject) infoArray.getJSONObject(i);
					notMap.put("goods_name", gj.getString("goods_name"));
					notMap.put("goods_number", gj.getString("goods_number"));
					notMap.put("goods_price", gj.getString("goods_price"));
					notMap.put("gshioinfo", gj.getJSONArray("gshioinfo"));
					Log.i("未付款具体清单" + i, infoArray.getJSONObject(i).toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				list.add(notMap); // 此处可以增加更多字段
				Log.i("hashlist.size", "" + list.size());
			}
		}
		GoodsListAdapter gadapter = new GoodsListAdapter(ctx, list, memoJO == null);
		gList.setAdapter(gadapter);

		// 商品明细
		detail.setOnClickListener(new View.OnClickListener() {
			// Starts false, so the first click opens the panel with the xiangqingshang icon; the
			// state is lost when the group is redrawn.
			boolean isDetail = false;
			@Override
			public void onClick(View v) {
				final Drawable drawable;
				Button btn = (Button) v;
				if (!isDetail) { // 点击查看商品明细，某一供货商明细列表可见
					drawable = ctx.getResources().getDrawable(R.drawable.xiangqingshang);
					gLayout.setVisibility(View.VISIBLE);
				} else {
					drawable = ctx.getResources().getDrawable(R.drawable.xiangiqngxia);
					gLayout.setVisibility(View.GONE);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btn.setCompoundDrawables(drawable, null, null, null);
				isDetail = (isDetail ? false : true);
			}
		});

		// Runs after the listener is set and overrides any earlier state. After each redraw only
		// the selected group shows its goods, so a panel opened with the button closes on the next
		// refresh unless its group is selected.
		if (nCurrentSelect == position) {
			gLayout.setVisibility(View.VISIBLE);
		} else {
			gLayout.setVisibility(View.GONE);
		}

		// Sends the same extras as the plain-list adapter: the order number, pay type from
		// metadata, the activity to close, a description built from paycontent and the order
		// number, and the unparsed amount.
		topaybutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String sn = notpayList.get(position).getOldorder_sn();
				Intent in = new Intent();
				in.setClassName(ctx.getPackageName(), "com.test.order.PaymentModel");
				in.putExtra("order_sn", sn);
				in.putExtra("pay_type", Util.getMetaData(ctx, "PayType"));
				in.putExtra("closeAc", "com.welvatra.shop.module.order.activity.MyShopOrderActivity"); // 从哪个Acitivity进入就关闭哪个Acitivity
				in.putExtra("tikect_size", "1");
				in.putExtra("goodsDscribe", Urlconstant.paycontent + "_" + sn);
				in.putExtra("goods_price", notpayList.get(position).getOrder_amount());
				ctx.startActivity(in);

			}
		});

		cancelbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				// Set the dialog title
				builder.setTitle("是否取消该订单").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						cancelorder(position);
					}
				}).setNegativeButton("放弃取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.show();

			}
		});

		return v;
	}

	// 取消订单
	private String url = "http://shop.example/pub2014.php?";
	private void cancelorder(int position) {
		// The model is captured now, so success removes this object via equals instead of a
		// position that could shift while the request runs.
		final NotPayModel model = notpayList.get(position);
		final String cancelurl = url + "act=cancel_order&token=" + Common.USER_TICKET + "&oid=" + model.getOrder_id();
		// 日志中不输出token
		System.out.println("cancelurl===" + url + "act=cancel_order&oid=" + model.getOrder_id());
		// The request runs off the main thread, and its answer is shown back on it.
		new Thread(new Runnable() {
			public void run() {
				// Replaces the shared static client before each request.
				HttpRequst.client = new DefaultHttpClient();
				final String reply = HttpRequst.getRequest(cancelurl);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						String canceldata = reply;
						System.out.println("canceldata===" + canceldata);
						if (canceldata == null) {
							canceldata = "";
						}
						// "Timeout" means no network; otherwise a reply containing "status":"1" is
						// success and anything else, including an empty reply, shows the retry
						// toast.
						if (canceldata != null && !canceldata.equals("Timeout")) {
							if (canceldata.contains("\"status\":\"1\"")) {
								Toast.makeText(ctx, "订单已取消", Toast.LENGTH_SHORT).show();
								notpayList.remove(model);
								notifyDataSetChanged();
							} else {
								Toast.makeText(ctx, "取消订单失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show(); // 检查网络连接
						}
					}
				});
			}
		}).start();

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView list =(ListView) parent;
		// Subtracts header rows so the index matches getGroupView's position; tapping the selected
		// row again clears it to -1 before the refresh redraws every group.
		int contentPosition = position - list.getHeaderViewsCount();
		if (nCurrentSelect == contentPosition) {
			nCurrentSelect = -1;
		} else {
			nCurrentSelect = contentPosition;
		}
		Log.i("我的订单未付款item","当前位置" + nCurrentSelect);
		list.setSelection(nCurrentSelect);
		notifyDataSetChanged();
	}

}
