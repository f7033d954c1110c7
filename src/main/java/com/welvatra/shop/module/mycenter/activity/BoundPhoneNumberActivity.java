/*
 * Binds a phone number to the account in two server steps: the get-code button sends the number to
 * request a verification code and starts a 60-second countdown on the button, and the commit
 * button sends the number with the typed code to be checked. Both are Volley GET requests built
 * from a base address, the query values and Common.TICKET, and their JSON replies are read into
 * responeBean. The countdown is a runnable that reposts itself through handler once a second and
 * shares recLen with the get-code reply handlers, which can end it early by setting recLen to 0. A
 * successful check stores the number in Common.USER_MOBILE and closes the screen.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.request.GsonRequest;
import com.welvatra.shop.shopwanpan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***************************************************************************************************
 *
 * 我的绑定的手机
 */
public class BoundPhoneNumberActivity extends Activity implements View.OnClickListener {

    private ImageView mBackIv;
    private EditText mPhoneNumEt;
    private EditText mCodeEt;
    private Button mGetCodeBtn;
    private Button mCommitBtn;
    /**
     * Seconds left before the get-code button is enabled again; each countdown tick decrements it,
     * and it is reset to 60 once it reaches zero or below.
     */
    private int recLen = 60;//跳秒时间

    private String getCodeUrl = "http://t.example/index.php?app=home&mod=Public&act=p_getpvcode";//获取验证码
    private String commitCodeUrl = "http://t.example/index.php?app=home&mod=Public&act=p_chkpvcode";//校验验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone_number);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable does not update the button after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.id_back_iv);
        mPhoneNumEt = (EditText) findViewById(R.id.id_phone_number_et);
        mCodeEt = (EditText) findViewById(R.id.id_code_et);
        mGetCodeBtn = (Button) findViewById(R.id.id_get_code_btn);
        mCommitBtn = (Button) findViewById(R.id.id_commit_btn);

        mBackIv.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int myId = v.getId();
        final String phoneNum = mPhoneNumEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (myId == R.id.id_get_code_btn) {//获取验证码
            // The number must be non-empty and pass isPhoneNum before any request is sent;
            // otherwise only a toast is shown and the countdown does not start.
            if (phoneNum != null && !"".equals(phoneNum) && isPhoneNum(phoneNum)) {
                getCodeTask(phoneNum);
                // Calling run directly gives the first tick at once: recLen goes from 60 to 59,
                // the button shows 59 seconds, and the next tick is posted one second later.
                runnable.run();
                mGetCodeBtn.setBackgroundResource(R.drawable.shape_btn_gray_bg);
                mGetCodeBtn.setEnabled(false);
            } else {
                Toast.makeText(this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            }
        } else if (myId == R.id.id_commit_btn) {
            if (phoneNum != null && !"".equals(phoneNum) && isPhoneNum(phoneNum)) {
                if (code != null && !"".equals(code)) {
                    commitCodeTask(phoneNum, code);
                } else {
                    Toast.makeText(this, "验证码输入不正确", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
            }
        } else if (myId == R.id.id_back_iv) {
            finish();
        }
    }

    /**
     * 提交验证码
     *
     * @param phoneNum
     */
    private void commitCodeTask(final String phoneNum, String code) {
        // The phone number, code and ticket are appended to the check address as the tel, vcode
        // and token query values.
        String url = commitCodeUrl + "&tel=" + phoneNum + "&vcode=" + code + "&token="+ Common.TICKET;
        GsonRequest commitCodeRequest = new GsonRequest<>(url,//请求路径
                responeBean.class,//响应的数据bean类型
                null,//添加的请求头
                null,//post请求的内容
                new Response.Listener<responeBean>() {//监听正常的相应
                    @Override
                    public void onResponse(responeBean data) {
                        String state = data.getStatus();
                        // Only a status of "1" counts as a successful check; any other status just
                        // shows the server's description and leaves the screen open so the user
                        // can try again.
                        if ("1".equals(state)) {
                            Common.USER_MOBILE = phoneNum;
                            Toast.makeText(BoundPhoneNumberActivity.this, data.getDescription(), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        Toast.makeText(BoundPhoneNumberActivity.this, data.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BoundPhoneNumberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BoundPhoneNumberActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        ShopApplication.getInstance().getRequestQueue().add(commitCodeRequest);
    }

    /**
     * 请求获取验证码
     *
     * @param phoneNum
     */
    private void getCodeTask(final String phoneNum) {
        String url = getCodeUrl + "&tel=" + phoneNum+ "&token="+Common.TICKET;
        GsonRequest getCodeRequest = new GsonRequest<>(url,//请求路径
                responeBean.class,//响应的数据bean类型
                null,//添加的请求头
                null,//post请求的内容
                new Response.Listener<responeBean>() {//监听正常的相应
                    @Override
                    public void onResponse(responeBean data) {
                        String state = data.getStatus();
                        // Setting recLen to 0 makes the next tick drop it to -1, which passes the
                        // <= 0 test, re-enables the button and resets recLen to 60, so the user
                        // can ask for a new code within about a second.
                        if (!"1".equals(state)) {//获取失败后马上结束计时并显示发送失败信息
                            recLen = 0;
                        }
                        Toast.makeText(BoundPhoneNumberActivity.this, data.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BoundPhoneNumberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the countdown early in the same way as a failed status, here
                        // because the request itself failed.
                        recLen = 0;
                        Toast.makeText(BoundPhoneNumberActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        ShopApplication.getInstance().getRequestQueue().add(getCodeRequest);
    }

    /**
     * 验证手机号码是否正确
     *
     * @param phoneNumber
     * @return
     */
    private boolean isPhoneNum(String phoneNumber) {
        // Accepts exactly 11 digits starting with 13 and any digit, 15 and any digit except 4, or
        // 18 and 0 or 5 to 9; for example 13812345678 matches, while 15412345678 and 1381234567 do
        // not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }


    /**
     * 接口返回的json数据
     */
    private class responeBean {
        private String status;
        private String description;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Created along with the activity on the main thread, so posted ticks run there and can change
     * the button directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            recLen--;
            mGetCodeBtn.setText("(" + recLen + "s)后重发");
            // Worked through: after the 60th tick recLen is 0, so the button text is restored, the
            // button is re-enabled with the blue background and recLen goes back to 60; until then
            // each tick posts itself again one second later.
            if (recLen <= 0) {
                mGetCodeBtn.setText("获取验证码");
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setBackgroundResource(R.drawable.shape_btn_blue_bg);
                recLen = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

}
