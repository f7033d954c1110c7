/*
 * Builds the coupon requests. Each public method forms an act query with its parameters and a
 * TypeToken for the expected response, then passes both to request. request appends the user
 * token, queues a Volley StringRequest under the caller's tag and parses the body with Gson. It
 * then calls handler.onCompleted, or onError with a ParseError when parsing yields nothing, so
 * each request ends in one of the two callbacks.
 */
package com.welvatra.shop.net.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.cashticket.modle.CashTicketDetail;
import com.welvatra.shop.module.cashticket.modle.CashTicketInfo;
import com.welvatra.shop.module.cashticket.modle.MyCashTicketInfo;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.entity.ResponseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 现金券相关的数据请求
 */
public class CashTicketAPI {

    /**
     * Ends in "?", so act strings are appended directly.
     */
    private String mainorder_url = "http://order.vendor.example/pub2014.php?";
    /**
     * One Gson instance per API object, reused for every response.
     */
    private Gson gson;

    public CashTicketAPI(Context mContext) {
        gson = new Gson();
    }

    /** 我的现金券 */
    public void getMyTicket(String tag, AsyncResponseCompletedHandler<?> handler) {
        // The TypeToken keeps the generic element type, so dataInfo parses into MyCashTicketInfo
        // objects rather than plain maps.
        request(tag, "act=mycoupon", new TypeToken<ResponseBean<List<MyCashTicketInfo>>>() {
        }.getType(), handler);
    }

    /** 本单商品可用的现金券 */
    public void getAvailableTicket(String tag, String goods_id_list, AsyncResponseCompletedHandler<?> handler) {
        request(tag, "act=usablecoupon&goods_id_list=" + goods_id_list,
                new TypeToken<ResponseBean<List<CashTicketInfo>>>() {
                }.getType(), handler);
    }

    /** 订单使用现金券，couponCodes 以逗号分隔 */
    public void useTicket(String tag, String couponCodes, String goods_id_list, String order_sn, AsyncResponseCompletedHandler<?> handler) {
        // couponCodes goes in as a single parameter, with its commas kept as given.
        request(tag, "act=usecoupon&coupon_code=" + couponCodes + "&goods_id_list=" + goods_id_list + "&order_sn=" + order_sn,
                new TypeToken<ResponseBean<String>>() {
                }.getType(), handler);
    }

    /** 现金券详情 */
    public void getTicketDetail(String tag, String coupon_code, AsyncResponseCompletedHandler<?> handler) {
        request(tag, "act=coupondetail&coupon_code=" + coupon_code, new TypeToken<ResponseBean<CashTicketDetail>>() {
        }.getType(), handler);
    }

    /** 凭券码领取现金券 */
    public void getTicket(String tag, String coupon_code, AsyncResponseCompletedHandler<?> handler) {
        // Uri.encode escapes characters such as & and spaces, so the code stays one parameter.
        request(tag, "act=addcoupon&coupon_code=" + Uri.encode(coupon_code), new TypeToken<ResponseBean<String>>() {
        }.getType(), handler);
    }

    private void request(String tag, String act, final Type type, final AsyncResponseCompletedHandler<?> handler) {
        // Common.USER_TICKET is read when the request is built, so each call uses the token
        // current at that moment.
        final String url = mainorder_url + act + "&token=" + Common.USER_TICKET;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("CashTicketAPI", s);
                ResponseBean<?> bean = transToBean(s, type);
                // Gson yields null for an empty body, and that case is reported as a ParseError.
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    private ResponseBean<?> transToBean(String jsonStr, Type type) {
        ResponseBean<?> bean = null;
        // Any parse exception, including malformed JSON, is printed and turned into a null result.
        try {
            bean = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
