/*
 * Holds five string values with one getter/setter pair each, nothing computed or checked;
 * SecondData keeps one instance in its discount field.
 */
package com.welvatra.versionalert.entity;

public class DiscountData {
	private String curtype;
	/**
	 * These values stay strings, so parsing them into numbers, and handling null or malformed
	 * text, falls to the code that reads them.
	 */
	private String disc_amt;
	private String disc_perc;
	private String disc_fee;
	private String disc_feeper;
	
	
	public String getCurtype() {
		return curtype;
	}
	public void setCurtype(String curtype) {
		this.curtype = curtype;
	}
	public String getDisc_amt() {
		return disc_amt;
	}
	public void setDisc_amt(String disc_amt) {
		this.disc_amt = disc_amt;
	}
	public String getDisc_perc() {
		return disc_perc;
	}
	public void setDisc_perc(String disc_perc) {
		this.disc_perc = disc_perc;
	}
	public String getDisc_fee() {
		return disc_fee;
	}
	public void setDisc_fee(String disc_fee) {
		this.disc_fee = disc_fee;
	}
	public String getDisc_feeper() {
		return disc_feeper;
	}
	public void setDisc_feeper(String disc_feeper) {
		this.disc_feeper = disc_feeper;
	}
	
	
}
