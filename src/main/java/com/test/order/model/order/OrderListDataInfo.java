/*
 * Holds four string fields with getters only. The unpaid-orders list shows the number, time and
 * amount, and its pay button passes the number and amount on.
 */
package com.test.order.model.order;

/**
 * One order of order_list.
 */
public class OrderListDataInfo {
    private String order_id;
    private String order_sn;
    private String add_time;
    private String order_amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_amount() {
        return order_amount;
    }
}
