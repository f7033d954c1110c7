/*
 * Carries one prize result, its rank, amount and message, as strings behind plain getters and
 * setters with no checks.
 */
package com.welvatra.shop.turntable;

public class PriceMessage {

	private String bonus_rank;
	private String bonus_amt;
	private String bonus_msg;
	public String getBonus_rank() {
		return bonus_rank;
	}
	public void setBonus_rank(String bonus_rank) {
		this.bonus_rank = bonus_rank;
	}
	public String getBonus_amt() {
		return bonus_amt;
	}
	public void setBonus_amt(String bonus_amt) {
		this.bonus_amt = bonus_amt;
	}
	public String getBonus_msg() {
		return bonus_msg;
	}
	public void setBonus_msg(String bonus_msg) {
		this.bonus_msg = bonus_msg;
	}
}
