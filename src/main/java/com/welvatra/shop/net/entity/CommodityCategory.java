/*
 * A category with a numeric cat_id and with shop_id, cat_name and template_file as strings;
 * getters only.
 */
package com.welvatra.shop.net.entity;

/**
 * 商品分类
 */
public class CommodityCategory {

	private int cat_id;
	private String shop_id;
	private String cat_name;
	private String template_file;

	public int getCat_id() {
		return cat_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getTemplate_file() {
		return template_file;
	}
}
