package com.test.order.model.order;

/**
 * Reply of generate_order: status "0" is a failure, dataInfo carries the order number.
 */
public class OrderResponse {
    private String status;
    private DataInfo dataInfo;

    public String getStatus() {
        return status;
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }
}
