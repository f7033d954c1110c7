/*
 * Shows the alertmain layout and starts VersionCheckService, passing the version-info address and
 * the app's display name as intent extras.
 */
package com.welvatra.versionalert.copy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.versionalert.R;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertmain);

		//启动版本检查服务

		Intent i = new Intent();
		i.setClass(this, VersionCheckService.class);
		// VersionCheckService reads versionUrl to fetch the server version; it does not read
		// appName.
		i.putExtra("versionUrl", "http://192.168.1.188/app/version/ucai.html");
		i.putExtra("appName", getResources().getString(R.string.app_name));
		startService(i);

	}
}
