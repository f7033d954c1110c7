/*
 * Logs a user in by posting the account and password to the member login endpoint on a background
 * AsyncTask, then reports the outcome on the main thread. A successful response fills the shared
 * login fields in Common, and the session cookie is kept in Common.COOKIE_VAL, which
 * OrderNumBerUtil later sends with order requests. Success and rejection reach the caller's
 * Handler as message codes, while network and server errors only show a Toast.
 */
package com.test.order.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.login.LoginRespone;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 抽取登陆的工作类
 **/
public class LoginUtil {
    private String account;
    private String password;
    private Activity ac;
    private Handler handler;
    /**
     * Message code sent with the parsed LoginRespone as obj when status is 1; the caller's handler
     * must match on this value.
     */
    private final int loginback = 37;
    /**
     * Empty message code sent when the server answers with a status other than 1.
     */
    private final int loginfail = 32 ;

    /**
     * Constructing the object starts the login at once, so each new LoginUtil sends one request;
     * the Activity must still be alive when the result arrives for any feedback to appear.
     */
    public LoginUtil(Activity ac, String account, String password, Handler handler) {
        this.account = account;
        this.password = password;
        this.ac = ac;
        this.handler = handler;
        new LoginTask().execute();
    }


    public class LoginTask extends AsyncTask<String, String, String> {
        private String data;

        @Override
        protected String doInBackground(String... params) {
            if (isCancelled())
                return null;
            HttpURLConnection connection = null;
            try {
                String surl = API.MEMBER_LOGIN;
                URL url = new URL(surl);
                connection = (HttpURLConnection) url.openConnection();
                // Enabling output makes HttpURLConnection send a POST; both values are URL-encoded
                // into a form body, and a null account or password is sent as the text null.
                connection.setDoOutput(true);
                connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                out.write(
                        "email=" + URLEncoder.encode(String.valueOf(account), "UTF-8")
                                + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8"));
                out.flush();
                out.close();
                // 获取cookie，并保存
                String cookieVal = connection.getHeaderField("Set-Cookie");
                if (cookieVal != null) {
                    // Only the name=value part before the first semicolon is kept, e.g. "k=v;
                    // Path=/" becomes "k=v"; without a semicolon the whole header is stored.
                    // Reading a header here is also what sends the request.
                    int end = cookieVal.indexOf(";");
                    Common.COOKIE_VAL = end >= 0 ? cookieVal.substring(0, end) : cookieVal;
                }
                InputStream urlStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlStream));
                StringBuilder total = new StringBuilder();
                String ss;
                while ((ss = bufferedReader.readLine()) != null) {
                    total.append(ss);
                }
                bufferedReader.close();
                data = new String(total.toString().getBytes(), "UTF-8");
                System.out.println(new String(total.toString().getBytes(), "UTF-8"));
                return data;
            } catch (Exception e) {
                // Any failure, including an HTTP error status that makes getInputStream throw,
                // ends in null, which onPostExecute reports as a network failure.
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing is shown or sent once the Activity is finishing, so the handler gets no
            // message in that case.
            if (!ac.isFinishing()) {
                if (result == null) {
                    Toast.makeText(ac, "可能由于网络原因,登录失败.", Toast.LENGTH_SHORT).show();
                } else if (result.contains("status")) {
                    LoginRespone respone = ParseJsonUtil.fromJson(data,
                            LoginRespone.class);
                    // 此处为登陆成功
                    if (1 == respone.getStatus()) {
                        // These globals are only written on success; a rejected login leaves any
                        // earlier values in place.
                        Common.IS_LOGIN = true;
                        Common.USER_TICKET = respone.getTicket();
                        Common.USER_NAME = respone.getUname();
                        Common.USER_UID = respone.getUid();
                        Common.USER_EMAIL = respone.getEmail();
                        Common.USER_MOBILE = respone.getMobile();
                        Log.e("TAG", "USER_UID:" + Common.USER_UID + " MOBILE：" + Common.USER_MOBILE);
                        Message msg = handler.obtainMessage();
                        msg.what = loginback ;
                        msg.obj = respone ;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(loginfail);
                    }
                    super.onPostExecute(result);
                } else {
                    Toast.makeText(ac, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            if (!isCancelled()) {
                super.onProgressUpdate(values);
            }
        }
    }


}
