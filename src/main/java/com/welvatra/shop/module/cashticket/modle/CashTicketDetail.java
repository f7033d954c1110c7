/*
 * Read-only holder for one cash ticket's detail. With no setters or constructor, its values can
 * only come in by reflection, which Gson matches by field name, so renaming a field changes the
 * key it reads.
 */
package com.welvatra.shop.module.cashticket.modle;

/**
 * 现金券详情
 */
public class CashTicketDetail {

    private String name;
    private String coupon_code;
    private String brand_name;
    private String goods_type;
    private String goods_name;

    public String getName() {
        return name;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
