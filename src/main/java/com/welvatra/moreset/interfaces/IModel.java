package com.welvatra.moreset.interfaces;

/**
 * 
 * 模板类 方法
 * 
 */
public interface IModel {
}
