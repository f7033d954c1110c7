/*
 * Holds one product list entry as read-only strings: ids, name, image and thumbnail, several
 * prices, flag fields, stock number and time window fields. There are no setters, so values arrive
 * only through reflective filling such as Gson, where each field name must match its JSON key
 * exactly, underscores included. Renaming a field therefore silently leaves it null.
 */
package com.welvatra.shop.net.entity;

/**
 * 商品列表项
 */
public class ProductInfo {

	private String shop_id;
	private String goods_id;
	private String goods_name;
	private String goods_img;
	private String goods_thumb;
	/**
	 * Prices are strings, so any arithmetic needs parsing and a fallback for null or non-numeric
	 * values.
	 */
	private String shop_price;
	private String promote_price;
	/**
	 * The is_ fields are kept as sent, not as booleans, so checks must compare string values.
	 */
	private String is_new;
	private String is_best;
	private String is_hot;
	private String is_miao;
	private String goods_sn;
	private String ref_id;
	private String goods_number;
	private String goodsdw;
	/**
	 * Begin and end times are plain strings, and this class fixes no format for them.
	 */
	private String tejia_begin_time;
	private String tejia_end_time;
	private String tejia_price;
	private String mailijian_man;
	private String mailijian_jian;
	private String even_price;
	private String tj;

	public String getShop_id() {
		return shop_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public String getIs_new() {
		return is_new;
	}

	public String getIs_best() {
		return is_best;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public String getIs_miao() {
		return is_miao;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public String getRef_id() {
		return ref_id;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getGoodsdw() {
		return goodsdw;
	}

	public String getTejia_begin_time() {
		return tejia_begin_time;
	}

	public String getTejia_end_time() {
		return tejia_end_time;
	}

	public String getTejia_price() {
		return tejia_price;
	}

	public String getMailijian_man() {
		return mailijian_man;
	}

	public String getMailijian_jian() {
		return mailijian_jian;
	}

	public String getEven_price() {
		return even_price;
	}

	public String getTj() {
		return tj;
	}
}
