/*
 * Read-only holder for a ticket usable on an order, filled only by reflection. price is a whole
 * number and the other three fields are text; MyCashTicketInfo reuses all four.
 */
package com.welvatra.shop.module.cashticket.modle;

/**
 * 订单可用的现金券
 */
public class CashTicketInfo {

    private int price;
    private String expire_time;
    private String goods_name;
    private String coupon_code;

    public int getPrice() {
        return price;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCoupon_code() {
        return coupon_code;
    }
}
