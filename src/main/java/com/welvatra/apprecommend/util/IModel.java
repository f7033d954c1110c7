package com.welvatra.apprecommend.util;

/**
 * 被转换的数据模型
 */
public interface IModel {
}
