/*
 * Getter-only holder of ten string fields. order_sn, order_amount, user_tel, add_time, consignee
 * and address describe the order; the goods_ fields describe one line of it.
 */
package com.test.order.model.order.detail;

/**
 * One goods line of an order with the order's own figures.
 */
public class DataInfo {
    private String order_sn;
    private String order_amount;
    private String user_tel;
    private String add_time;
    private String goods_name;
    /**
     * The quantity arrives as text, not as a number.
     */
    private String goods_number;
    /**
     * The price arrives as text as well.
     */
    private String goods_price;
    private String goods_attr;
    private String consignee;
    private String address;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAddress() {
        return address;
    }
}
