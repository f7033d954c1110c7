/*
 * Mutable static settings shared by the shop code: two timeout values, an initialised-data flag,
 * the selected goods total and name, business login number and password, the last login kind, and
 * mall category flag, theme id and name; any class may change them.
 */
package com.welvatra.shop.common;

public class ShopCommon {
	
	public static int timeoutConnection = 5000;
	public static int timeoutSocket = 5000;
	public static boolean IS_initData=false;
    public static String selectgoodstotalsum="0";//选中商品总计钱数
    public static String selectgoodsname="";
    //扫一扫 商家号，密码
    public static String LOGIN_BUSINESS_NUM="";
    public static String LOGIN_BUSINESS_PAW="";
    public static final String BackPath="com.welvatra.shop.module.order.activity.MyShopOrderActivity";
    public static String LOGIN_LAST = "0";//0 默认 1会员 2商家
    public static boolean IS_LOGIN_BUSINESS=false;//是否为商家账号
    /**
     * 用户是从购物车过来跳登录 再跳购物车
     */
    public static boolean IS_CAR_TO_LOGIN = false;
    
    /**
     * 商品分类功能
     */
    public static int MALL_SORT_FLAG=0;
    
    /**
     * 商品分类功能中主题的id
     */
    public static int MALL_SORT_THEME=0;
    /**
     * 商品分类主题名字
     */
    public static String MALL_SORT_NAME="";
}
