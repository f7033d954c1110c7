/*
 * Shows the starting intent's string extra "message" in textView2 of the alertmessage layout.
 */
package com.welvatra.versionalert.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.versionalert.R;

/**
 * Shows the message that VersionCheckService's notification carries (extra "message").
 */
public class MyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById runs, or the lookup returns null.
		setContentView(R.layout.alertmessage);
		((TextView) findViewById(R.id.textView2)).setText(getIntent().getStringExtra("message"));
	}
}
