/*
 * Shows the cash tickets that can be used on one order, lets the user tick several of them, and
 * sends the chosen codes to the server to apply them to the order. The order's total, goods ids
 * and order number come in as intent extras, and initData loads the matching tickets into
 * mDataList. Ticking a row updates mPrice and isCheckedMap, then posts ADD_PRICES so the handler
 * redraws the discount label. The OK button joins the ticked codes with commas, checks the
 * discount against the order total and calls useTicket. On success the activity returns the
 * discount and the codes to its caller through setResult.
 */
package com.welvatra.shop.module.cashticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvatra.shop.module.cashticket.modle.CashTicketInfo;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.CashTicketAPI;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

public class ActivityAvailableCashTicket extends Activity {

    private ListView mTicketList;

    private TextView mTotalPrice;

    private Button mBtnOK;

    private Context mContext;

    /**
     * Comes from the "goods_id_list" extra; it selects which tickets initData asks for and is sent
     * again with useTicket.
     */
    private String goods_id_list ;

    private String order_sn ;
    
    private ProgressDialog mProgressdDialog;

    /**
     * Replaced outright by the server list in initData; row positions index both this list and
     * isCheckedMap.
     */
    private ArrayList<CashTicketInfo> mDataList = new ArrayList<CashTicketInfo>();

    /**
     * Tick state keyed by row position; a position that was never set reads as false, so a fresh
     * list starts with nothing ticked.
     */
    private SparseBooleanArray isCheckedMap = new SparseBooleanArray();

    /**
     * Running sum of the ticked tickets' prices, kept one change at a time: ticking 10 then 20
     * gives 30, and unticking the 10 leaves 20. It is also the "price" value returned to the
     * caller.
     */
    private int mPrice = 0;

    /**
     * Raw "totalPrice" extra, parsed with Double.valueOf only when OK is pressed, so it must hold
     * a number by then.
     */
    private String totalPrice;

    /**
     * Comma-separated codes of the ticked tickets; rebuilt on each OK click and sent to the server
     * without its trailing comma.
     */
    private String coupon_code_list ;

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ticket; callers read mDataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
        	ViewHolder holder ;
        	// Reuses a recycled row and its ViewHolder so findViewById runs only once per row
        	// view.
        	if(convertView == null){
        		holder = new ViewHolder();
        		convertView = LayoutInflater.from(ActivityAvailableCashTicket.this).inflate(R.layout.cashticket_item, null);
        		holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox_select);
        		holder.Title = (TextView) convertView.findViewById(R.id.title);
        		holder.Detail = (TextView) convertView.findViewById(R.id.detail);
        		convertView.setTag(holder);
        	}else{
        		holder = (ViewHolder) convertView.getTag();
        	}

            String text = "劵号￥" + mDataList.get(position).getPrice() + "  有效期至 " + mDataList.get(position).getExpire_time();
            holder.Title.setText(text);
            text = "可用于商品 " + mDataList.get(position).getGoods_name();
            holder.Detail.setText(text);

            // A new listener is set on every bind, so the handler always uses the position
            // currently shown in this row; the tick is that position's, set without a listener.
            holder.cb.setOnCheckedChangeListener(null);
            holder.cb.setChecked(isCheckedMap.get(position));
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Adding on a tick and subtracting on an untick keeps mPrice equal to the sum
                    // of the ticked prices, because each call is a real change of one row.
                    if (isChecked) {
                        mPrice = mPrice + mDataList.get(position).getPrice();
                    } else {
                        mPrice = mPrice - mDataList.get(position).getPrice();
                    }
                    Log.d("AvailableCashTicket", "mPrice" + mPrice);
                    isCheckedMap.put(position, isChecked);
                    // The label is not set here but through mHandler, whose ADD_PRICES case reads
                    // the new mPrice.
                    mHandler.sendEmptyMessage(ADD_PRICES);
                }
            });

            return convertView;

        }

        class ViewHolder{
        	TextView Title;
        	TextView Detail;
        	CheckBox cb;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashticket);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        mTicketList = (ListView) findViewById(R.id.cashticket_list);
        mTicketList.setAdapter(mAdapter);
        mTicketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("ActivityAvailableCashTicket", "position" + position);
                Intent i = new Intent(mContext, ActivityCashTicketDetail.class);
                i.putExtra("coupon_code", mDataList.get(position).getCoupon_code());
                startActivity(i);
            }
        });
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// With no tickets loaded the click does nothing.
            	if(mDataList.size() != 0){
                    // rebuild the list from the current selection on every click
                    coupon_code_list = "" ;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (isCheckedMap.get(i)) {
                            coupon_code_list = coupon_code_list + mDataList.get(i).getCoupon_code()+",";
                        }
                    }

                    // The discount must stay below the order total: with totalPrice "50", a 50
                    // discount is refused and the codes are cleared, while 30 goes on.
                    if (mPrice >= Double.valueOf(totalPrice)) {
                        Toast.makeText(ActivityAvailableCashTicket.this, "优惠券金额超过订单金额，不可使用", Toast.LENGTH_SHORT).show();
                        coupon_code_list = "" ;
                    } else {
                        // An empty string means no row was ticked, so a toast asks the user to
                        // pick a ticket.
                        if (coupon_code_list != null && coupon_code_list.length() > 0) {
                        	
                        	// The dialog can be cancelled by the user; both useTicket callbacks
                        	// dismiss it if it is still showing.
                        	mProgressdDialog = ProgressDialog.show(
                                    ActivityAvailableCashTicket.this, "", "数据提交中...", true,
                                    true);
                        	
                            // Drops the final comma, so "A,B," becomes "A,B".
                            coupon_code_list = coupon_code_list.substring(0, coupon_code_list.length() - 1);
                            //选择好优惠券
                            useTicket();

                        } else {
                            Toast.makeText(ActivityAvailableCashTicket.this, "请选择您要使用的优惠券", Toast.LENGTH_SHORT).show();
                        }
                    }
            	}
            }
        });
        mTotalPrice = (TextView) findViewById(R.id.text_prices);
    }

    private void initData() {
        Intent i = getIntent();
        coupon_code_list = "" ;
        totalPrice = i.getStringExtra("totalPrice");
        goods_id_list = i.getStringExtra("goods_id_list");
        order_sn = i.getStringExtra("order_sn");
        // On status 1 the server list replaces mDataList and the old ticks and sum are cleared;
        // any other status keeps the current list.
        new CashTicketAPI(mContext).getAvailableTicket("ActivityMyCashTicket", goods_id_list, new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                if (bean.getStatus() == 1) {
                    mDataList = (ArrayList<CashTicketInfo>) bean.getDataInfo();
                    isCheckedMap.clear();
                    mPrice = 0;
                    // Invalidating makes the ListView rebuild every row, so no tick from the old
                    // list stays visible.
                    mAdapter.notifyDataSetInvalidated();//清空原先选中的
                }
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                mHandler.sendEmptyMessage(ERROR);
            }
        });
    }

    private void useTicket() {
        // Nothing is sent when no code is selected.
        if(!coupon_code_list.equals("")){
            new CashTicketAPI(mContext).useTicket("ActivityAvailableCashTicket", coupon_code_list, goods_id_list, order_sn, new AsyncResponseCompletedHandler<Integer>() {
			
			@Override
			public Integer onCompleted(ResponseBean<?> bean) {
                // The dialog is closed before the status is checked, so it goes away on both
                // success and failure.
                if (mProgressdDialog != null && mProgressdDialog.isShowing()) {
                    mProgressdDialog.dismiss();
                }
				ResponseBean<String> resbean = (ResponseBean<String>) bean ;
				
				if(resbean.getStatus() == 1) {
					Intent intent = new Intent();
					// The caller receives the int discount as "price" and the joined codes as
					// "coupons_code".
					intent.putExtra("price", mPrice);
                    intent.putExtra("coupons_code", coupon_code_list);
					setResult(RESULT_OK, intent);
					finish();
				} else {
                    mHandler.sendEmptyMessage(ERROR);
				}
				return 0;
			}

            @Override
            public void onError(VolleyError e) {
                if (mProgressdDialog != null && mProgressdDialog.isShowing()) {
                    mProgressdDialog.dismiss();
                }
                mHandler.sendEmptyMessage(ERROR);
            }
        });
                
        }
    }

    /**
     * Message codes for mHandler: ERROR shows a network-failure toast, and ADD_PRICES redraws the
     * discount label from mPrice.
     */
    private final int ERROR = -1 ;
    private final int ADD_PRICES = 2 ;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case ADD_PRICES:
                    mTotalPrice.setText("总共优惠:￥" + mPrice);
                    break;
            }
        }
    };

    /**
     * Public method taking a View, the form an android:onClick attribute needs; it closes without
     * setResult, so the caller gets RESULT_CANCELED.
     */
    public void goback(View v) {
        finish();
    }
}
