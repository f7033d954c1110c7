/*
 * Builds a payment URL from PAY_TYPE and order_sn and loads it in a JavaScript-enabled WebView. On
 * close it starts the activity named in close_jumpto_activity, if there is one, before finishing.
 */
package com.test.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.test.order.constant.API;

/**
 * 网页支付: shows the pay page of PAY_TYPE (ZHIFUBAO, CAIFUTONG, ABC or ABC_CREDIT) for order_sn;
 * closing it opens close_jumpto_activity when one is named.
 */
public class OrderPayWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topay_webview);
		String order_sn = getIntent().getStringExtra("order_sn");
		String payType = getIntent().getStringExtra("PAY_TYPE");
		String url;
		// ZHIFUBAO and CAIFUTONG append the order number directly to their base URL. Any other
		// value, null included, uses abc_url with an order_sn parameter.
		if ("ZHIFUBAO".equals(payType)) {
			url = API.ZHIFUBAO_URL + order_sn;
		} else if ("CAIFUTONG".equals(payType)) {
			url = API.CAIFUTONG_URL + order_sn;
		} else { // 农行借记卡, 农行信用卡
			url = API.abc_url + "&order_sn=" + order_sn;
		}
		WebView webView = (WebView) findViewById(R.id.myWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps followed links inside this WebView instead of opening them in an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String closeAc = getIntent().getStringExtra("close_jumpto_activity");
				if (!TextUtils.isEmpty(closeAc)) {
					Intent intent = new Intent();
					// The name must be a full class name within this app's package.
					intent.setClassName(getPackageName(), closeAc);
					startActivity(intent);
				}
				finish();
			}
		});
	}
}
