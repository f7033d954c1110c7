/*
 * Wraps a single status string, readable through getStatus.
 */
package com.welvatra.shop.net.entity;

/**
 * 地址增删改的返回状态
 */
public class AddressModifyRsp {

	private String status;

	public String getStatus() {
		return status;
	}
}
