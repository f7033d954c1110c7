package com.welvatra.shop.webapi.bean;

/**
 * 与 net.entity.ResponseBean 相同的数据
 */
public class ResponseBean<T> extends com.welvatra.shop.net.entity.ResponseBean<T> {
}
