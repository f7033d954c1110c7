/*
 * Read-only holder for one prize entry: six text fields with getters only and no setters, so
 * values arrive by reflection and each field name must stay as the key it binds to.
 */
package com.welvatra.shop.module.mycenter.activity;

/**
 * 我的奖品（act=myacts 的 dataInfo 列表项）
 */
public class PrizeDetailBean {

	private String act_name;
	private String bonus_rank;
	private String bonus_msg;
	private String code_status;
	private String coupon_code;
	private String coupon_date;

	public String getAct_name() {
		return act_name;
	}

	public String getBonus_rank() {
		return bonus_rank;
	}

	public String getBonus_msg() {
		return bonus_msg;
	}

	public String getCode_status() {
		return code_status;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public String getCoupon_date() {
		return coupon_date;
	}
}
