/*
 * Holds a login reply as strings. Only description has a setter, so every other field stays null
 * unless it is filled reflectively, as Gson does elsewhere here.
 */
package com.welvatra.shop.net.entity;

/**
 * 登录返回信息
 */
public class LoginRespone {

	/**
	 * status is a String here, unlike the int status of ResponseBean.
	 */
	private String status;
	private String description;
	private String ticket;
	private String uname;
	private String uid;
	private String email;
	private String mobile;

	public String getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTicket() {
		return ticket;
	}

	public String getUname() {
		return uname;
	}

	public String getUid() {
		return uid;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}
}
