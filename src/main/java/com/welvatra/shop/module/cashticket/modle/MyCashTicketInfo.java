package com.welvatra.shop.module.cashticket.modle;

/**
 * 我的现金券（与订单可用的现金券字段相同）
 */
public class MyCashTicketInfo extends CashTicketInfo {
}
