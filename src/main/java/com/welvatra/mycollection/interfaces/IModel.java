package com.welvatra.mycollection.interfaces;

/**
 * 数据模型接口
 *
 */
public interface IModel {
    //接口中不需要定义任何方法,当然也可以加一些属性和要实现的方法
}
