/*
 * Holds an article's title and HTML body, shown by StoryDetailAc.
 */
package com.welvatra.shop.module.web;

/**
 * 店铺文章：标题和 HTML 内容
 */
public class StoryDetailData {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
