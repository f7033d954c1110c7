package com.welvatra.shop.webapi.bean;

/**
 * 与 net.entity.GoodsInfo 相同的数据
 */
public class GoodsInfo extends com.welvatra.shop.net.entity.GoodsInfo {
}
