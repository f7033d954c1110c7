/*
 * Shows a titled screen whose WebView loads the bundled agreement page from assets; the back
 * button closes it.
 */
package com.welvatra.moreset.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatra.moreset.R;

/**
 * 应用协议: shows the app agreement, the asset page xieyi.html.
 */
public class More_AppXieYi_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.app_xieyi);
		((TextView) findViewById(R.id.titletext)).setText("应用协议");
		((ImageButton) findViewById(R.id.goback)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the closing screen slides out to the right while
				// the previous one enters from the left.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		((WebView) findViewById(R.id.myWebView)).loadUrl("file:///android_asset/xieyi.html");
	}
}
