/*
 * Lets the user type a cash ticket code and send it to the server with getTicket so it is added to
 * their tickets. Both server and network outcomes go to mHandler as messages. The handler closes
 * the progress dialog, shows the result, and clears the input after a success.
 */
package com.welvatra.shop.module.cashticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.CashTicketAPI;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;

public class ActivityCashTicketAdd extends Activity {

    private Context mContext ;

    private EditText mTicket ;

    private Button mBtnOk ;

    private String mCoupon_code ;

    private ProgressDialog mProgressdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_cashticket_add);
        mContext = this ;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initView(){
        mTicket = (EditText) findViewById(R.id.ticket);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCoupon_code = mTicket.getText().toString() ;
                // Only an exact empty string is refused; spaces are sent unchanged.
                if(mCoupon_code.equals("")){
                    Toast.makeText(mContext, "请输入现金券", Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Shown before the request starts and closed in handleMessage for every message it
                // gets.
                mProgressdDialog = ProgressDialog.show(
                        ActivityCashTicketAdd.this, "", "数据提交中...", true,
                        true);
                new CashTicketAPI(mContext).getTicket("ActivityMyCashTicket",mCoupon_code , new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> bean) {
                        ResponseBean<String> b = (ResponseBean<String>) bean ;
                        Message msg = new Message();
                        // The server's description travels with both outcomes, but only the
                        // failure toast shows it, after the failure text.
                        msg.obj =  b.getDescription();
                        if(b.getStatus() == 1) {
                            msg.what = SUCCESS ;
                            mHandler.sendMessage(msg);
                        } else  {
                            msg.what = ERROR ;
                            mHandler.sendMessage(msg);
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError e) {
                        Message msg = new Message();
                        msg.what = ERROR ;
                        // A network failure uses the same ERROR path, with a fixed network-error
                        // text in place of a server description.
                        msg.obj = "网络异常" ;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        });
    }
    /**
     * Message codes: SUCCESS when the server status is 1, and ERROR for any other status or a
     * network failure.
     */
    private final int ERROR = -1 ;
    private final int SUCCESS = 1 ;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgressdDialog != null && mProgressdDialog.isShowing()) {
                mProgressdDialog.dismiss();
            }
            if (msg.what == SUCCESS) {
                Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                // Clearing the field after a success lets the user enter the next code straight
                // away.
                mTicket.setText("");
            } else if (msg.what == ERROR) {
                String rsp = "添加失败" + (String) msg.obj;
                Toast.makeText(mContext, rsp, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void goback(View v){
        finish();
    }
}
