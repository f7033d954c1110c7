/*
 * Shows a "more" menu: a fixed list of eight entries that open other screens, share the app, check
 * for a newer version or quit. onCreate reads intent extras and manifest meta-data into fields,
 * fills the list, sizes it to fit every row, and creates a Handler on the main thread. The version
 * check runs on a background thread that fetches JSON, parses it into the shared static
 * Common.versionInfo and then sends message 39. The handler compares that version with the
 * installed versionName and shows either an update dialog that starts a download or a "latest
 * version" dialog. mLoadingDialog is created in the click just before the thread starts, and the
 * handler dismisses it.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.moreset.activity.AdviceFeedbackActivity;
import com.welvatra.moreset.activity.LiuliangTongji;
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
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.module.about.AboutActivity;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the back button; list rows are handled by the inner
 * ItemClickListener1.
 */
public class AppMoreActivity_2 extends Activity implements View.OnClickListener {
	@ViewSkin(drawTypes = DrawType.imageDrawable_1, resources = "R.drawable.train_back")
	ImageButton goback;
	@ViewSkin(drawTypes = DrawType.viewBackground_1, resources = "R.drawable.train_title_bg")
	View topbar;
	/**
	 * Each map holds one "text" key, and the list order must match the positions handled in
	 * ItemClickListener1.onItemClick.
	 */
	private ArrayList<Map<String, String>> listData;
	private MoreListView listView_1;
	private String URL;
	private String app_code;
	private String app_name;
	/**
	 * Null or empty means no check is made: the version-check row shows a toast instead of
	 * starting the fetch.
	 */
	private String updateurl;
	private Handler handler;
	/**
	 * Created only in the version-check row, before getServiceVersion starts, so message 39 always
	 * arrives after it exists.
	 */
	private LoadingDialog mLoadingDialog;
	private Context mContext;

	private TextView city_info;
	private Button update;
	private Button cancel;
	private LinearLayout lyupdate;
	private String sina_app_key;
	private String sina_app_secret;
	private String tencent_app_key;
	private String tencent_secret;
	private String weixin_appid;
	private String shop_code;
	/**
	 * Keeps true unless the intent carries IS_GAOTIE; forwarded unchanged to the feedback screen.
	 */
	private boolean is_gaotie = true;
	private String shareApp_text;
	private String channel_code;
	private String commony_name = "Example Corp";
	private String show_name = "0";
	private TextView updatetitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_moremenu);
		mContext = this;
		MyActivitys.Add_Activity(this);
		CloseActivity.setOpenActivity(this);
		setTOPBAR_COLOR();
		// Goes through the private getString below: "" when the intent has no extras at all,
		// otherwise the extra itself, which is null when the key is absent.
		updateurl = getString("APP_UPDATE_URL");
		System.out.println("updateurl>>>" + updateurl);
		app_code = Util.getMetaUrlCode(this, "APPCODE");
		try{
		 // If the first lookup throws, both fields keep their defaults, because the second lookup
		 // is skipped.
		 commony_name=Util.getMetaUrlCode(this, "COMMONY_NAME");
		 show_name=Util.getMetaUrlCode(this, "SHOW_NAME");
		}catch(Exception e){}
		// Published through the static Common field so that code outside this activity can read
		// the app code.
		Common.MORE_APPCODE = app_code;
		System.out.println("app_code>>>" + app_code);
		app_name = this.getResources().getString(R.string.app_name);
		System.out.println("app_name>>>" + app_name);
		sina_app_key = getString("SINA_APP_KEY");
		sina_app_secret = getString("SINA_APP_SECRET");
		tencent_app_key = getString("TENCENT_APP_KEY");
		tencent_secret = getString("TENCENT_APP_SECRET");
		weixin_appid= getString("WEIXIN_APPID");
		shop_code=getString("SHOP_CODE");
		System.out.println("AppMoreActivity店铺id = ="+shop_code);
		// The hasExtra check keeps the field's default of true when the caller sends nothing.
		if(this.getIntent().hasExtra("IS_GAOTIE"))is_gaotie=this.getIntent().getBooleanExtra("IS_GAOTIE", true);
		System.out.println("AppMoreActivity = ="+weixin_appid);
		shareApp_text=getString("APP_SHARE");
		channel_code=Util.getMetaUrlCode(this, "CHANNEL");
		goback = (ImageButton) this.findViewById(R.id.goback);
		goback.setOnClickListener(this);
		// 引入标题组件
		topbar =  this.findViewById(R.id.top_bar);
		this.setSkin();
		TextView top_title = (TextView) this.findViewById(R.id.titletext);
		top_title.setText("更多");
		morecroll = (ScrollView) this.findViewById(R.id.morecroll);
		morecroll.setVerticalScrollBarEnabled(false);
		MoreItemExtend moreItemExtend = new MoreItemExtend();
		moreItemExtend.extend((ViewGroup) this
				.findViewById(R.id.vc_moreitem_extend), this);
		
		listView_1 = (MoreListView) this.findViewById(R.id.mylistview_1);
		// The adapter must be set before the height call, which reads it and returns without
		// change when it is null.
		listView_1.setAdapter(this.getSimpleAdapter_1());
		setListViewHeightBasedOnChildren(listView_1);
		listView_1.setVerticalScrollBarEnabled(false);
		listView_1.setOnItemClickListener(new ItemClickListener1());
		
		// Built on the main thread in onCreate, so handleMessage runs on the UI thread and may
		// touch views and dialogs. It must exist before getServiceVersion posts to it.
		handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);				
			// No version was read (no reply, or an empty or unreadable one): only the loading dialog goes.
			if(msg.what == 39 && Common.versionInfo == null)
			{
				mLoadingDialog.dismiss();
			}
			else if(msg.what == 39 && !isFinishing())
			{ Log.i("m_tag","服务器版本信息:"+Common.versionInfo.getVersionNo());				
				String verCode = "";
				 try {
					// If the package lookup fails, verCode stays "" and is passed to
					// compareVersion and the title as is.
					verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					 Log.i("m_tag","当前版本信息:"+verCode);				 
				} catch (PackageManager.NameNotFoundException e) {
				
				}		
				 // A negative result (installed older than server) selects the update dialog; zero
				 // or positive selects the "already latest" dialog.
				 if(Util.compareVersion(verCode, Common.versionInfo.getVersionNo())<0)
				 {  Log.i("m_tag","当前版本信息小于服务器版本");
						// The dialog is shown first and its window content is replaced afterwards
						// with the inflated checkupdate layout.
						final AlertDialog dialog = new AlertDialog.Builder(AppMoreActivity_2.this).create(); // 先得到构造器
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
						View view = getLayoutInflater().inflate(
								R.layout.checkupdate, null);
						updatetitle=(TextView) view.findViewById(R.id.updatetitle);
						updatetitle.setText("版本信息(v"+verCode+")");
						city_info = (TextView) view
								.findViewById(R.id.city_info);
						update = (Button) view.findViewById(R.id.update);
						cancel = (Button) view.findViewById(R.id.cancel);
						update.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
									FileDownLoad loadfile = new FileDownLoad(
											AppMoreActivity_2.this);
									 Log.i("m_tag","服务器版本名:"+Common.versionInfo.getVersionName());
									if (channel_code != null && !"".equals(channel_code)) {
										// Every ".apk" in the URL gets the channel suffix; for
										// example "x/app.apk" with channel "c1" becomes
										// "x/app_c1.apk".
										String urls=Common.versionInfo.getApkUrl().replace(".apk", "_"+channel_code+".apk");
										Log.i("m_tag","DOWNLOAD_URL:"+urls);
										loadfile.newDownloadFile(Common.versionInfo,
												urls,
												app_code + "_" + channel_code);
										dialog.cancel();
									} else {
										Log.i("m_tag","DOWNLOAD_URL:"+Common.versionInfo.getApkUrl());
										loadfile.newDownloadFile(Common.versionInfo,Common.versionInfo.getApkUrl(), app_code);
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
						city_info.setText("发现新版本(v"+Common.versionInfo.getVersionNo()+")\r\n"+ Common.versionInfo.getDescribe());
						dialog.getWindow().setContentView(view);
						 if(mLoadingDialog!=null&&mLoadingDialog.isShowing())
						 {
							 mLoadingDialog.dismiss();
						 }
				 }
				else
				{
					System.out.println("当前版本信息等于服务器版本");
					final AlertDialog dialog = new AlertDialog.Builder(AppMoreActivity_2.this).create(); // 先得到构造器
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
					View view = getLayoutInflater().inflate(
							R.layout.checkupdate, null);
					lyupdate=(LinearLayout) view.findViewById(R.id.lyupdate);
					updatetitle=(TextView) view.findViewById(R.id.updatetitle);
					updatetitle.setText("版本信息(v"+verCode+")");
					city_info = (TextView) view
							.findViewById(R.id.city_info);
					update = (Button) view.findViewById(R.id.update);
					cancel = (Button) view.findViewById(R.id.cancel);
					// The description is relabelled, replacing "更新说明" with "最近更新", because this
					// dialog describes the current version rather than an update.
					String describe=Common.versionInfo.getDescribe().replace("更新说明", "最近更新");
					System.out.println(describe);
					city_info.setText("当前已是最新版本\r\n"+ describe);
					dialog.getWindow().setContentView(view);
					// Hides the button row and both buttons, so the dialog can only be closed by
					// touching outside it or pressing back.
					lyupdate.setVisibility(View.GONE);
					update.setVisibility(View.GONE);
					cancel.setVisibility(View.GONE);
					 if(mLoadingDialog!=null&&mLoadingDialog.isShowing())
					 {
						 mLoadingDialog.dismiss();
					 }
					
				}
				 if(mLoadingDialog!=null&&mLoadingDialog.isShowing())
				 {
					 mLoadingDialog.dismiss();
				 }
			}
			}
		};
	}
	public void setTOPBAR_COLOR()
	{
		// Stored in Common.TOPBAR_COLOR and later sent as RECD_BACGROUND_COLOR to the recommend
		// screens.
		final int FRESH_GREEN_COLOR = getResources().getColor(R.color.fresh_green);// 标题背景样式
		Common.TOPBAR_COLOR = FRESH_GREEN_COLOR;
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	/**
	 * Network and parsing run off the UI thread. Any exception sets Common.versionInfo to null and
	 * still sends 39, so the handler always gets a chance to dismiss the loading dialog.
	 */
	private void getServiceVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try { 
					String channelcode=Util.getMetaUrlCode(AppMoreActivity_2.this, "CHANNEL");
					// The channel is sent as a query parameter, e.g. updateurl plus "?channel=c1".
					String VERSION_UPDATE_URL_CHANNEL=updateurl+"?channel="+channelcode;
					// Written on the worker thread and read by the handler only after message 39
					// is sent, so the handler sees the value set here.
					Common.versionInfo = getVersion(VERSION_UPDATE_URL_CHANNEL);
					Log.i("m_tag","VERSION_UPDATE_URL_CHANNEL:"+VERSION_UPDATE_URL_CHANNEL);
					handler.sendEmptyMessage(39);
				} catch (Exception e) {
					e.printStackTrace();
					Common.versionInfo = null;
					handler.sendEmptyMessage(39);
				}
			}
		}).start();
	}

	/**
	 * Strips one leading "[" and one trailing "]" so that a one-element JSON array parses as a
	 * single object; "[{...}]" becomes "{...}". Gson returns null for empty input, which leads to
	 * the handler's dismiss-only branch. A null reply would make trim throw, and that exception is
	 * caught by getServiceVersion.
	 */
	private Version getVersion(String url) {
		String verjson =NetworkToolUtil.getHttpUrlConnData(url);
			verjson=verjson.trim().replaceAll("^\\[|\\]$", "");
			Log.i("m_tag","verjson:"+verjson);
		 Gson gson = new Gson();
		 Version version= gson.fromJson(verjson,Version.class);
		Log.e("verjson==", "sssssss"+verjson);
		return version;
	}

	/**
	 * The rows, in position order, are traffic stats, plugins, app recommendations, feedback,
	 * about, share, version check and exit.
	 */
	private SimpleAdapter getSimpleAdapter_1() {
		listData = new ArrayList<Map<String, String>>();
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
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("text", "版本检查");
		listData.add(map8);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text", "退出");
		listData.add(map6);
		SimpleAdapter listItemAdapter_1 = new SimpleAdapter(this, listData,
				R.layout.list_item1, new String[] { "text" },
				new int[] { R.id.tv_list_item });
		return listItemAdapter_1;
	}
	
	/**
	 * Sums each row's measured height plus one divider between each pair of rows, so a ListView
	 * inside the ScrollView shows all rows without scrolling itself. For example, 8 rows of 100px
	 * with 2px dividers give 800 + 2*7 = 814.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs measures the row unconstrained (UNSPECIFIED), so it reports
			// its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Dispatches by row position; the positions must stay in step with the order built in
	 * getSimpleAdapter_1.
	 */
	private class ItemClickListener1 implements AdapterView.OnItemClickListener {
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {

			switch (position) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(AppMoreActivity_2.this, LiuliangTongji.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case 1:
				// Positions 1 and 2 both start AppRecommend by class name in this package and
				// differ only in the URL and RECOMMEND_TYPE.
				URL = Common.plugin_url;
				intent = new Intent();
				intent.setClassName(getPackageName(),
						"com.welvatra.apprecommend.activity.AppRecommend");
				intent.putExtra("RECOMMEND_URL", URL);
				intent.putExtra("RECOMMEND_TYPE", "plugin");
				intent.putExtra("USER_APP_PACKAGE", getPackageName());
				intent.putExtra("RECD_BACGROUND_COLOR",
						Common.TOPBAR_COLOR);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case 2:
				URL = Common.app_url;
				intent = new Intent();
				intent.setClassName(getPackageName(),
						"com.welvatra.apprecommend.activity.AppRecommend");
				intent.putExtra("RECOMMEND_URL", URL);
				intent.putExtra("RECOMMEND_TYPE", "app");
				intent.putExtra("USER_APP_PACKAGE", getPackageName());
				intent.putExtra("RECD_BACGROUND_COLOR",
						Common.TOPBAR_COLOR);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case 3:
				Intent feedbackintent = new Intent(AppMoreActivity_2.this,
						AdviceFeedbackActivity.class);
				feedbackintent.putExtra("UPDATE_URL", updateurl);
				feedbackintent.putExtra("SHOP_CODE", shop_code);
				feedbackintent.putExtra("IS_GAOTIE", is_gaotie);
				startActivity(feedbackintent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case 4:
				Intent developintent = new Intent(AppMoreActivity_2.this,
						AboutActivity.class);
				developintent.putExtra("commony_name", commony_name);
				developintent.putExtra("show_name", show_name);
				// A null channel is sent as "" so the about screen always receives a CHANNELCODE
				// extra.
				if (channel_code != null && !"".equals(channel_code)) {
					developintent.putExtra("CHANNELCODE", channel_code);
				} else {
					developintent.putExtra("CHANNELCODE", "");
				}
				startActivity(developintent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);

				break;
			case 5:
				// The icon is looked up by the drawable name stored in QR_SHAREICON meta-data;
				// getIdentifier returns 0 when no drawable has that name.
				int icon_id = getResources().getIdentifier(
						Util.getMetaData(mContext, "QR_SHAREICON"), "drawable",
						getPackageName());
				ShareUtil.share2d(AppMoreActivity_2.this, shareApp_text, sina_app_key, sina_app_secret,tencent_app_key, tencent_secret,weixin_appid,icon_id);
				break;
			case 6:
				if (updateurl != null && !"".equals(updateurl)) {
					// When CheckNet reports no network, nothing is created or started.
					if (CheckNet.checks(AppMoreActivity_2.this)) {
						mLoadingDialog = new LoadingDialog(mContext, false,"加载中...");
						getServiceVersion();
					}
				} else {
					Toast.makeText(AppMoreActivity_2.this, "没有发现新版本",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:
				AlertDialog.Builder b = new AlertDialog.Builder(AppMoreActivity_2.this);
				b.setTitle("温馨提示");
				b.setMessage("您确定要退出吗？");
				b.setPositiveButton("确定",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Closes every activity registered through MyActivitys and then this one;
						// any exception from finish is swallowed.
						MyActivitys.Kill_All_Activity();
						try{
							finish();
						}catch(Exception e){}
					}
				});
				b.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				b.show();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Returns "" only when the intent has no extras bundle; otherwise getStringExtra may still
	 * return null for a missing key.
	 */
	private String getString(String key) {
		Bundle bundle = null;
		bundle = ((this.getIntent().getExtras()) == null) ? null : this
				.getIntent().getExtras();
		return (bundle == null) ? "" : (this.getIntent().getStringExtra(key));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rescode = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The transition is set before the default back handling, so finishing uses the
			// slide-out animation.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			rescode = super.onKeyDown(keyCode, event);
		} else {
			rescode = super.onKeyDown(keyCode, event);
		}
		return rescode;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		    // Finishes first, then overrides the exit animation, as the back key does.
		    case R.id.goback  : this.finish();
		    					overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		    					break; 
		}
	}
	@Override
	public void onDestroy()
	{
		 // Pairs with Add_Activity in onCreate, so a destroyed activity is not left in the shared
		 // list that Kill_All_Activity closes.
		 MyActivitys.Remove_Activity(this);
		 super.onDestroy();
	}
	/**
	 * Used only to hide the vertical scroll bar in onCreate.
	 */
	private ScrollView morecroll;
	/**
	 * 设定皮肤
	 */
	public void setSkin() {
	}
}
