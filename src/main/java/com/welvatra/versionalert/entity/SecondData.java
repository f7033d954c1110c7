/*
 * Gathers one set of values into a mutable holder: plain strings, two string arrays, and
 * references to nested holders (UrlRand, Urlmethod, SysMsg, Cptips, DiscountData, UrlMytime). Each
 * member has its own getter/setter pair and nothing is computed. A chained read such as
 * getUrlm().getLogin() therefore throws a NullPointerException unless the nested object was set
 * first.
 */
package com.welvatra.versionalert.entity;

public class SecondData {
	/**
	 * The setters for adress and tels keep the caller's array itself, not a copy, so later edits
	 * to that array show through the getters.
	 */
	private String[] adress;
	private String[] tels;
	private String share_train;
	private String share_weather;
	private String share_app_uctrain;
	private String share_app_ucweather;
	/**
	 * Kept as a string; turning it into a number is left to whoever reads it.
	 */
	private String train_fee;
	/**
	 * Nested holders start null and are shared by reference with whoever set them, so changes made
	 * through either reference are seen by both.
	 */
	private UrlRand urlrand;
	private Urlmethod urlm;
	private String thost;
	private SysMsg sysmsg;
	private Cptips cptips;
	private DiscountData discount;
	private UrlMytime url_mytime;
	/**
	 * A string, not a boolean; this class attaches no meaning to its content.
	 */
	private String showmytime;
	

	public String getShowmytime() {
		return showmytime;
	}

	public void setShowmytime(String showmytime) {
		this.showmytime = showmytime;
	}

	public UrlMytime getUrl_mytime() {
		return url_mytime;
	}

	public void setUrl_mytime(UrlMytime url_mytime) {
		this.url_mytime = url_mytime;
	}

	public DiscountData getDiscount() {
		return discount;
	}

	public void setDiscount(DiscountData discount) {
		this.discount = discount;
	}

	public Cptips getCptips() {
		return cptips;
	}

	public void setCptips(Cptips cptips) {
		this.cptips = cptips;
	}

	public SysMsg getSysmsg() {
		return sysmsg;
	}

	public void setSysmsg(SysMsg sysmsg) {
		this.sysmsg = sysmsg;
	}

	public String getThost() {
		return thost;
	}

	public void setThost(String thost) {
		this.thost = thost;
	}

	public Urlmethod getUrlm() {
		return urlm;
	}

	public void setUrlm(Urlmethod urlm) {
		this.urlm = urlm;
	}

	public UrlRand getUrlrand() {
		return urlrand;
	}

	public void setUrlrand(UrlRand urlrand) {
		this.urlrand = urlrand;
	}

	public String[] getAdress() {
		return adress;
	}

	public void setAdress(String[] adress) {
		this.adress = adress;
	}

	public String[] getTels() {
		return tels;
	}

	public void setTels(String[] tels) {
		this.tels = tels;
	}

	public String getShare_train() {
		return share_train;
	}

	public void setShare_train(String share_train) {
		this.share_train = share_train;
	}

	public String getShare_weather() {
		return share_weather;
	}

	public void setShare_weather(String share_weather) {
		this.share_weather = share_weather;
	}

	public String getShare_app_uctrain() {
		return share_app_uctrain;
	}

	public void setShare_app_uctrain(String share_app_uctrain) {
		this.share_app_uctrain = share_app_uctrain;
	}

	public String getShare_app_ucweather() {
		return share_app_ucweather;
	}

	public void setShare_app_ucweather(String share_app_ucweather) {
		this.share_app_ucweather = share_app_ucweather;
	}

	public String getTrain_fee() {
		return train_fee;
	}

	public void setTrain_fee(String train_fee) {
		this.train_fee = train_fee;
	}

}
