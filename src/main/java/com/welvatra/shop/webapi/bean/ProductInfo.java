package com.welvatra.shop.webapi.bean;

/**
 * 与 net.entity.ProductInfo 相同的数据
 */
public class ProductInfo extends com.welvatra.shop.net.entity.ProductInfo {
}
