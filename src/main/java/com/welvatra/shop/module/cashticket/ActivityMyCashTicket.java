/*
 * Shows a list screen on the same activity_cashticket layout that the ticket-selection screen
 * uses. The total-price label is hidden and the confirm button is renamed to an add label.
 * getMyTicket is requested once, on create.
 */
package com.welvatra.shop.module.cashticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.CashTicketAPI;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

public class ActivityMyCashTicket extends Activity {

    private Context mContext;

    private ListView mTicketList ;

    private Button mAddBtn ;

    private ArrayList<Integer> mDataList = new ArrayList<Integer>();

    private BaseAdapter mAdapter = new BaseAdapter(){
        @Override
        public int getCount() {
            // The row count is fixed at five, whatever the server sends.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cashticket_item view is inflated for every row, and convertView is not reused.
            final View view = LayoutInflater.from(ActivityMyCashTicket.this).inflate(R.layout.cashticket_item,null);
            return view ;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashticket);
        mContext = this ;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        mTicketList = (ListView) findViewById(R.id.cashticket_list);
        mTicketList.setAdapter(mAdapter);

        // The shared layout's total-price label is hidden here.
        findViewById(R.id.text_prices).setVisibility(View.GONE);

        mAddBtn = (Button) findViewById(R.id.btn_ok);
        // The shared btn_ok button is relabelled for adding tickets.
        mAddBtn.setText("添加");
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    private void initData(){
        // The tag passed to the API is "ActivityMyCashTicket", the same tag the add and list
        // screens use.
        new CashTicketAPI(mContext).getMyTicket("ActivityMyCashTicket", new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                return null;
            }

            @Override
            public void onError(VolleyError e) {

            }
        });
    }
}
