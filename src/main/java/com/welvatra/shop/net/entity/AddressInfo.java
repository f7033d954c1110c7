/*
 * One address as id, name, tel and address strings, exposed through getters only.
 */
package com.welvatra.shop.net.entity;

/**
 * 收货地址
 */
public class AddressInfo {

	private String id;
	private String name;
	private String tel;
	private String address;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}
}
