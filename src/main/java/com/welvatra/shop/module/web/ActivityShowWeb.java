/*
 * Copies the address extra into the url extra before super.onCreate, so the parent's setup already
 * sees it.
 */
package com.welvatra.shop.module.web;

import android.os.Bundle;

import com.welvatra.shop.module.mycenter.activity.WebViewActivity;

/**
 * 显示网页：extra title 为标题，address 为地址（http 或 file:///android_asset/）
 */
public class ActivityShowWeb extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("address"));
		super.onCreate(savedInstanceState);
	}
}
