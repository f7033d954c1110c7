/*
 * Shows a launch screen with icons and text named in manifest metadata, the app version and a web
 * ad, then opens the next screen. Two seconds after onCreate, a first run opens GuideActivity.
 * Otherwise, if the ad page has fully loaded and a network is available, the ad is shown with a
 * countdown that opens MainActivity when it reaches zero. If either check fails, MainActivity
 * opens at once. onDestroy removes all pending handler tasks.
 */
package com.welvatra.shop.module.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.NetWorkUtil;
import com.welvatra.shop.util.Util;

public class SplashActivity extends Activity {

	// 首次进入的图片
	private ImageView imgIcon;

	private ImageView imgCenterIcon;

	// 首次进入的文字
	private TextView imgCenterTv;

	// 版本号文字
	private TextView centerVersion;

	// 标记存放是否是第一次进入程序
	private boolean isFirstIn = false;

	private TextView mTimeTv;

	/** 延迟2秒进入应用 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;

	/** 首次启动存储数据 */
	private final String SP_NAME = "first_pref";
	
	/**
	 * Load progress of the ad page, 0 to 100, written by the WebChromeClient; the delayed start
	 * shows the ad only at 100.
	 */
	private int mProgress;
	
	private String versionName;

	/** 启动页面广告 */
	private WebView webView;

	private String bannerUrl="http://shop.example/apphtml/startads.php?code=141210370";
	/**
	 * Countdown start in seconds; runnable decrements before showing the value, so the screen
	 * reads 2, then 1, then 0 as it leaves.
	 */
	private int time = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// moreset's CloseActivity relaunches this screen with "exit" to close the app
		if (getIntent().getBooleanExtra("exit", false)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);

		// 初始化相关数据
		initView();

		// 判断程序是否第一次运行
		SharedPreferences preferences = getSharedPreferences(SP_NAME,MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// This shop code never sees the guide screen, whatever the stored flag says.
		if(UrlManager.ShopCode.equals("141124367")){
			isFirstIn=false;
		}
		// Replaces the field's Handler; runnable and onDestroy read the field, so both use this
		// one.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 跳转到主界面
				if (!isFirstIn) {
					// The ad is used only if its page finished loading within the 2-second delay
					// and a network is available.
					if(mProgress==100 && NetWorkUtil.isNetworkAvailable(SplashActivity.this)){
						mTimeTv.setVisibility(View.VISIBLE);
						webView.setVisibility(View.VISIBLE);
						runnable.run();
					}else{
						Intent intent = new Intent(SplashActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					// 跳转到欢迎界面
					Intent intent = new Intent(SplashActivity.this,GuideActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}, SPLASH_DISPLAY_LENGHT);
		
	}
	Handler handler=new Handler();
	// 广告倒计时，每秒减一，到0进入主界面
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			// Called first by the delayed start: shows 2, shows 1 a second later, and at 0 opens
			// MainActivity, so the ad stays about two seconds.
			time--;
			mTimeTv.setText(""+time);
			if(time==0){
				Intent intent = new Intent(SplashActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				handler.postDelayed(this, 1000);
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		webView = (WebView) findViewById(R.id.webview);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		imgIcon = (ImageView) findViewById(R.id.index_icon);
		// getIdentifier looks up the drawable named in manifest metadata and returns 0 if none
		// exists, which leaves the view without a background.
		int iconid = getResources().getIdentifier(Util.getMetaData(this, "INDEXICON"), "drawable", getPackageName());
		imgIcon.setBackgroundResource(iconid);
		imgCenterIcon = (ImageView) findViewById(R.id.index_center_icon);
		
		// 根据资源名称获取资源id
		int resid=getResources().getIdentifier(Util.getMetaData(this, "TITLEICON"), "drawable", getPackageName());
		imgCenterIcon.setBackgroundResource(resid);
		
		imgCenterTv = (TextView) findViewById(R.id.index_center_text);
		imgCenterTv.setText(Util.getMetaUrlCode(this, "PAYCONTENT"));
		centerVersion = (TextView) findViewById(R.id.index_center_version);
		String pkName=this.getPackageName();
		try {
			versionName=this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			centerVersion.setText("V"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 WebSettings webSettings = webView.getSettings();   
		// 设置可访问文件    
		 webSettings.setAllowFileAccess(true);      
		// 支持缩放    
		 webSettings.setBuiltInZoomControls(true); 
		 // Loading starts in onCreate so the 2-second delay also gives the ad page time to load.
		 webView.loadUrl(bannerUrl);
		 webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress=newProgress;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Removes the pending start task and any countdown tick so neither opens another screen
		// after this one is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
