/*
 * Shows a store article picked by the ID extra. getNews returns a string at once; when that string
 * is non-empty with status 1, it is parsed and shown immediately. The callback shows the response
 * data when its status is 1 and shows a toast on a network error.
 */
package com.welvatra.shop.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;

/**
 * 店铺文章详情，extra ID 为文章 id
 */
public class StoryDetailAc extends Activity {

	private TextView mTitleTv;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		mTitleTv = (TextView) findViewById(R.id.id_title_tv);
		mWebView = (WebView) findViewById(R.id.webView);
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		findViewById(R.id.lefticon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The returned string is checked below, after the request has been started.
		String cache = new commodityAPI(this).getNews("StoryDetailAc", getIntent().getStringExtra("ID"),
				new AsyncResponseCompletedHandler<Integer>() {
					@Override
					public Integer onCompleted(ResponseBean<?> bean) {
						// Any status other than 1 is ignored without a message.
						if (bean.getStatus() == 1) {
							show((StoryDetailData) bean.getDataInfo());
						}
						return 0;
					}

					@Override
					public void onError(VolleyError e) {
						Toast.makeText(StoryDetailAc.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		// Parsed once untyped to read the status, then again with a TypeToken so dataInfo becomes
		// StoryDetailData.
		if (!cache.equals("") && new Gson().fromJson(cache, ResponseBean.class).getStatus() == 1) {
			ResponseBean<StoryDetailData> bean = new Gson().fromJson(cache,
					new TypeToken<ResponseBean<StoryDetailData>>() {
					}.getType());
			show(bean.getDataInfo());
		}
	}

	private void show(StoryDetailData data) {
		// Null data leaves the screen unchanged.
		if (data != null) {
			mTitleTv.setText(data.getTitle());
			// With a null base URL, relative links in the content are not resolved against any
			// site.
			mWebView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
		}
	}
}
