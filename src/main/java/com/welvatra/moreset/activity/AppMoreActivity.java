/*
 * Builds a "more" settings screen: a fixed eight-row list whose rows open traffic stats, plugin
 * and app recommendation pages, feedback and about pages, sharing, a version check and an exit
 * prompt. onCreate copies intent extras and manifest meta values into fields, registers skinning,
 * stretches the list to its full height inside the scroll view and creates the handler. The
 * version check shows mpDialog and then calls getServiceVersion, whose worker thread stores the
 * parsed reply in Common.versionInfo and sends message 39. The handler then compares versions,
 * shows an update or up-to-date dialog, and closes mpDialog.
 */
package com.welvatra.moreset.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.moreset.R;
import com.welvatra.moreset.constant.Common;
import com.welvatra.moreset.extend.MoreItemExtend;
import com.welvatra.moreset.model.Version;
import com.welvatra.moreset.util.CheckNet;
import com.welvatra.moreset.util.CloseActivity;
import com.welvatra.moreset.util.FileDownLoad;
import com.welvatra.moreset.util.NetworkToolUtil;
import com.welvatra.moreset.util.ShareUtil;
import com.welvatra.moreset.util.Util;
import com.welvatra.moreset.view.MoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppMoreActivity extends Activity implements View.OnClickListener{

	private MoreListView listView_1 ;						// 更多菜单列表
	private ArrayList<Map<String, String>> listData;		// 更多菜单列表的数据源
	
	private ProgressDialog mpDialog;						// 进度对话框
	private String app_code;								// 应用code
	/**
	 * Overwritten by rows 1 and 2 with their recommendation URL just before it is put in the
	 * intent.
	 */
	private String URL = null;								// 插件/应用推荐列表的url
	/**
	 * Stays true unless the IS_GAOTIE extra is present; handed on to the feedback screen.
	 */
	private boolean is_gaotie = true;
	private Handler handler;

	private TextView city_info;
	
	@ViewSkin(drawTypes = DrawType.viewBackground_1, resources = "R.drawable.train_title_bg")			// 导航栏
	View topbar;
	
	@ViewSkin(drawTypes = DrawType.imageDrawable_1, resources = "R.drawable.train_back")			// 回退按钮
	ImageButton goback;	

	
	private String updateurl;			// 版本更新地址

	private String channel_code;

	private TextView updatetitle;

	private Button cancel;

	private Button update;

	private LinearLayout lyupdate;

	private ScrollView morecroll;
	
	/* 关于页面要显示的版权name */
	
	private String commony_name = "示例企业";
	
	
	/**
	 * Passed to AboutActivity as is; keeps "0" when the meta lookup in onCreate throws before
	 * reaching it.
	 */
	private String show_name = "0";

	/**
	 * 应用名称
	 */
	
	private  String APP_NAME;
	/**
	 * 新浪应用的App key
	 */
	private String sina_app_key;
	/**
	 * 新浪应用的App secret
	 */
	private String sina_app_secret;
	/**
	 *  The app key of Tencent platform
	 */
	private String tencent_app_key;
	/**
	 *  The app secret of Tencent platform
	 */
	private String tencent_secret;
	/**
	 * 微信分享key
	 */
	private String weixin_appid;
	
	private String shop_code;
	
	private String shareApp_text;
	
	/**
	 * 从启动Intent中读取字符串参数，无参数时返回空串
	 */
	private String getString(String key) {
		// With no extras bundle this returns ""; with a bundle lacking the key, getStringExtra
		// gives null, so callers must treat both null and "" as absent.
		return getIntent().getExtras() == null ? "" : getIntent().getStringExtra(key);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_moremenu);
		CloseActivity.setOpenActivity(AppMoreActivity.this);  //将activity添加到list以便退出后关闭activity
        // Sets the shared Common.TOPBAR_COLOR before any row click can pass it to a recommendation
        // page.
        setTOPBAR_COLOR();
        updateurl = this.getString("APP_UPDATE_URL");
        System.out.println("updateurl>>>"+updateurl);
        app_code = Util.getMetaUrlCode(this, "APPCODE");
        
      
        // A throw here keeps whatever was assigned so far: if the first lookup succeeds and the
        // second throws, commony_name is updated and show_name keeps "0".
        try{
        	commony_name = Util.getMetaUrlCode(this, "COMMONY_NAME");
        	show_name = Util.getMetaUrlCode(this, "SHOW_NAME");
        }catch(Exception e){
        	
        }
        
       
        // Published to a shared static so other code can read the app code without this activity.
        Common.MORE_APPCODE= app_code;

        System.out.println("app_code>>>"+app_code);
        
        APP_NAME = getResources().getString(R.string.app_name);
        System.out.println("app_name>>>"+APP_NAME);
        
        sina_app_key = this.getString("SINA_APP_KEY");
		sina_app_secret = this.getString("SINA_APP_SECRET");
		tencent_app_key = this.getString("TENCENT_APP_KEY");
		tencent_secret = this.getString("TENCENT_APP_SECRET");
		weixin_appid = this.getString("WEIXIN_APPID");
		shop_code = this.getString("SHOP_CODE");
		System.out.println("AppMoreActivity店铺id = ="+shop_code);
		
		// Reads the flag only when the extra exists, so the field's default of true stands
		// otherwise.
		if(getIntent().hasExtra("IS_GAOTIE")){
			is_gaotie=getIntent().getBooleanExtra("IS_GAOTIE", true);			
		}
		System.out.println("AppMoreActivity = ="+weixin_appid);
		shareApp_text = this.getString("APP_SHARE");
		// May be null or empty; the download and about paths both test for that before appending
		// it.
		channel_code = Util.getMetaUrlCode(this, "CHANNEL");
		
		goback=(ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		
		/**
		 * 标题栏背景
		 */
		topbar=findViewById(R.id.top_bar);
		// Runs after topbar and goback are assigned, since those are the @ViewSkin fields the skin
		// registration works on.
		setSkin(); 
		TextView titileTextView=(TextView) findViewById(R.id.titletext);
		
		titileTextView.setText("更多");
		
		morecroll = (ScrollView)findViewById(R.id.morecroll);
		morecroll.setVerticalScrollBarEnabled(false);
		
		new MoreItemExtend().extend((ViewGroup) findViewById(R.id.vc_moreitem_extend), this);
		
		/*  第一个listView --> 流量统计、系统插件、应用推荐、意见反馈、关于我们、软件分享、版本检查、退出 */
		listView_1 = (MoreListView) findViewById(R.id.mylistview_1);
		listView_1.setAdapter(getSimpleAdapter_1());

		// The list sits in morecroll, so its height is set to the sum of all rows to let the
		// scroll view move it as one block.
		setListViewHeightBasedOnChildren(listView_1);
		listView_1.setVerticalScrollBarEnabled(false);
		
		listView_1.setOnItemClickListener(new ItemClickListener1());
		
		
		
		// Made with no Looper argument inside onCreate, so it runs on the main thread and may
		// touch views when the worker thread sends it a message.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// Only message handled; sent by getServiceVersion after Common.versionInfo has
				// been assigned.
				case 39: {
					// The screen is closed, or the reply held no version: only the progress dialog goes.
					if (isFinishing() || Common.versionInfo == null) {
						mpDialog.cancel();
						break;
					}
					Log.i("m_tag", "服务器版本信息:"+Common.versionInfo.getVersionNo());
					// Stays "" if the package lookup throws, and "" is then what gets compared and
					// shown.
					String verCode = "";
					try {
						verCode = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionName;
						
						Log.i("m_tag", "当前版本信息:"+verCode);
					} catch (PackageManager.NameNotFoundException e) {
					}

					// A negative result from Util.compareVersion(local, server) takes the update
					// branch; zero or positive both take the up-to-date branch.
					if (Util.compareVersion(verCode, Common.versionInfo.getVersionNo()) < 0) {
						Log.i("m_tag", "当前版本信息小于服务器版本");
						final AlertDialog dialog = new AlertDialog.Builder(AppMoreActivity.this).create();
						// Shown first, then the window's content is swapped for the inflated
						// checkupdate layout further down.
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);

						View view = getLayoutInflater().inflate(
								R.layout.checkupdate, null);
						
						updatetitle = (TextView) view.findViewById(R.id.updatetitle);
						updatetitle.setText("版本信息(v"+verCode+")");
						city_info = (TextView) view.findViewById(R.id.city_info);
						
						update = (Button) view.findViewById(R.id.update);
						cancel = (Button) view.findViewById(R.id.cancel);
						
						update.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FileDownLoad loadfile = new FileDownLoad(
										AppMoreActivity.this);
								Log.i("m_tag", "服务器版本名:"+Common.versionInfo.getVersionName());
								if (channel_code!=null &&!"".equals(channel_code)) {
							        // Every ".apk" in the URL is replaced: with channel "c1",
							        // "x/app.apk" becomes "x/app_c1.apk" and the saved name is
							        // app_code + "_c1".
							        String urls = Common.versionInfo.getApkUrl().replace(".apk","_"+channel_code+".apk");
							        Log.i("m_tag", "DOWNLOAD_URL:"+urls);
									loadfile.downloadFile(urls,app_code+"_"+channel_code);
									dialog.cancel();
								} else {
									Log.i("m_tag", "DOWNLOAD_URL:"+Common.versionInfo.getApkUrl());
									loadfile.downloadFile(Common.versionInfo.getApkUrl(),app_code);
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

						// The new version number goes on the first line and the server's
						// description on the following lines.
						city_info.setText("发现新版本(v"+Common.versionInfo.getVersionNo()+")\r\n"+Common.versionInfo.getDescribe());
						
						dialog.getWindow().setContentView(view);
						
						mpDialog.cancel();
					} else {
						System.out.println("当前版本信息等于服务器版本");
						final AlertDialog dialog = new AlertDialog.Builder(AppMoreActivity.this).create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);

						View view = getLayoutInflater().inflate(
								R.layout.checkupdate, null);
						// Only this branch hides the button area, so the dialog shows text alone
						// and is closed by touching outside it.
						lyupdate=(LinearLayout)view.findViewById(R.id.lyupdate);
						
						updatetitle = (TextView) view.findViewById(R.id.updatetitle);
						updatetitle.setText("版本信息(v"+verCode+")");
						city_info = (TextView) view.findViewById(R.id.city_info);
						
						update = (Button) view.findViewById(R.id.update);
						cancel = (Button) view.findViewById(R.id.cancel);
						
						
						String describe = Common.versionInfo.getDescribe();
						// Swaps the heading word in the server text so it reads as recent changes
						// instead of pending ones.
						describe = describe.replace("更新说明", "最近更新");
						
						System.out.println(describe);
						city_info.setText("当前已是最新版本\r\n"+describe);
						
						dialog.getWindow().setContentView(view);
						lyupdate.setVisibility(View.GONE);
						update.setVisibility(View.GONE);
						cancel.setVisibility(View.GONE);
						mpDialog.cancel();
					}
					
					// Closes the progress dialog after either branch; cancelling a dialog that is
					// already cancelled has no further effect.
					mpDialog.cancel();
				}
				}
			}
		};
	}
	
	/**
	 * Stores the fresh_green colour in Common.TOPBAR_COLOR; rows 1 and 2 send it as
	 * RECD_BACGROUND_COLOR.
	 */
	public void setTOPBAR_COLOR(){
		int FRESH_GREEN_COLOR = getResources().getColor(R.color.fresh_green);
		Common.TOPBAR_COLOR = FRESH_GREEN_COLOR;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 在后台线程获取服务器版本信息，完成后通知handler
	 */
	
	private void getServiceVersion()
	{
		// The request runs off the main thread; if anything throws, the trace is printed, message
		// 39 is never sent, and the cancelable mpDialog stays until the user dismisses it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String channelcode=Util.getMetaUrlCode(AppMoreActivity.this,"CHANNEL");
							// With updateurl "U" and channel "c1" the request goes to
							// "U?channel=c1".
							String VERSION_UPDATE_URL_CHANNEL = updateurl +"?"+ "channel="
							+ channelcode ;
					// Assigned before the message is sent, so the handler always reads this
					// result.
					Common.versionInfo = getVersion(VERSION_UPDATE_URL_CHANNEL);
					Log.i("m_tag", "VERSION_UPDATE_URL_CHANNEL:"+VERSION_UPDATE_URL_CHANNEL);
					handler.sendEmptyMessage(39);
				
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
		
	}
	
	/**
	 * 得到版本更新的信息
	 * 
	 * @return
	 */
	private Version getVersion(String VERSION_UPDATE_URL) {
		// Strips one leading "[" and one trailing "]", so a reply of [{...}] becomes the single
		// object {...} that Gson maps onto Version.
		String verjson = NetworkToolUtil.getHttpUrlConnData(VERSION_UPDATE_URL).trim().replaceAll("^\\[|\\]$", "");
		Log.i("m_tag", "verjson:"+verjson);
		Gson gson = new Gson();
		Version s = gson.fromJson(verjson, Version.class);
		Log.e("verjson==","sssssss"+verjson);
		return s;
	}
	
	/**
	 *  第一个listView --> style_1 < listitem>
	 * @return
	 */
	private SimpleAdapter getSimpleAdapter_1() {
		// Rebuilt on each call; the order of these eight rows fixes positions 0–7 that
		// ItemClickListener1 switches on, so adding or moving a row means changing those cases
		// too.
		listData= new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", "流量统计");
		listData.add(map);
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("text", "系统插件");
		listData.add(map1);
		
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text", "应用推荐");
		listData.add(map2);
		
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("text", "意见反馈");
		listData.add(map3);
		
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("text", "关于我们");
		listData.add(map4);
		
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("text", "软件分享");
		listData.add(map5);
		
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text", "版本检查");
		listData.add(map6);
		
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("text", "退出");
		listData.add(map7);
		 
		// Binds each map's "text" value to tv_list_item in list_item1.
		SimpleAdapter simp = new SimpleAdapter(this, 
				listData, 
				R.layout.list_item1, 
				new String[]{"text"},
				new int[]{R.id.tv_list_item});
		return simp;
	}

	/**
	 * 根据子项的个数动态地设置listView的高度
	 * @param listView
	 */
	public static  void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter(); 
		// With no adapter the height is left as the layout set it.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter inflate a fresh row, and measure(0, 0) asks for
			// its natural size with no limit on either side.
			View listItem = listAdapter.getView(i, null, listView);
			
			
			listItem.measure(0, 0); // 计算子项View 的宽高
			
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 8 rows of 48 px and 1 px dividers give 384 +
		// 7 = 391 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		
		listView.setLayoutParams(params);
	}
	
	
	/**
	 * 第一个列表的点击事件
	 */
	private class ItemClickListener1 implements AdapterView.OnItemClickListener {
		/**
		 * Positions follow the row order in getSimpleAdapter_1.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			switch (position) {
			case 0: {
				
				Intent intent = new Intent();  
				intent.setClass(AppMoreActivity.this,LiuliangTongji.class);
				startActivity(intent);
				break;
			}
			case 1: {
				URL = Common.plugin_url;
				
				Intent intent = new Intent();
				// The target is named by a string, so it has to exist in this app's package for
				// startActivity to find it.
				intent.setClassName(AppMoreActivity.this.getPackageName(),"com.welvatra.apprecommend.activity.AppRecommend");
				intent.putExtra("RECOMMEND_URL", URL);
				intent.putExtra("RECOMMEND_TYPE", "plugin");
				intent.putExtra("USER_APP_PACKAGE", AppMoreActivity.this.getPackageName());
				intent.putExtra("RECD_BACGROUND_COLOR", Common.TOPBAR_COLOR);
				
				startActivity(intent);
				AppMoreActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			}
			case 2: {
				URL = Common.app_url;
				
				Intent intent = new Intent();
				intent.setClassName(AppMoreActivity.this.getPackageName(),"com.welvatra.apprecommend.activity.AppRecommend");
				intent.putExtra("RECOMMEND_URL", URL);
				intent.putExtra("RECOMMEND_TYPE", "app");
				intent.putExtra("USER_APP_PACKAGE", AppMoreActivity.this.getPackageName());
				intent.putExtra("RECD_BACGROUND_COLOR", Common.TOPBAR_COLOR);
				
				startActivity(intent); 
				AppMoreActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			}
			case 3: {
				
				// Hands the update URL, shop code and IS_GAOTIE flag on to the feedback screen.
				Intent intent = new Intent(AppMoreActivity.this, AdviceFeedbackActivity.class);
				intent.putExtra("UPDATE_URL", updateurl);
				intent.putExtra("SHOP_CODE", shop_code);
				intent.putExtra("IS_GAOTIE", is_gaotie);
				startActivity(intent);
				AppMoreActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
				break;
			}
			case 4: {
				Intent intent = new Intent(AppMoreActivity.this, AboutActivity.class);
				
				intent.putExtra("commony_name", commony_name);
				
				intent.putExtra("show_name", show_name);  // 表示跳入有没有版权state  1  ---> 有     0  ---> 没有
				
				// Null and empty channel codes are both sent as "".
				if (channel_code!=null && !"".equals(channel_code)) {
					
					intent.putExtra("CHANNELCODE", channel_code);
				} else {
					intent.putExtra("CHANNELCODE", "");
				}
				
				startActivity(intent);
				AppMoreActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			}
			case 5: {
					ShareUtil.share(AppMoreActivity.this, shareApp_text,sina_app_key,sina_app_secret,tencent_app_key,tencent_secret,weixin_appid);
					break;
			}
			case 6: {
				// Nothing is requested without an update URL; when CheckNet.checks returns false,
				// no dialog appears and no request is made.
				if (updateurl!=null && !"".equals(updateurl)) {   // 自定义升级
					
					if (CheckNet.checks(AppMoreActivity.this)) { // 网络
						// Created here before getServiceVersion starts, because the handler
						// cancels this instance; the user can dismiss it early, but the thread
						// still runs and the handler still fires.
						mpDialog = new ProgressDialog(AppMoreActivity.this);
						mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mpDialog.setMessage("正在加载，请稍候......");
						mpDialog.setIndeterminate(false);
						mpDialog.setCancelable(true);
						mpDialog.setCanceledOnTouchOutside(true);
						mpDialog.show();
						getServiceVersion();
					}
					
				}else {
					Toast.makeText(AppMoreActivity.this, "没有发现新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 7: {
				AlertDialog.Builder builder = new AlertDialog.Builder(AppMoreActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("您确定要退出吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pairs with the setOpenActivity call in onCreate that put this activity
						// in CloseActivity's list.
						CloseActivity.finishActivity(AppMoreActivity.this);
                        
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				builder.show();
				break;
			}
			default:
				break;
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the goback button both finish with the same left-to-right slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goback) {
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Undoes the registration made in setSkin during onCreate.
			SkinManage.unregisterSkin(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
    @SuppressWarnings("rawtypes")
	public void setSkin(){
			try {
				SkinManage.registerSkin(this, true);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
}
