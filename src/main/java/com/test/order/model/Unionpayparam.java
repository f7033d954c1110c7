/*
 * Holds one UnionPay order request. Setters fill the five form values and the target URL.
 * getParams turns the form values into name-value pairs, and getUniompay_url gives the address to
 * post them to.
 */
package com.test.order.model;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The order figures that the UnionPay tn request posts to uniompay_url.
 */
public class Unionpayparam {
    private String order_sn;
    private String total_fee;
    private String product_name;
    private String remarkexplain;
    private String shop_id_rt;
    /**
     * Holds only the target URL; getParams leaves it out of the form.
     */
    private String uniompay_url;

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRemarkexplain(String remarkexplain) {
        this.remarkexplain = remarkexplain;
    }

    public void setShop_id_rt(String shop_id_rt) {
        this.shop_id_rt = shop_id_rt;
    }

    public void setUniompay_url(String uniompay_url) {
        this.uniompay_url = uniompay_url;
    }

    public String getUniompay_url() {
        return uniompay_url;
    }

    /** The form fields of the tn request, named as the fields. */
    public List<NameValuePair> getParams() {
        // Pairs are added in a fixed order, and a field that was never set is added with a null
        // value.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order_sn", order_sn));
        params.add(new BasicNameValuePair("total_fee", total_fee));
        params.add(new BasicNameValuePair("product_name", product_name));
        params.add(new BasicNameValuePair("remarkexplain", remarkexplain));
        params.add(new BasicNameValuePair("shop_id_rt", shop_id_rt));
        return params;
    }
}
