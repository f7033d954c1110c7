package com.test.order.model.order;

import java.util.List;

/**
 * Reply of order_list: one page of orders and the paging figures.
 */
public class OrderListResponse {
    private List<OrderListDataInfo> dataInfo;
    private PageInfo pageInfo;

    public List<OrderListDataInfo> getDataInfo() {
        return dataInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
