/*
 * Holds the data of one order. Some fields are public and read or written directly; the rest go
 * through accessors. The three constructors cover growing subsets of the order: first the ids,
 * amount, add time and fee, then the goods JSON array as well, then also the address id and memo.
 * Every other field stays null until it is set. The goods array can be reached through two
 * accessor pairs, getGoodsJson/setGoodsJson and getJSONArray/setJOSNArray, which read and write
 * the same goodsJson field.
 */
package com.welvatra.shop.module.order;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotPayModel {

	/**
	 * The address is kept as a raw JSONObject rather than as a typed object.
	 */
	private JSONObject address;
	public String order_status;
	public String shipping_status;
	public String shipping_name;
	public String user_address_id;
	private String pay_name;
	private String order_id;
	private String oldorder_sn;
	private String order_amount;
	private String add_time;
	private String fee;
	private JSONArray goodsJson;
	public String pay_status;
	private String memo;
	public String shipping_time; 
	public String ischeck;
	private String is_jianhuo;
	private String coupon_code;	//优惠码
	private String coupon_price;	//优惠码价格
	private String coupon_amt;
	private String tui_status;	//退款状态
	private String user_tel;		//用户手机号码
	
	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}
	public String getIs_jianhuo() {
		return is_jianhuo;
	}

	public void setIs_jianhuo(String is_jianhuo) {
		this.is_jianhuo = is_jianhuo;
	}
	private String sid;		//店铺ID
	
	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}
	
	public String getCoupon_amt() {
		return coupon_amt;
	}

	public void setCoupon_amt(String coupon_amt) {
		this.coupon_amt = coupon_amt;
	}
	
	/**
	 * The accessor name differs in form from the field name; it reads and writes tui_status.
	 */
	public String getTuiStatus() {
		return tui_status;
	}

	public void setTuiStatus(String tui_status) {
		this.tui_status = tui_status;
	}

	public JSONObject getAddress() {
		return address;
	}

	public void setAddress(JSONObject address) {
		this.address = address;
	}
	private String 	goods_id;
	
	private String user_email;
	

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	/**
	 * Only the five basic values are set here; goodsJson, memo, user_address_id and the rest
	 * remain null.
	 */
	public NotPayModel(String order_id,String oldorder_sn,String order_amount,String add_time,String fee){
		this.order_id = order_id;
		this.oldorder_sn = oldorder_sn;
		this.order_amount = order_amount;
		this.add_time = add_time;	
		this.fee = fee;
	}
	public NotPayModel(String order_id,String oldorder_sn,String order_amount,String add_time,String fee, JSONArray goodsJson ){
		this.order_id = order_id;
		this.oldorder_sn = oldorder_sn;
		this.order_amount = order_amount;
		this.add_time = add_time;
		this.fee = fee;
		this.goodsJson = goodsJson;
	}
	/**
	 * Parameter order differs from the other constructors: user_address_id is third, before
	 * order_amount. Passing arguments in the shorter constructors' order shifts every value after
	 * it.
	 */
	public NotPayModel(String order_id,String oldorder_sn,String user_address_id,String order_amount,String add_time, String fee,String memo,JSONArray goodsJson  ){
		this.order_id = order_id;
		this.oldorder_sn = oldorder_sn;
		// Goes through the setter, which only assigns the field, so the effect is the same as
		// assigning it directly.
		this.setUser_address_id(user_address_id);
		this.order_amount = order_amount;
		this.add_time = add_time;
		this.fee = fee;
		this.memo = memo;
		this.goodsJson = goodsJson;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOldorder_sn() {
		return oldorder_sn;
	}
	public void setOldorder_sn(String oldorder_sn) {
		this.oldorder_sn = oldorder_sn;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public JSONArray getGoodsJson() {
		return goodsJson;
	}
	public void setGoodsJson(JSONArray goodsJson) {
		this.goodsJson = goodsJson;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	
 
	public String getMemo() {
		return memo;
	}
	/**
	 * Same field as getGoodsJson; both getters return the same array object.
	 */
	public JSONArray getJSONArray() {
		return goodsJson;
	}
	/**
	 * Writes the same field as setGoodsJson, so the last call of either setter wins.
	 */
	public void setJOSNArray(JSONArray goodsJson) {
		this.goodsJson = goodsJson;
	}
	public String getUser_address_id() {
		return user_address_id;
	}
	public void setUser_address_id(String user_address_id) {
		this.user_address_id = user_address_id;
	}
	
}
