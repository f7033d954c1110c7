package com.test.order.model.order;

/**
 * Paging of order_list: totalNum is the number of orders in all pages, as text.
 */
public class PageInfo {
    private String totalNum;

    public String getTotalNum() {
        return totalNum;
    }
}
