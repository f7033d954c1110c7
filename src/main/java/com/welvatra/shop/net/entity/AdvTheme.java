/*
 * Plain data holder for one activity or theme record. Every field is private and is read and
 * written only through its matching getter and setter pair, with no checks or conversions in
 * between. A new instance leaves every String field null until it is set.
 */
package com.welvatra.shop.net.entity;

public class AdvTheme {
	private String act_id;
	private String shop_id;
	private String act_name;
	/**
	 * The only numeric field, so it reads as 0 rather than null when it has never been set.
	 */
	private int act_range;
	private String act_range_ext;
	private String activity_img;
	private String activity_img2;
	private String act_top;
	private String act_comment;
	

	

	public String getActivity_img2() {
		return activity_img2;
	}

	public void setActivity_img2(String activity_img2) {
		this.activity_img2 = activity_img2;
	}

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getAct_name() {
		return act_name;
	}

	public void setAct_name(String act_name) {
		this.act_name = act_name;
	}

	public int getAct_range() {
		return act_range;
	}

	public void setAct_range(int act_range) {
		this.act_range = act_range;
	}

	public String getAct_range_ext() {
		return act_range_ext;
	}

	public void setAct_range_ext(String act_range_ext) {
		this.act_range_ext = act_range_ext;
	}

	public String getActivity_img() {
		return activity_img;
	}

	public void setActivity_img(String activity_img) {
		this.activity_img = activity_img;
	}

	public String getAct_top() {
		return act_top;
	}

	public void setAct_top(String act_top) {
		this.act_top = act_top;
	}
	
	public String getAct_comment() {
		return act_comment;
	}

	public void setAct_comment(String act_comment) {
		this.act_comment = act_comment;
	}

}
