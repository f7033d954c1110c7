/*
 * Holds one order as public string fields, plus nested GoodsInfo and AddressInfo objects for its
 * goods and delivery address. It has no methods, so callers set and read the fields directly.
 */
package com.welvatra.shop.module.order.model;

/**
 * 订单详情的数据介绍
 * 
   */
public class MyOrder {
	
	public String add_time;
	public String  order_id,
	order_sn,
	order_status,
	pay_status,
	shipping_status,
	shipping_name,
	fee,
	order_amount,
	shipping_time,
	user_address_id;
	
	public AddressInfo address;
	
	
	
	
	public GoodsInfo goods_info;
	

	public String memo;
	                            
	/**
	 * This is a non-static inner class, so creating an instance needs an enclosing MyOrder object.
	 */
	class GoodsInfo{
		public String goods_id,
		goods_name,
		goods_sn,
		goods_ref,
		goods_img,
		goods_price,
		goods_number,
		shop_id,
		user_email,
		user_tel,
		order_status,
		pay_status,
		shipping_name,
		shipping_status,
		shipping_time,
		gshipinfo,
		goods_attr
		
		;
	}
	
	class AddressInfo{
		
		public String address_id,
		address_name,
		consignee,
		address,
		mobile,
		tel;
		
	}
	
	
	
	
	
	
}
