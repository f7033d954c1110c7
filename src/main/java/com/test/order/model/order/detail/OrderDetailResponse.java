package com.test.order.model.order.detail;

import java.util.List;

/**
 * Reply of order_info: one entry per goods line of the order.
 */
public class OrderDetailResponse {
    private List<DataInfo> dataInfo;

    public List<DataInfo> getDataInfo() {
        return dataInfo;
    }
}
