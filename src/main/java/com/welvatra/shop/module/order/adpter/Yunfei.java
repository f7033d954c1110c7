/*
 * Public string fields status and more, plus dataInfo, a non-static inner YunfeiInfo holding five
 * strings.
 */
package com.welvatra.shop.module.order.adpter;

public class Yunfei{
	public String status;
	public String more;
	public YunfeiInfo dataInfo;
	
	
	public class YunfeiInfo{
	public String delivery_amt;
	public String ship_dest;
	public String delivery_far;
	public String ship_fee;
	public String delivery_fee;
	}
}
