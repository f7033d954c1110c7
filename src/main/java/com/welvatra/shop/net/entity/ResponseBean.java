/*
 * Generic reply envelope. With a raw class such as ResponseBean.class, Gson cannot know T, so
 * dataInfo needs a full generic Type.
 */
package com.welvatra.shop.net.entity;

/**
 * 接口返回的统一格式：{status, description, dataInfo}，status 为 1 表示成功
 */
public class ResponseBean<T> {

	private int status;
	private String description;
	private T dataInfo;

	public int getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public T getDataInfo() {
		return dataInfo;
	}
}
