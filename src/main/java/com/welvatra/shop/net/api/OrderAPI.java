/*
 * Builds GET requests for the order service's address book and for the shop's delivery fee check,
 * queues them on the application's Volley queue under a caller tag, and returns results through
 * callbacks. The address URLs carry an act name and Common.USER_TICKET, read when each method is
 * called, so a ticket must already be set. The address list is parsed with Gson into a
 * ResponseBean of AddressInfo. Adding, changing and deleting addresses, and the fee check, pass
 * the raw reply string to a StringRspInterface for the caller to interpret.
 */
package com.welvatra.shop.net.api;

import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.StringRspInterface;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.entity.AddressInfo;
import com.welvatra.shop.net.entity.ResponseBean;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

/**
 * 顾名思义，订单相关的数据请求
 */
public class OrderAPI {

    /**
     * Prefix for every address call; each method appends its own act and arguments directly after
     * the trailing question mark.
     */
    private String mainorder_url = "http://order.vendor.example/pub2014.php?";
    private Gson gson;

    public OrderAPI() {
        gson = new Gson();
    }

    public void addressRequest(final String tag, final AsyncResponseCompletedHandler<?> handler) {
        final String url = mainorder_url + "act=myaddress&token=" + Common.USER_TICKET;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("CHB", s);
                // TypeToken keeps the full generic type ResponseBean<List<AddressInfo>> at run
                // time, which Gson needs to build the list elements as AddressInfo objects instead
                // of plain maps.
                Type type = new TypeToken<ResponseBean<List<AddressInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(s, type);
                // transToBean returns null both for a null body and for JSON that Gson cannot map,
                // so either case becomes a ParseError on the same onError path as network
                // failures.
                if (bean == null) {
                    handler.onError(new ParseError());
                    return;
                }

                handler.onCompleted(bean);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

    }

    //添加地址
    public void addAddressRequest(final String tag, String name, String tel, String address, String lat, String lng, final StringRspInterface handler) {
        // Only name, tel and address pass through URLEncoder, so a space or an ampersand in them
        // stays inside its own query value; lat and lng are appended exactly as given.
        final String url = mainorder_url + "act=newaddress&token=" + Common.USER_TICKET + "&name=" + URLEncoder.encode(name) + "&tel=" + URLEncoder.encode(tel) + "&address=" + URLEncoder.encode(address) + "&lat=" + lat + "&lng=" + lng;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("OrderAPI", s);
                handler.onCompleted(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

    }

    //修改地址
    public void modifyAddressRequest(final String tag, String name, String tel, String address, String id, final StringRspInterface handler) {
        // The record to change is picked by id. The reply is not parsed here, so the caller must
        // read success or failure from the raw string.
        final String url = mainorder_url + "act=modaddress&token=" + Common.USER_TICKET + "&id=" + id + "&name=" + URLEncoder.encode(name) + "&tel=" + URLEncoder.encode(tel) + "&address=" + URLEncoder.encode(address);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("OrderAPI", s);
                handler.onCompleted(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

    }

    public void deletAddressRequest(final String tag, String id, final StringRspInterface handler) {
        final String url = mainorder_url + "act=deladdress&token=" + Common.USER_TICKET + "&id=" + id;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("OrderAPI", s);
                handler.onCompleted(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

    }

    public void ShippingCalculator(final String tag, String address, double amt, final StringRspInterface handler) {
        // Unlike the address calls, this goes to the shop service and sends the shop code instead
        // of a user token. amt is a double, so 25.5 becomes amt=25.5 and 25 becomes amt=25.0 in
        // the URL.
        final String url = "http://shop.vendor.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=getIsNeedDeliveryFee&amt=" + amt + "&address=" + address;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("OrderAPI", s);
                handler.onCompleted(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

    }

    /**
     * Returns null instead of throwing when the body is null or Gson fails, after printing the
     * stack trace, so callers only need a null check.
     */
    private ResponseBean<?> transToBean(String jsonStr, Type type) {
        ResponseBean<?> bean = null;
        try {
            if (null != jsonStr) {
                bean = gson.fromJson(jsonStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
