/*
 * Static boolean flags, all deprecated, recording login state and where the user came from before
 * login, so the flow can return there afterwards.
 */
package com.welvatra.shop.common;

public class LoginConstant {

	/**
	 * true为登陆过，可以进入购物车，false为未登陆，可跳转登陆
	 */
	@Deprecated
	public static boolean islogin=false;
	/**
	 * 在商品详情页点击购物车进入，点击提交订单时，判读验证跳转至登陆页
	 */
	@Deprecated
	public static boolean isordersubmit=false; 
	/**
	 * 判断是否点击商品详情中的加入购物车跳转至登陆界面
	 */
	@Deprecated
	public static boolean addflag = false;
	/** 是否-为商家后台登录*/
	@Deprecated
	public static boolean isBusiness = false;
	/**
	 * 是否从购物车跳转至登陆界面，如果是，则登陆完成后跳转至购物车列表
	 */
	@Deprecated
	public static boolean isBackToCar = false;
	

	
}
