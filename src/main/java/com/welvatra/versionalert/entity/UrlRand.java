/*
 * Holds eight independent string values with a getter/setter pair each, stored and returned
 * unchanged and null until set; SecondData keeps one instance in its urlrand field.
 */
package com.welvatra.versionalert.entity;

public class UrlRand {
	/**
	 * Distinct from the login and submorder fields of Urlmethod: nothing links the two holders, so
	 * setting a value in one does not change the other.
	 */
	private String login;
	private String regist;
	private String uinfo;
	private String psgr;
	private String fgtpwd;
	private String submorder;
	private String autosub;
	private String chkrand;


	public String getChkrand() {
		return chkrand;
	}

	public void setChkrand(String chkrand) {
		this.chkrand = chkrand;
	}

	public String getAutosub() {
		return autosub;
	}

	public void setAutosub(String autosub) {
		this.autosub = autosub;
	}

	public String getSubmorder() {
		return submorder;
	}

	public void setSubmorder(String submorder) {
		this.submorder = submorder;
	}

	public String getFgtpwd() {
		return fgtpwd;
	}

	public void setFgtpwd(String fgtpwd) {
		this.fgtpwd = fgtpwd;
	}

	public String getPsgr() {
		return psgr;
	}

	public void setPsgr(String psgr) {
		this.psgr = psgr;
	}

	public String getUinfo() {
		return uinfo;
	}

	public void setUinfo(String uinfo) {
		this.uinfo = uinfo;
	}

	public String getRegist() {
		return regist;
	}

	public void setRegist(String regist) {
		this.regist = regist;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

}
