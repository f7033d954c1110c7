/*
 * Builds the about screen from manifest metadata, package info and the launching intent. onCreate
 * reads the company name and a show flag through Util.getMetaUrlCode, reads the channel code from
 * the intent extras, and fills in the title, payment text, version line and app icon. top_bar and
 * goback are assigned before setSkin registers the activity with SkinManage, and onDestroy
 * unregisters it. The back button and the hardware back key both finish with the same
 * slide-to-right animation.
 */
package com.welvatra.moreset.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.moreset.R;
import com.welvatra.moreset.util.Util;

public class AboutActivity extends Activity {
	private RelativeLayout company_profile; // 公司简介布局
	@ViewSkin(drawTypes = { DrawType.viewBackground_1 }, resources = { "R.drawable.skin_bjtiao" })  
    View top_bar;
	@ViewSkin(drawTypes = { DrawType.imageDrawable_1 }, resources = { "R.drawable.skin_fanhui" })
	 ImageButton goback; // 返回按钮
	private String commony_name = "示例企业";
	private String show_name = "0";
	private TextView commony_name_tv;//公司名称
	private LinearLayout lin_show;//控制是否显示
	private ImageView app_icon;
	private TextView train_no; // 版本号
	private String channnel_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);

		lin_show = (LinearLayout) findViewById(R.id.commony_show_lin);
		commony_name_tv = (TextView) findViewById(R.id.train_api);
		getData();
		Log.i("test", "commony_name:" + commony_name);
		// Comparing from the literal means a null flag from the metadata counts as not "1" instead
		// of throwing.
		if ("1".equals(show_name)) {
			commony_name_tv.setText(commony_name);
			lin_show.setVisibility(View.GONE);
		}
		Bundle data = getIntent().getExtras();
		// The launching intent must carry a CHANNELCODE extra; toString accepts any extra type.
		channnel_no = data.get("CHANNELCODE").toString(); // 获取渠道号数据
		((TextView) findViewById(R.id.titletext)).setText("关于我们");
		((TextView) findViewById(R.id.train_name)).setText(Util
				.getMetaUrlCode(this, "PAYCONTENT"));
		top_bar = findViewById(R.id.top_bar);
		goback = (ImageButton) findViewById(R.id.goback);

		// 返回按钮
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		// Runs only after the ViewSkin-annotated fields top_bar and goback have been assigned
		// above.
		setSkin();
		train_no = (TextView) findViewById(R.id.train_no); // 版本号
		// Stays empty if the package lookup fails, so the text then starts with a bare "V".
		String verCode = "";
		try {
			verCode = this.getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionUpdateUtils", e.getMessage());
		}
		// Example: versionName "1.2" with channel "abc" shows "V1.2_abc"; a null or empty channel
		// shows "V1.2".
		if (channnel_no != null && !"".equals(channnel_no)) {
			train_no.setText("V" + verCode + "_" + channnel_no);
		} else {
			train_no.setText("V" + verCode);
		}

		company_profile = (RelativeLayout) findViewById(R.id.company_profile);

		// 公司简介
		company_profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						AboutUsActivity.class);
				startActivity(intent);
			}
		});
		PackageManager pm = getPackageManager();
		try {
			// Looks up this app's own package to get the icon that the launcher uses.
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				Drawable icon = pm.getApplicationIcon(appInfo);
				app_icon = (ImageView) findViewById(R.id.app_icon);
				// The icon is set as the view background, not as its image source.
				app_icon.setBackgroundDrawable(icon);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites both field defaults, so the values in the declarations apply only until onCreate
	 * calls this.
	 */
	private void getData() {
		commony_name = Util.getMetaUrlCode(this, "COMMONY_NAME");
		show_name = Util.getMetaUrlCode(this, "SHOW_NAME");
	}

	/**
	 * Opens the app agreement screen with the default transition, unlike the back paths.
	 */
	public void app_xieyi(View v) { // 应用协议
		Intent intent = new Intent(this, More_AppXieYi_Activity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 手机硬按键返回
		// Back gets the same finish and animation as the goback button; every other key falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registerSkin call in setSkin.
            SkinManage.unregisterSkin(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setSkin() {
        try {
            SkinManage.registerSkin(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
