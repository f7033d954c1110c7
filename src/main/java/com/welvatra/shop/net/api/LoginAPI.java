/*
 * Sends a member login request carrying the email, the password and UrlManager.ShopCode, then
 * reports the outcome to the caller's Handler as a Message whose obj is a LoginRespone. A reply
 * whose status is "1" is posted with what 0x25. Any other status, and any network error, is posted
 * with what 0x20, so the receiver tells success from failure by what alone.
 */
package com.welvatra.shop.net.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.entity.LoginRespone;
import com.welvatra.shop.net.request.LoginRequest;

import java.util.HashMap;

public class LoginAPI {

    public void login(String username, String pass, final Handler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", username);
        params.put("password", pass);
        params.put("shopcode", UrlManager.ShopCode);
        LoginRequest loginRequest = new LoginRequest(UrlManager.MEMBER_LOGIN_URL, params, new Response.Listener<LoginRespone>() {
            @Override
            public void onResponse(LoginRespone loginRespone) {
                Log.d("LoginAPI", "login" + new Gson().toJson(loginRespone));

                Message msg = new Message();
                msg.obj = loginRespone;
                if (loginRespone.getStatus().equals("1")) {
                    msg.what = 0x25;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 0x20;
                    handler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("LoginAPI", volleyError.getMessage(), volleyError);
                Message msg = new Message();
                // On a network error there is no server reply, so a fresh LoginRespone holding
                // only a description is built; the receiver can then read obj the same way in both
                // 0x20 cases.
                LoginRespone rsp = new LoginRespone();
                rsp.setDescription("网络异常");
                msg.obj = rsp;

                msg.what = 0x20;
                handler.sendMessage(msg);
            }
        });
        ShopApplication.getInstance().getRequestQueue().add(loginRequest);
    }
}
