/*
 * Shows the details of one cash ticket, chosen by the "coupon_code" extra that the ticket lists
 * send. initData requests the details with getTicketDetail. The result is posted through mHandler,
 * which fills one multi-line text view or shows a toast if loading failed.
 */
package com.welvatra.shop.module.cashticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvatra.shop.module.cashticket.modle.CashTicketDetail;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.CashTicketAPI;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;

public class ActivityCashTicketDetail extends Activity {
    private Context mContext;

    private TextView mTicketDetail;

    private TextView mNote;

    /**
     * Created while the activity is being built on the main thread, so the runnables it posts can
     * touch the views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashticket_detail);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        mTicketDetail = (TextView) findViewById(R.id.ticket_detail);
        mNote = (TextView) findViewById(R.id.ticket_note);
    }

    private void initData() {
        Intent i = getIntent();
        String coupon_code = i.getStringExtra("coupon_code");
        new CashTicketAPI(mContext).getTicketDetail("ActivityCashTicketDetail", coupon_code, new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                // The payload is cast to CashTicketDetail and read inside the posted runnable, so
                // it is declared final.
                final CashTicketDetail info = (CashTicketDetail) bean.getDataInfo();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Name, code, brand, goods type and goods name each go on their own line
                        // in one text view.
                        String text = "券名: " + info.getName() + "\n券码：" + info.getCoupon_code() + "\n品牌: " + info.getBrand_name()
                                + "\n商品分类: " + info.getGoods_type() + "\n商品: " + info.getGoods_name();
                        mTicketDetail.setText(text);
                        // The note view is set to empty text each time the details load.
                        mNote.setText("");
                    }
                });
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast tells the user to go back and try again.
                        Toast.makeText(mContext, "券详情加载失败，请返回后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void goback(View v) {
        finish();
    }

}
