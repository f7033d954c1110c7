/*
 * Holds the fixed server endpoints and credentials the app uses for membership, orders, addresses
 * and payment. Most order endpoints are built by appending an act query value to ORDER_MAIN, and
 * the payment URLs end with an open parameter to which the caller appends the order number. All
 * fields are static and non-final, so any code can reassign them at run time.
 */
package com.test.order.constant;

/***
 * API常量记录
 */
public class API {

	// 测试key值:
	public static String UC_PWD = "YOUR_UC_PWD";
	public static String UC_KEY = "YOUR_UC_KEY";

	/**
	 * Built once during class initialization, so reassigning UC_PWD or UC_KEY later does not
	 * change KEY.
	 */
	public static String KEY = "ucpwd=" + UC_PWD + "&uckey=" + UC_KEY;

	// 公共接口地址
	public static String SERVER_MAIN = "http://shop.mall.example/pub.php?code=";
	// 商家标识码
	public static String SHOP_CODE = "YOUR_SHOP_CODE";
	// 订单系统接口地址
	public static String TRAIN_ORDER = "http://trainorder.mall.example";
	/**
	 * ADD_ORDER and the other fields below copy this value when the class is initialized, so a
	 * later change to ORDER_MAIN does not reach them.
	 */
	public static String ORDER_MAIN = "http://order.mall.example";

	// 会员登录接口
	public static String MEMBER_LOGIN = "http://t.mall.example?app=home&mod=Public&act=login_p";

	// 商家登录接口
	public static String BUSINESS_LOGIN = "http://www.mall.example/admin/index.php?uf=privilege&act=signin&"
			+ "username,password,isphone=1";

	// 生成订单接口
	public static String ADD_ORDER = ORDER_MAIN + "/index.php?act=generate_order";
	// 订单列表页接口
	public static String ORDER_LIST = ORDER_MAIN + "/index.php?act=order_list";

	// 订单取消接口
	public static String CANCLE_ORDER = ORDER_MAIN + "/index.php?act=cancel_order";

	// 订单详情
	public static String ORDER_DETAIL = ORDER_MAIN + "/index.php?act=order_info";

	// 收货地址列表
	public static String ADDRESS_LIST = ORDER_MAIN + "/index.php?act=address_list";
	// 添加收货地址
	public static String ADD_ADDRESS = ORDER_MAIN + "/index.php?act=add_address";
	// 删除地址接口
	public static String DELETE_ADDRESS = ORDER_MAIN + "/index.php?act=delete_address";
	// 更新地址接口
	public static String UPDATE_ADDRESS = ORDER_MAIN + "/index.php?act=update_address";

	// 确认支付方式接口
	public static String CONFIRM_ORDER = ORDER_MAIN + "/index.php?act=confirm_order";
	// 支付成功接口
	public static String PAY_SUCCESS = ORDER_MAIN + "/index.php?act=pay_success";
	// 确认收货接口
	public static String RECEIPT_ORDER = ORDER_MAIN + "/index.php?act=receipt_order";

	/** 支付宝的支付地址 */
	public static String ZHIFUBAO_URL = ORDER_MAIN
			+ "/alipay/wap/alipayapi.php?shop_id_rt=" + SHOP_CODE
			+ "&order_sn=";

	/** 财付通的支付地址 */
	public static String CAIFUTONG_URL = ORDER_MAIN
			+ "/tenpay/wap/payRequest.php?order_sn=";

	/**
	 * Shares the ucpay.php path also found in Common.payUrl.
	 */
	public static String abc_url = ORDER_MAIN + "/ucpay.php?type=abcpay";

	/**
	 * Unlike the payment URLs above, this one takes no appended parameter.
	 */
	public static String NOTIFY_URL = ORDER_MAIN + "/alipay/notify_url.php";

}
