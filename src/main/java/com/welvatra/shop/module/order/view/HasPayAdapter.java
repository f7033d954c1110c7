/*
 * Adapts a list of NotPayModel orders to an expandable list, one group per order, each with a
 * single empty child row. getGroupView builds an order card showing time, order number, total,
 * coupon, address and a status line. The status text comes from the order, refund and shipping
 * codes. The goods are shown in a nested NoScrollListview through a GoodsListAdapter fed from the
 * order's JSON array. On each card, the detail button folds the goods block, and the refund button
 * starts ActivityRefund with the order's data.
 */
package com.welvatra.shop.module.order.view;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatra.shop.module.order.NotPayModel;
import com.welvatra.shop.module.order.adpter.GoodsListAdapter;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经付款的订单列表，可以申请退货
 *
 */
public class HasPayAdapter extends BaseExpandableListAdapter {
	private Context ctx;
	/**
	 * Kept by reference, not copied, so the group count and every row read the list's current
	 * contents.
	 */
	private ArrayList<NotPayModel> notpayList;

	public HasPayAdapter(Context ctx, ArrayList<NotPayModel> notpayList) {
		this.ctx = ctx;
		this.notpayList = notpayList;
	}


	/**
	 * A null observer is skipped, and any exception from super is swallowed, so unregistering an
	 * observer that was never registered does not crash.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			try {
				super.unregisterDataSetObserver(observer);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the child position itself rather than a data item, and getChildId reports 0 for
	 * every child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new view is inflated on every call; with a null parent, the
		// layout root's params are not applied.
		View view = LayoutInflater.from(ctx).inflate(R.layout.waitopaychild,
				null);

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group, whatever its position, reports exactly one child.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return notpayList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Like the child row, the card is inflated fresh each time, so every listener and toggle
		// state below belongs to this one card instance.
		View view = LayoutInflater.from(ctx).inflate(R.layout.haspayitem, null);
		TextView addtime = (TextView) view.findViewById(R.id.addtime);
		TextView orderSN = (TextView) view.findViewById(R.id.orderSN);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView phone = (TextView) view.findViewById(R.id.phone);
		TextView address = (TextView) view.findViewById(R.id.addr);
        TextView refundState=(TextView)view.findViewById(R.id.hasPayItem_tv_refund_state);
        TextView couponsCode=(TextView)view.findViewById(R.id.id_coupons_code); //优惠码
        TextView couponsAmt=(TextView)view.findViewById(R.id.id_coupons_amt); //优惠金额
        
        
		final Button detail = (Button) view.findViewById(R.id.detail_btn);
        final Button refund=(Button) view.findViewById(R.id.btn_refund);
        
        
        //订单主状态
        String orderStatus = notpayList.get(position).order_status;
        //退货状态 0 申请  1 处理中  2 驳回  3 退款
        String tuiStatus=notpayList.get(position).getTuiStatus();
        String shippingStatus=notpayList.get(position).shipping_status;
        String couponsCodeStr = notpayList.get(position).getCoupon_code();
        String couponsPrizeStr = notpayList.get(position).getCoupon_amt();
        // A null or empty code still shows the label, but with nothing after it.
        if(couponsCodeStr == null || "".equals(couponsCodeStr)) { //优惠码为空
			couponsCode.setText("优惠码：");
		}else {
			couponsCode.setText("优惠码："+couponsCodeStr);
		}
		
		// A missing amount is shown as 0.0 rather than left blank.
		if(couponsPrizeStr == null || "".equals(couponsPrizeStr)) { //优惠金额为空
			couponsAmt.setText("优惠总金额：0.0");
		}else {
			couponsAmt.setText("优惠总金额："+couponsPrizeStr);
		}
        
        // Only order status "-1" looks at the refund code, and a code outside 0 to 3 leaves both
        // views as the layout defines them. Status "0" shows the refund button with the shipping
        // text; for example, shipping "1" gives 配送中. Status "3" hides the button and shows the
        // closed text. Any other order status touches neither view.
        if("-1".equals(orderStatus))
        {
        	if("0".equals(tuiStatus)){
        		refund.setVisibility(View.GONE);
        		refundState.setVisibility(View.VISIBLE);
        		refundState.setText(ctx.getResources().getString(R.string.refund_status_apply));
        	}else if("1".equals(tuiStatus)){
        		refund.setVisibility(View.GONE);
        		refundState.setVisibility(View.VISIBLE);
        		refundState.setText(ctx.getResources().getString(R.string.refund_status_examine));
        	}else if("2".equals(tuiStatus)){
        		refund.setVisibility(View.GONE);
        		refundState.setVisibility(View.VISIBLE);
        		refundState.setText(ctx.getResources().getString(R.string.refund_status_refuse));
        	}else if("3".equals(tuiStatus)){
        		refund.setVisibility(View.GONE);
        		refundState.setVisibility(View.VISIBLE);
        		refundState.setText(ctx.getResources().getString(R.string.refund_status_refund));
        	}
        }
        else if("0".equals(orderStatus))
        {
        	refund.setVisibility(View.VISIBLE);
    		refundState.setVisibility(View.VISIBLE);
    		
    		if("0".equals(shippingStatus)){
    			refundState.setText("未配送");
    		}else if("1".equals(shippingStatus)){
    			refundState.setText("配送中");
    		}else if("2".equals(shippingStatus)){
    			refundState.setText("已收货");
    		}else if("3".equals(shippingStatus)){
    			refundState.setText("自提");
    		}else if("4".equals(shippingStatus)){
    			refundState.setText("已拣货");
    		}else if("5".equals(shippingStatus)){
    			refundState.setText("已提货");
    		}
        }
        else if("3".equals(orderStatus))
        {
        	refund.setVisibility(View.GONE);
    		refundState.setVisibility(View.VISIBLE);
    		refundState.setText(ctx.getResources().getString(R.string.refund_status_close));
        }
		final LinearLayout gLayout = (LinearLayout) view
				.findViewById(R.id.glayout);
		NoScrollListview gList = (NoScrollListview) view
				.findViewById(R.id.glistview);
		addtime.setText(notpayList.get(position).getAdd_time());
		orderSN.setText("订单号：" + notpayList.get(position).getOldorder_sn());

		price.setText("总额：" + notpayList.get(position).getOrder_amount());
		JSONObject memoJO = notpayList.get(position).getAddress();// 收货地址
		// Stays null if there is no address or if the "consignee" key is missing, since getString
		// throws and the exception is only logged.
		String consignee = null;// 收货人
		try {
			if (memoJO != null) {
				consignee = memoJO.getString("consignee");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Without an address object, all three contact views are hidden. The same null check also
		// sets the third argument of GoodsListAdapter below.
		if(memoJO == null) {
			name.setVisibility(View.GONE);
			phone.setVisibility(View.GONE);
			address.setVisibility(View.GONE);
		}else {
			// A missing "tel" key leaves the phone blank. A missing "address" key stops this block
			// after the name and phone have been written.
			try {
				name.setText(consignee);
				phone.setText(memoJO.optString("tel") + "");
				address.setText(memoJO.getString("address") + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 商品具体信息
		JSONArray infoArray = notpayList.get(position).getJSONArray();
		Log.i("已付款商品信息", String.valueOf(infoArray));
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		if (infoArray != null) {
			for (int i = 0; i < infoArray.length(); i++) {
				// Each element gets its own map, and the map is added even when getJSONObject
				// throws, so hashList always has as many entries as infoArray. For example, three
				// elements whose second is not an object give three maps with the middle one
				// empty.
				HashMap<String, Object> notMap = new HashMap<String, Object>();
				try {
					JSONObject gj = infoArray.getJSONObject(i);
					
					notMap.put("goods_name", gj.optString("goods_name"));
					notMap.put("goods_number", gj.optString("goods_number"));
					notMap.put("goods_price", gj.optString("goods_price"));
					notMap.put("gshioinfo",gj.optJSONArray("gshioinfo"));
					
					Log.i("已付款具体清单" + i, infoArray.getJSONObject(i).toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				hashList.add(notMap);
				Log.i("hashlist.size", hashList.size()+"");
			}
		}

		// The third argument tells the goods adapter whether this order has no address object.
		GoodsListAdapter gadapter = new GoodsListAdapter(ctx, hashList,
				memoJO == null);
		gList.setAdapter(gadapter);// 得到要显示的商品的信息

		detail.setOnClickListener(new View.OnClickListener() {
			// The toggle state lives in this listener instance, so it is lost whenever the card is
			// re-inflated. The first click hides gLayout and sets the xiangiqngxia icon; the next
			// click shows it again with the other icon.
			boolean isDetail = true;

			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				Drawable drawable = null;
				if (isDetail) {
					drawable = ctx.getResources().getDrawable(
							R.drawable.xiangiqngxia);
					gLayout.setVisibility(View.GONE);
				} else {
					drawable = ctx.getResources().getDrawable(
							R.drawable.xiangqingshang);
					gLayout.setVisibility(View.VISIBLE);
				}
				// setCompoundDrawables draws using the drawable's bounds, so they are set to its
				// minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				btn.setCompoundDrawables(drawable, null, null, null);
				isDetail = !isDetail;
			}
		});
		
		// Position is captured when the card is built, but the list is read only at click time, so
		// the extras come from whatever order then sits at that index.
		refund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.putExtra("order_id", notpayList.get(position).getOrder_id() );
				i.putExtra("oldorder_sn", notpayList.get(position).getOldorder_sn() );
				i.putExtra("add_time", notpayList.get(position).getAdd_time() );
				// A null getJSONArray(), which the display path above allows, is sent as an empty
				// array.
				JSONArray goodsArray = notpayList.get(position).getJSONArray();
				i.putExtra("goods_info", goodsArray == null ? "[]" : goodsArray.toString());
				i.putExtra("user_address_id", notpayList.get(position).getUser_address_id());
				i.putExtra("shippin_name", notpayList.get(position).shipping_name);
				i.putExtra("oldorder_sn", notpayList.get(position).getOldorder_sn());
				// The target is named by string with the app's own package, so no compile-time
				// reference to the refund activity is needed.
				i.setClassName(ctx.getPackageName(), "com.welvatra.shop.module.order.activity.ActivityRefund");
				
				ctx.startActivity(i);
			}
		});
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
