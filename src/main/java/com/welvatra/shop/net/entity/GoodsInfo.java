/*
 * Holds a goods item's fields as private strings with getters and setters. No parsing or
 * validation happens here. Prices, times, flags and stock are all text, so callers convert them.
 * goodsdw and goods_number have getters but no setters.
 */
package com.welvatra.shop.net.entity;

/**
 * 商品详情
 */
public class GoodsInfo {

	private String shop_id;
	private String goods_id;
	private String goods_img;
	private String goods_name;
	private String shop_price;
	/**
	 * Stored exactly as given, including any currency sign or empty value; numeric use needs
	 * parsing by the caller.
	 */
	private String promote_price;
	private String brand_id;
	private String brand_name;
	private String cat_id;
	private String cat_name;
	/**
	 * The flags is_new, is_best, is_hot and is_miao are strings; no set of allowed values is
	 * enforced here.
	 */
	private String is_new;
	private String is_best;
	private String is_hot;
	private String is_miao;
	private String goods_desc;
	/**
	 * tejia_begin_time and tejia_end_time are kept as text with no format check, and nothing here
	 * ties them to tejia_price.
	 */
	private String tejia_begin_time;
	private String tejia_end_time;
	private String tejia_price;
	/**
	 * mailijian_man and mailijian_jian are stored separately as strings; no relation between them
	 * is checked.
	 */
	private String mailijian_man;
	private String mailijian_jian;
	private String goods_sn;
	private String ref_id;
	private String even_price;
	private String tj;
	/**
	 * No setter exists, so outside code can read this value but not change it.
	 */
	private String goodsdw;
	/**
	 * A string like the other fields and, also without a setter, read-only to outside code.
	 */
	private String goods_number;

	/**
	 * Every getter returns its field directly, and every setter stores its argument as is, null
	 * included.
	 */
	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getIs_best() {
		return is_best;
	}

	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_miao() {
		return is_miao;
	}

	public void setIs_miao(String is_miao) {
		this.is_miao = is_miao;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public String getTejia_begin_time() {
		return tejia_begin_time;
	}

	public void setTejia_begin_time(String tejia_begin_time) {
		this.tejia_begin_time = tejia_begin_time;
	}

	public String getTejia_end_time() {
		return tejia_end_time;
	}

	public void setTejia_end_time(String tejia_end_time) {
		this.tejia_end_time = tejia_end_time;
	}

	public String getTejia_price() {
		return tejia_price;
	}

	public void setTejia_price(String tejia_price) {
		this.tejia_price = tejia_price;
	}

	public String getMailijian_man() {
		return mailijian_man;
	}

	public void setMailijian_man(String mailijian_man) {
		this.mailijian_man = mailijian_man;
	}

	public String getMailijian_jian() {
		return mailijian_jian;
	}

	public void setMailijian_jian(String mailijian_jian) {
		this.mailijian_jian = mailijian_jian;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getEven_price() {
		return even_price;
	}

	public void setEven_price(String even_price) {
		this.even_price = even_price;
	}

	public String getTj() {
		return tj;
	}

	public void setTj(String tj) {
		this.tj = tj;
	}

	public String getGoodsdw() {
		return goodsdw;
	}

	public String getGoods_number() {
		return goods_number;
	}
}
