/*
 * Runs a once-per-day sign-in for the current user. init builds a key from Common.USER_UID,
 * Common.QQ_USERNAME and today's yyyy-MM-dd date, and compares it with the key stored under "riqi"
 * in the "qiandaoriqi" preferences. Only a mismatch starts ThreadSignTask, which posts the request
 * off the main thread. The thread hands mHandler either the parsed Reponse or a failure code, and
 * mHandler updates the views and stores the key after a status of "1".
 */
package com.welvatra.shop.module.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 活动签到
 */
public class ActivitySignIn extends Activity {

    private ImageView mSignImage;
    private TextView mSignInCount;
    private TextView mSignInResult;

    private int[] sign_drawables = {
            R.drawable.sign_fail, R.drawable.sign_success
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        MyActivitys.Add_Activity(this);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        MyActivitys.Remove_Activity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mSignInResult = (TextView) findViewById(R.id.sign_in_text);
        mSignImage = (ImageView) findViewById(R.id.sign_in_img);

        mSignInCount = (TextView) findViewById(R.id.sign_in_point);
    }

    private void init() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // For the same uid and username, the key changes only when the formatted day changes, so a
        // second open on the same day skips the network call.
        String riqi = Common.USER_UID + Common.QQ_USERNAME + sdf.format(new Date());
        SharedPreferences sp = getSharedPreferences("qiandaoriqi", MODE_PRIVATE);
        String chb = sp.getString("riqi", "");

        if (!riqi.equals(chb)) {
            new ThreadSignTask().start();
        } else {
            mSignInResult.setText("已签到，不需要重复签到");
            mSignImage.setImageResource(R.drawable.sign_fail);
        }
    }

    public void goBack(View v) {
        this.finish();
    }

    /**
     * Created in a field initializer while the activity is constructed, so handleMessage runs on
     * that thread and may touch views; what 1 carries a parsed Reponse, and what 2 means failure.
     */
    Handler mHandler = new Handler() {

        @Override
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Reponse rs = (Reponse) msg.obj;
                Log.d("CHB", "description" + rs.dataInfo);
                // Only status "1" saves the key and shows success; any other status is reported as
                // already signed. dataInfo is shown as the count text in both cases.
                if (rs.status.equals("1")) {
                    mSignInResult.setText("签到成功");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SharedPreferences sp = getSharedPreferences("qiandaoriqi", MODE_PRIVATE);
                    sp.edit().putString("riqi", Common.USER_UID + Common.QQ_USERNAME + sdf.format(new Date())).commit();
                    mSignImage.setImageResource(R.drawable.sign_success);
                    mSignInCount.setText(rs.dataInfo);
                } else {
                    mSignInResult.setText("已签到，不需要重复签到");
                    mSignImage.setImageResource(R.drawable.sign_fail);
                    mSignInCount.setText(rs.dataInfo);
                }
            } else if (msg.what == 2) {
                mSignInResult.setText("签到失败");
                mSignImage.setImageResource(R.drawable.sign_fail);
            }
        }
    };

    /**
     * 请求签到
     */
    class ThreadSignTask extends Thread {

        public ThreadSignTask() {
        }

        @Override
        public void run() {
            super.run();
            HttpClient client = new DefaultHttpClient();
            try {

                // The shop code goes in the query string, the session cookie in a header, and the
                // user ticket as the UTF-8 form field "token".
                HttpPost post = new HttpPost("http://shop.example/pub2014.php?code=" + UrlManager.ShopCode
                        + "&act=addwp");
                post.setHeader("Cookie", Common.COOKIE_VAL);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", Common.USER_TICKET));
                HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                post.setEntity(entity);

                HttpResponse response = client.execute(post);

                // Only a 200 response body is parsed; any other status, and any exception from the
                // request or from Gson, sends what 2 instead.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String str = EntityUtils.toString(response.getEntity());
                    Log.d("CHB", str);
                    Reponse rs = new Gson().fromJson(str, Reponse.class);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = rs;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(2);
                }

            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
            } finally {
                // Runs whether the request succeeded or threw, releasing this thread's client
                // connections.
                client.getConnectionManager().shutdown();
            }

        }
    }

    /**
     * Gson fills these fields by matching JSON keys to the field names; status is compared with
     * "1", and dataInfo is displayed as plain text.
     */
    class Reponse {
        public String status;
        public String dataInfo;
        public String more;
    }

    class DataInfo {
        public String description;
        public String jifen;

    }
}
