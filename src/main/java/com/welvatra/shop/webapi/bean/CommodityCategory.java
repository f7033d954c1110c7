package com.welvatra.shop.webapi.bean;

/**
 * 与 net.entity.CommodityCategory 相同的数据
 */
public class CommodityCategory extends com.welvatra.shop.net.entity.CommodityCategory {
}
