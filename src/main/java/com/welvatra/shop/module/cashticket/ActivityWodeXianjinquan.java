/*
 * Lists the user's cash tickets, with each row showing a ticket's price. Tapping a row opens
 * ActivityCashTicketDetail for that ticket's code, and the button opens ActivityCashTicketAdd. The
 * list is fetched again in each onResume, so a ticket added on the add screen shows up when the
 * user comes back. initView must build the adapter before initData runs, because the load callback
 * calls notifyDataSetChanged on it; the onCreate then onResume order ensures this.
 */
package com.welvatra.shop.module.cashticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welvatra.shop.module.cashticket.modle.MyCashTicketInfo;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.CashTicketAPI;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

public class ActivityWodeXianjinquan extends Activity {
ListView listview;

    /**
     * Replaced outright by each server response; row positions index into it for display and for
     * the detail intent.
     */
    ArrayList<MyCashTicketInfo> list = new ArrayList<MyCashTicketInfo>();
BaseAdapter adapter ;
private Button mBtnAdd;
private Handler mHandler;
    private Context mContext;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wodexianjinquan);
	mContext= this ;
	initView();
}
public void goback(View v){
	finish();
}

@Override
protected void onResume() {
	super.onResume();
	// Runs on the first show and on every return to the screen, so the list always reflects the
	// latest server state.
	initData();

}

private void initView(){
	listview = (ListView) findViewById(R.id.listview);
	intitadapter();
listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到现金券详情
                Intent i = new Intent(mContext,ActivityCashTicketDetail.class);
                // The "coupon_code" key matches what ActivityCashTicketDetail reads from its
                // intent.
                i.putExtra("coupon_code", list.get(position).getCoupon_code());
                startActivity(i);

            }
        });
    mBtnAdd = (Button) findViewById(R.id.btn_ok);
    mBtnAdd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(mContext,ActivityCashTicketAdd.class);
            startActivity(i);
        }
    });
}
private void initData(){
	new CashTicketAPI(mContext).getMyTicket("ActivityMyCashTicket", new AsyncResponseCompletedHandler<Integer>() {
                @Override
                public Integer onCompleted(ResponseBean<?> bean) {
                    // A new list is assigned rather than the old one changed; the adapter reads
                    // the field on each call, so notifyDataSetChanged picks up the new data.
                    list = (ArrayList<MyCashTicketInfo>) bean.getDataInfo();
                    adapter.notifyDataSetChanged();
                    return 0;
                }

                @Override
                public void onError(VolleyError e) {

                }
            });
	
}
/**
 * Builds the adapter over the list field and attaches it to listview.
 */
private void intitadapter(){
adapter = new BaseAdapter() {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder ;
        // A recycled row keeps its ViewHolder in its tag, so the views are looked up only once per
        // row view.
        if(convertView == null){
            convertView = LayoutInflater.from(ActivityWodeXianjinquan.this).inflate(R.layout.wodexianjinquan_item,null);
            holder = new ViewHolder();
            holder.mPriceTv = (TextView) convertView.findViewById(R.id.id_price_tv);
            holder.mCouponsType = (TextView) convertView.findViewById(R.id.id_coupons_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The price is shown with a yuan suffix, so a price of 20 appears as "20元".
        holder.mPriceTv.setText(list.get(position).getPrice()+"元");

		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		
		return position;
	}
	
	@Override
	public int getCount() {
	
		// The count follows the current list, so it changes after each reload once
		// notifyDataSetChanged is called.
		return list.size();
	}

    class ViewHolder{
        public TextView mPriceTv ;
        public TextView mCouponsType ;
    }

};

listview.setAdapter(adapter);
}
}
