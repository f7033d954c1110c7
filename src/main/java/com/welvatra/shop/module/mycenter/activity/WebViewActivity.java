/*
 * Shows a web page in a WebView with JavaScript, file access and built-in zoom enabled. It uses
 * the "url" and "title" intent extras when they are non-empty and a fixed default page otherwise.
 * Links open inside the same WebView, a progress bar stays visible until loading reaches 100, and
 * the back key walks the page history before closing the activity.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatra.shop.shopwanpan.R;

public class WebViewActivity extends Activity {

	private ImageView back;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Default page, replaced in initView by a non-empty "url" extra.
	 */
	private String url = "http://www.webhost.example:8080/d/fndindex.html";
	private TextView mTitleTv;
	private String mTitleStr, mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleStr = getIntent().getStringExtra("title");
		mUrl = getIntent().getStringExtra("url");
		setContentView(R.layout.webview_activity);
		initView();
		initListener();
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.id_title_tv);
		webView = (WebView) findViewById(R.id.webView);
		back = (ImageView) findViewById(R.id.lefticon);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (null != mTitleStr && !"".equals(mTitleStr)) {
			mTitleTv.setText(mTitleStr);
		}
		if (null != mUrl && !"".equals(mUrl)) {
			url = mUrl;
		}
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Every progress value below 100 makes the bar visible again, so each new page
				// load shows it.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back steps through the WebView history and finishes the activity only when there is none
		// left. The event is consumed either way, and other keys get the default handling.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCoder, event);

	}
}
