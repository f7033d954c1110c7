package com.welvatra.versionalert.entity;

/**
 * data of the init reply: data is SecondData as a JSON string, ship_fee the free-delivery amount.
 */
public class Data {
	private String data;
	private String ship_fee;

	public String getData() {
		return data;
	}

	public String getShip_fee() {
		return ship_fee;
	}
}
