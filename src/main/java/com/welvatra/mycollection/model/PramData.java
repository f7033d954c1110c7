package com.welvatra.mycollection.model;

import java.util.List;

/**
 * A favourite's parameters, as JSON {data:[{paramName}]}.
 */
public class PramData {
	private List<Data> data;

	public void setData(List<Data> data) {
		this.data = data;
	}
}
