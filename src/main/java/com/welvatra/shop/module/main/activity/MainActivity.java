/*
 * Hosts the shop's bottom-tab screen and checks for a newer app version at start. onCreate binds
 * the four tab buttons and starts a background fetch whose result reaches the UI thread through
 * the handler field, which may open an update dialog. Each onResume builds the fragment set once,
 * then shows the page from mGoToPage, or else the last page kept in current, through toWhere, the
 * menu* methods and showFragment. showFragment hides every added fragment before adding or showing
 * one, and menuSelected repaints the tab icons and text to match. The Wi-Fi receiver is registered
 * in onResume and unregistered in onPause, so the two calls must stay paired.
 */
package com.welvatra.shop.module.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvatra.moreset.constant.Common;
import com.welvatra.moreset.model.Version;
import com.welvatra.moreset.util.FileDownLoad;
import com.welvatra.moreset.util.NetworkToolUtil;
import com.welvatra.moreset.util.Util;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.module.classify.fragment.FragmentClassify;
import com.welvatra.shop.module.home.fragment.FragmentHome;
import com.welvatra.shop.module.home.fragment.FragmentHomeFu;
import com.welvatra.shop.module.mycenter.fragment.MyCenterFragment;
import com.welvatra.shop.module.shopcar.fragment.FragmentShoppingCar;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	// 要跳转到的页面，-1 表示不跳转
	public static  int mGoToPage = -1;
	/** tag name. */
	private String action = "action";

	/** 当前的fragment. */
	private int current = 0; // 初始化当前的fragment是0

	/** 首页. */
	private final int HOME = 0;

	/** 分类. */
	private final int CLASSIFY = 1;

	/** 购物车. */
	private final int CAR = 2;

	/** 我. */
	private final int USER = 3;

	private ImageView menuHome, menuClassify, menuCar, menuUser;

	private TextView menuHomeTxt, menuClassifyTxt, menuCarTxt, menuUserTxt;

	private FragmentHome fragmentHome; // 首页

	private FragmentHomeFu fragmentHomeFn; // 特定店铺的首页
	
	private FragmentShoppingCar shoppingcar; // 购物车

	private MyCenterFragment myCenterFragment; // 个人中心

	private FragmentManager fragmentManager;

	/**
	 * Holds all five fragments, both home variants included, so hideFragment can hide whichever
	 * one is on screen; it stays null until the first initData, and that null is the signal to
	 * build them.
	 */
	private List<Fragment> fragmentList;

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	/**
	 * When true, the next onResume skips initData and leaves the visible page as it is; onResume
	 * clears it, so the resume after that restores the page again.
	 */
	public static boolean isClassify = false;

	private FragmentClassify fragmentClassify2; // 商品分类的碎片
	
	// 版本检查地址
	private String updateUrl = "http://app.example/upload/version/" +"myshopwanpan.html?channel="+"C001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored: initFragments adds a new set, which would lie over the old one.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		
		MyActivitys.Add_Activity(this); // 把当前Activity 添加到管理器

		// Clears any target left in the static field, so a fresh launch opens the home tab unless
		// mGoToPage is set again before onResume.
		mGoToPage = -1; // 重置为-1

		initView();
		
        // Called after initView; any result comes back later through handler, never on this
        // thread.
        checkVersionUpdateTask();
	}
	
	/**
	 * 方法描述： 检查APP最新版本，如果有更新，提醒用户更新
	 */
	private void checkVersionUpdateTask() {
		// The HTTP fetch runs off the UI thread; only the handler touches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取最新版本
				String verjson = NetworkToolUtil.getHttpUrlConnData(updateUrl);
				if (null!=verjson) {
					// Strips one leading '[' and one trailing ']' so a reply wrapped as a
					// one-element array, such as [{...}], parses as a single Version object.
					verjson = verjson.trim().replaceAll("^\\[|\\]$", "");
					Gson gson = new Gson();
					try {
						// Stored in the shared Common.versionInfo, which the dialog and its update
						// button read later.
						Common.versionInfo = gson.fromJson(verjson,Version.class);
					} catch (JsonSyntaxException e) {
						return; // an unreadable reply holds no newer version
					}

					// Gson returns null for an empty reply, and in that case no message is sent.
					if (Common.versionInfo != null)
						handler.sendEmptyMessage(0x101);
				}
			}
		}).start();
		
	}
	
	/** 比较版本号的更新 */
	Handler handler = new Handler() {

		// The handler is created with the activity on the UI thread, so this runs there; it acts
		// on any message without checking its code.
		@Override
		public void dispatchMessage(Message mesg) {
			// Skips the dialog when the activity is already closing, so no dialog is opened on a
			// closing activity.
			if (isFinishing())
				return;
			// 获取当前版本号
			String verCode = null;// 当前版本的版本号
			try {
				// Installed versionName, compared below with the server's version number and also
				// shown in the dialog title.
				verCode = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The dialog appears only when compareVersion gives a negative result for the
			// installed version against the server version.
			if (Util.compareVersion(verCode, Common.versionInfo.getVersionNo()) < 0) {
				// Channel and app codes from manifest metadata choose the download URL and the
				// saved file's name.
				final String channel_code=Util.getMetaUrlCode(MainActivity.this, "CHANNEL");
				final String app_code=Util.getMetaUrlCode(MainActivity.this, "APPCODE");
		        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();  
		        // Shown before setContentView so the window exists and the custom layout replaces
		        // the default AlertDialog content.
		        dialog.show();//显示对话框
		        dialog.setCanceledOnTouchOutside(true);
		        View view = getLayoutInflater().inflate(R.layout.checkupdate, null);
		        TextView updatetitle=(TextView) view.findViewById(R.id.updatetitle);
		        updatetitle.setText("版本信息(v"+verCode+")");
		        
		        TextView city_info=(TextView) view.findViewById(R.id.city_info);
		        Button update=(Button) view.findViewById(R.id.update);
		        Button cancel=(Button) view.findViewById(R.id.cancel);
		        update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileDownLoad loadfile = new FileDownLoad(MainActivity.this);
						if(channel_code!=null && !"".equals(channel_code)){
							// With channel C9, .../shop.apk becomes .../shop_C9.apk and the
							// download is named <app code>_C9; every ".apk" in the URL is
							// replaced, not only the last.
							String urls = Common.versionInfo.getApkUrl().replace(".apk", "_"+channel_code+".apk");
							loadfile.newDownloadFile(Common.versionInfo, urls,app_code+"_"+channel_code);
							dialog.cancel();
						}else{
							loadfile.newDownloadFile(Common.versionInfo, Common.versionInfo.getApkUrl(),app_code);
							dialog.cancel();
						}
					}
		        });
		        cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
		        });
		        city_info.setText("发现新版本(v"+Common.versionInfo.getVersionNo()+")\r\n"+Common.versionInfo.getDescribe());
		        dialog.getWindow().setContentView(view);
			}
		}
	};

	IntentFilter wifiIntentFilter;

	protected void onResume() {
		super.onResume();
		wifiIntentFilter = new IntentFilter();
		wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Registered here and unregistered in onPause, so the application-wide receiver hears
		// Wi-Fi state changes only while this screen is in front.
		registerReceiver(ShopApplication.getInstance().wifiIntentReceiver,wifiIntentFilter); 
		
		if (!isClassify) {
			initData();
		} else {
			isClassify = false;
		}

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	/** 初始化Fragment并跳转到对应页面 */
	private void initData() {

		/** 获得Fragment管理器 */
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}

		/** 初始化各个Fragment，只建一次 */
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
			// Only creates the fragments; none is added to the container until showFragment first
			// shows it.
			initFragments();
		}

		int action = current;

		// 如果有指向
		if (mGoToPage != -1) {
			// Example: mGoToPage 2 opens the cart through toWhere(2) and is reset to -1, so later
			// resumes return to whatever page current then holds.
			action = mGoToPage;
			mGoToPage = -1;
		}

		toWhere(action);
	}

	private void initFragments() {
		/** 在fragmtens集合里添加Fragment **/
		fragmentHomeFn = new FragmentHomeFu();
		fragmentHome = new FragmentHome();
		fragmentClassify2 = new FragmentClassify();
		shoppingcar = new FragmentShoppingCar();
		myCenterFragment = new MyCenterFragment();

		// List order does not decide which page shows; toWhere and the menu* methods pick
		// fragments by field, not by index.
		fragmentList.add(fragmentHomeFn);
		fragmentList.add(fragmentHome);
		fragmentList.add(fragmentClassify2);
		fragmentList.add(shoppingcar);
		fragmentList.add(myCenterFragment);
	}

	private void initView() {
		menuHome = (ImageView) findViewById(R.id.activity_home_menu_home);
		menuClassify = (ImageView) findViewById(R.id.activity_home_menu_classify);
		menuCar = (ImageView) findViewById(R.id.activity_home_menu_car);
		menuUser = (ImageView) findViewById(R.id.activity_home_menu_user);

		findViewById(R.id.activity_home_menu_home_layout).setOnClickListener(this);
		findViewById(R.id.activity_home_menu_classify_layout).setOnClickListener(this);
		findViewById(R.id.activity_home_menu_car_layout).setOnClickListener(this);
		findViewById(R.id.activity_home_menu_user_layout).setOnClickListener(this);

		menuHomeTxt = (TextView) findViewById(R.id.activity_home_menu_home_txt);
		menuClassifyTxt = (TextView) findViewById(R.id.activity_home_menu_classify_txt);
		menuCarTxt = (TextView) findViewById(R.id.activity_home_menu_car_txt);
		menuUserTxt = (TextView) findViewById(R.id.activity_home_menu_user_txt);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyActivitys.Remove_Activity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		unregisterReceiver(ShopApplication.getInstance().wifiIntentReceiver); 
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_home_menu_home_layout:
			
			// This shop code swaps in the FragmentHomeFu home page; both home variants light the
			// same home tab.
			if (UrlManager.ShopCode.equals("141124367")) {
				menuHomefn();
			} else {
				menuHome();
			}
			break;

		case R.id.activity_home_menu_classify_layout:
			menuClassify();
			break;

		case R.id.activity_home_menu_car_layout:
			menuCar();
			break;

		case R.id.activity_home_menu_user_layout:
			menuUser();
			break;

		default:
			break;
		}
	}

	/** 首页fragment **/
	private void menuHome() {
		showFragment(fragmentHome);
		menuSelected(0);
	}
	/** 特定店铺的首页fragment **/
	private void menuHomefn() {
		showFragment(fragmentHomeFn);
		menuSelected(0);
	}

	/**
	 * Example: going from home to cart hides home, then adds the cart on its first visit or shows
	 * it again later with its views kept; commitAllowingStateLoss lets the switch go through even
	 * after state is saved, but the change is not kept in that saved state.
	 */
	private void showFragment(Fragment fragment) {
		hideFragment();
		if (!fragment.isAdded()) {
			fragmentManager.beginTransaction().add(R.id.activity_home_container, fragment).commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	private void hideFragment() {
		// Each added fragment is hidden in its own transaction so no page stays visible under the
		// next one; fragments never shown are skipped because they are not yet added.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i).isAdded())
				fragmentManager.beginTransaction().hide(fragmentList.get(i)).commitAllowingStateLoss();
		}
	}

	/** 分类fragment **/
	private void menuClassify() {
		showFragment(fragmentClassify2);
		menuSelected(1);
	}

	private void menuCar() {
		showFragment(shoppingcar);
		menuSelected(2);
	}

	private void menuUser() {
		showFragment(myCenterFragment);
		menuSelected(3);
	}

	/** 设置底部菜单的选中状态 **/
	private void menuSelected(int id) {
		// Records the tab so initData can reopen it on the next resume.
		current = id;
		// The chosen tab gets a red icon and white text, the others gray icons and light blue
		// text; an id outside 0 to 3 changes no colors.
		switch (id) {
		case HOME:
			menuHome.setBackgroundResource(R.drawable.menu_home_red);
			menuClassify.setBackgroundResource(R.drawable.menu_classify_gray);
			menuCar.setBackgroundResource(R.drawable.menu_car_gray);
			menuUser.setBackgroundResource(R.drawable.menu_user_gray);

			menuHomeTxt.setTextColor(Color.argb(255, 255, 255, 255));
			menuClassifyTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuCarTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuUserTxt.setTextColor(Color.argb(255, 115, 182, 244));

			break;
			
		case CLASSIFY:
			menuHome.setBackgroundResource(R.drawable.menu_home_gray);
			menuClassify.setBackgroundResource(R.drawable.menu_classify_red);
			menuCar.setBackgroundResource(R.drawable.menu_car_gray);
			menuUser.setBackgroundResource(R.drawable.menu_user_gray);

			menuHomeTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuClassifyTxt.setTextColor(Color.argb(255, 255, 255, 255));
			menuCarTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuUserTxt.setTextColor(Color.argb(255, 115, 182, 244));

			break;

		case CAR:
			menuHome.setBackgroundResource(R.drawable.menu_home_gray);
			menuClassify.setBackgroundResource(R.drawable.menu_classify_gray);
			menuCar.setBackgroundResource(R.drawable.menu_car_red);
			menuUser.setBackgroundResource(R.drawable.menu_user_gray);

			menuHomeTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuClassifyTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuCarTxt.setTextColor(Color.argb(255, 255, 255, 255));
			menuUserTxt.setTextColor(Color.argb(255, 115, 182, 244));

			break;
			
		case USER:
			menuHome.setBackgroundResource(R.drawable.menu_home_gray);
			menuClassify.setBackgroundResource(R.drawable.menu_classify_gray);
			menuCar.setBackgroundResource(R.drawable.menu_car_gray);
			menuUser.setBackgroundResource(R.drawable.menu_user_red);

			menuHomeTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuClassifyTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuCarTxt.setTextColor(Color.argb(255, 115, 182, 244));
			menuUserTxt.setTextColor(Color.argb(255, 255, 255, 255));

			break;
			
		default:
			break;
		}
	}

	private void toWhere(int action) {
		// current takes even a value outside 0 to 3, which then shows no page; for valid values
		// the menu* methods set it again.
		current = action;
		switch (action) {
		case HOME:
			if (UrlManager.ShopCode.equals("141124367")) {
				// 特定店铺使用单独的首页
				menuHomefn();
			} else {
				menuHome();
			}
			break;

		case CLASSIFY:
			menuClassify();
			break;

		case CAR:
			menuCar();
			break;

		case USER:
			menuUser();
			break;
		}
	}

	/** 首页扫一扫（请求码 1）返回的扫描结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result dialog opens only for a successful scan that returned data.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(data.getStringExtra("SCAN_RESULT"))
					.setPositiveButton("确定", null).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one; no page change
		// follows from it here.
		setIntent(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Example: a press at 10,000 ms with mExitTime 7,000 shows the toast and stores 10,000; a
		// second press at 11,500 falls within 2000 ms and closes every tracked activity.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			MyActivitys.Kill_All_Activity();
			finish();
		}
	}
}
