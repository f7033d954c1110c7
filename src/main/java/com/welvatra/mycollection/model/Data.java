package com.welvatra.mycollection.model;

/**
 * One stored parameter of a favourite, as JSON {paramName}.
 */
public class Data {
	private String paramName;

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
}
