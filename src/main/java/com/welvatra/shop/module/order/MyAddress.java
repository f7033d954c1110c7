/*
 * Immutable share of one item sent to one address. The constructor sets all five fields and there
 * are no getters, so only reflection, such as JSON serialisation, reads them; count and fee are
 * kept as text.
 */
package com.welvatra.shop.module.order;

/**
 * 一件商品的一个收货地址（多人配送时每件商品可分到多个地址），随 GoodsJsonInfo.gship 提交；
 * 订单列表的 gshioinfo 以同样的键返回。
 */
public class MyAddress {
    private String name;
    private String phone;
    private String count;   //分到这个地址的数量
    private String fee;     //这个地址的运费
    private String addr;

    public MyAddress(String name, String phone, String count, String fee, String addr) {
        this.name = name;
        this.phone = phone;
        this.count = count;
        this.fee = fee;
        this.addr = addr;
    }
}
