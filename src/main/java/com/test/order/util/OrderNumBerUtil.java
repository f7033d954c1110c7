/*
 * Submits an order by POSTing contact details, goods info, token and an optional aid to the
 * add-order endpoint on a background AsyncTask, and hands the returned order number to the
 * caller's Handler. The constructor only stores the inputs; getOrderNumber starts the work. A
 * progress dialog covers the request, and failures surface only as Toasts. The login cookie in
 * Common.COOKIE_VAL, set by LoginUtil, is attached once a user ticket exists.
 */
package com.test.order.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.order.DataInfo;
import com.test.order.model.order.OrderResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 生成订单的辅助类
 **/
public class OrderNumBerUtil {
    private boolean isOk;
    private Activity ac;
    private String goods_info, mob, email, token, aid;
    private Handler handler;
    private String TAG = "OrderNumber";
    /**
     * Message code for the success message; the order number travels in its data Bundle under the
     * key ORDER_NUMBER, not in obj.
     */
    private final int recieve_orderNumber = 145;

    public OrderNumBerUtil(Activity ac, String goods_info, String mob, String email,
                           String token, String aid, Handler handler) {
        isOk = false;
        this.ac = ac;
        this.goods_info = goods_info;
        this.mob = mob;
        this.email = email;
        this.token = token;
        this.aid = aid;
        this.handler = handler;
    }

    /**
     * Each call starts a new request, so calling twice submits the order twice.
     */
    public void getOrderNumber() {
        new Task().execute();
    }

    class Task extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            // isOk is reset at the start of every run and set true only on a successful response.
            isOk = false;
            String result = null;
            try {
                // Exceptions from the request are printed and turned into a null result, which is
                // reported as a network problem.
                result = AddOrderByPost(mob, email, goods_info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ac);
            progressDialog.setMessage("正在提交订单，请稍候...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // A cancelled task still closes the dialog above but shows no Toast and sends no
            // message.
            if (!isCancelled()) {
                Log.e(TAG, "生成在线订单--》" + result);
                if (null == result) {
                    Toast.makeText(ac, "可能网络问题，生成订单失败", Toast.LENGTH_SHORT).show();
                } else if (result.contains("status")) {
                    OrderResponse orderResponse = ParseJsonUtil.fromJson(result, OrderResponse.class);
                    // Status is compared as the string "0"; any other value, including null,
                    // counts as success and is forwarded.
                    if ("0".equals(orderResponse.getStatus())) {
                        Toast.makeText(ac, "请检查邮箱和电话输入", Toast.LENGTH_SHORT).show();
                    } else {// status 非 0 为成功
                        isOk = true;
                        upDateUI(orderResponse);
                    }
                    super.onPostExecute(result);
                } else {
                    Toast.makeText(ac, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a fresh Message whose Bundle carries the msn from the response's DataInfo, then posts
     * it to the caller's handler.
     */
    private void upDateUI(OrderResponse orderResponse) {
        DataInfo dataInfo = orderResponse.getDataInfo();
        System.out.println("单号======" + dataInfo.getMsn());
        Message msg = new Message();
        msg.what = recieve_orderNumber;
        Bundle bdle = new Bundle();
        bdle.putString("ORDER_NUMBER", dataInfo.getMsn());
        msg.setData(bdle);
        handler.sendMessage(msg);
    }

    /**
     * Appends API.KEY as a query part: "…/add" becomes "…/add?" + KEY, while "…/add?x=1" becomes
     * "…/add?x=1&" + KEY. A ? at index 0 is not counted, because the test is > 0.
     */
    public static String getUrl(String url) {
        if (url.indexOf("?") > 0) {
            url += "&" + API.KEY;

        } else {
            url += "?" + API.KEY;
        }
        return url;
    }

    /**
     * @param mob         手机
     * @param email       邮箱
     * @param goods_info
     * @return 服务器返回的内容
     * @throws Exception
     */
    private String AddOrderByPost(String mob, String email, String goods_info) throws Exception {
        String data;
        HttpURLConnection conn = null;
        try {
            // The key-appended URL is used for the request, though the log line below prints the
            // bare API.ADD_ORDER.
            conn = (HttpURLConnection) new URL(getUrl(API.ADD_ORDER)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");// 提交模式
            conn.setUseCaches(true);// 允许使用缓存
            // The cookie is sent only once a login has set USER_TICKET, which LoginUtil does
            // together with COOKIE_VAL.
            if (Common.USER_TICKET != null) {
                conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
            }

            // The body starts with a leading &; aid is left out entirely when null, while the
            // other values go through formValue, where null is sent as the text null.
            String post_params = "&mob=" + formValue(mob) + "&email=" + formValue(email)
                    + "&goods_info=" + formValue(goods_info) + "&token=" + formValue(token)
                    + (aid == null ? "" : "&aid=" + formValue(aid));
            Log.e(TAG, "订单的Request URL=" + API.ADD_ORDER + "&mob=" + mob + "&email=" + email + "&goods_info=" + goods_info);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0;" + "Android)");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", "" + post_params.toString().getBytes().length);
            conn.setDoInput(true);// 允许读取响应
            // All headers are set before connect(), since request properties cannot be changed
            // once connected; the body is written after it.
            conn.connect();
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            out.write(post_params.toString());
            out.flush();
            out.close();

            InputStream urlStream = conn.getInputStream();
            // Unlike the login response, the reply is decoded explicitly as UTF-8; line breaks are
            // dropped because each line is appended without a separator.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlStream, "UTF-8"));
            StringBuilder total = new StringBuilder();
            String ss;
            while ((ss = bufferedReader.readLine()) != null) {
                total.append(ss);
            }
            bufferedReader.close();
            data = new String(total.toString().getBytes(), "UTF-8");
            return data;
        } finally {
            conn.disconnect();
        }

    }

    /**
     * Encodes for a form body in UTF-8, so spaces become + and a null value becomes the four
     * letters null via String.valueOf.
     */
    public static String formValue(String value) throws Exception {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
