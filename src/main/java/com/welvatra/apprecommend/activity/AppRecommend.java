/*
 * Shows a screen that lists recommended apps or plugins fetched from a paged server URL. onCreate
 * copies the launch intent's URL, type, package and color into the static Common settings, then
 * fills an AdapterData with the base URL, item class, converter and view mappings. It then starts
 * an AsynTaskLoad with LoadData. LoadData fetches and parses page one off the UI thread, and
 * Convert turns the result into rows of up to three item maps. loadDataAfter then adds either a
 * list view or an empty-data layout.
 */
package com.welvatra.apprecommend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.apprecommend.R;
import com.welvatra.apprecommend.constant.Common;
import com.welvatra.apprecommend.interfaces.ILoadNetData;
import com.welvatra.apprecommend.modols.RecommendApp;
import com.welvatra.apprecommend.modols.RecommendData;
import com.welvatra.apprecommend.util.AdapterData;
import com.welvatra.apprecommend.util.AsynTaskLoad;
import com.welvatra.apprecommend.util.IConvertUtil;
import com.welvatra.apprecommend.util.IModel;
import com.welvatra.apprecommend.util.ParseUtil;
import com.welvatra.apprecommend.view.ListViewUtil;
import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppRecommend extends Activity {
	private TextView topText;
	private LinearLayout listViewContainer;
	private AdapterData adapterData;
	private ListViewUtil util;
	private String url;
	private int totalrow = 0;
	private Convert convert;

	/**
	 * Paired by index with from: the map key down_ico fills app_icon1 and name fills appname1 in
	 * each list item.
	 */
	private int[] to = { R.id.app_icon1, R.id.appname1 };
	private String[] from = { "down_ico", "name" };

	@ViewSkin(drawTypes = { DrawType.viewBackground_1 }, resources = { "R.drawable.skin_bjtiao" })
	View top_bar;
	@ViewSkin(drawTypes = { DrawType.imageDrawable_1 }, resources = { "R.drawable.skin_fanhui" })
	ImageButton goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recommend);
		// getExtras() returns null for an intent without extras, so the launcher must always
		// attach a bundle or this line throws.
		String surl = this.getIntent().getExtras().getString("RECOMMEND_URL");
		String stype = this.getIntent().getExtras().getString("RECOMMEND_TYPE");
		String spackage = this.getIntent().getExtras().getString(
				"USER_APP_PACKAGE");
		// Defaults to the current shared color and writes the result back, so a later launch
		// without the extra keeps this color.
		int to_bg_color = this.getIntent().getIntExtra(
				"RECD_BACGROUND_COLOR", Common.TOPBAR_COLOR);
		Common.TOPBAR_COLOR=to_bg_color;
		top_bar = (RelativeLayout) this.findViewById(R.id.top_bar);
		goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppRecommend.this.finish();
				AppRecommend.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		// Called after top_bar and goback are assigned; those fields carry the @ViewSkin
		// annotations.
		setSkin();
		topText = (TextView) this.findViewById(R.id.titletext);
		// Any other value, null included, selects app mode; Convert only filters out the user's
		// own package when TYPE is plugin.
		if (stype != null && "plugin".equals(stype)) {
			topText.setText("系统插件");
			Common.TYPE  = "plugin";
		} else {
			topText.setText("应用推荐");
			Common.TYPE  = "app";
		}
		if (spackage != null && !"".equals(spackage))
			Common.USER_PACKAGE_NAME = spackage;
		// A null or empty extra leaves Common.URL as it stands, which may hold a URL set by an
		// earlier launch because the field is static.
		if (surl != null && !"".equals(surl)) {
			Common.URL = surl;
			url = Common.URL;
		} else {
			url = Common.URL;
		}

		listViewContainer = (LinearLayout) this.findViewById(R.id.c);
		adapterData = new AdapterData();
		convert = new Convert();
		adapterData.setActivity(this);
		adapterData.setFrom(from);
		adapterData.setTo(to);
		adapterData.setResource(R.layout.applist_item);
		// The base URL ends just before the page number; loaders append the page, as LoadData does
		// with 1.
		adapterData.setUrl(Common.URL);
		adapterData.setClazz(RecommendApp.class);
		adapterData.setConvertUtil(convert);
		adapterData.setIntentParam(new String[] { "id", "cat_id", "down_url",
				"down_ico" });
		adapterData.setCurrentPage(1);
		new AsynTaskLoad(this, new LoadData()).execute();
	}

	class LoadData implements ILoadNetData {
		public void loadNetData() {
			// Runs on the AsynTaskLoad worker thread; url + 1 appends the page number 1 to the
			// base URL.
			RecommendApp freeInfo = (RecommendApp) ParseUtil
			.parseConvert(url + 1, RecommendApp.class); 
			System.out.println(url + 1);
			// convertImodel returns null for a missing or empty response, which loadDataAfter
			// turns into the empty-data layout.
			adapterData.setDataList(convert.convertImodel(freeInfo));
		}

		/**
		 * Called on the UI thread by onPostExecute, only while the activity is not finishing and
		 * the task was not cancelled.
		 */
		public void loadDataAfter() {
			util = new ListViewUtil();
			if (adapterData.getDataList() == null) {
				View v = LayoutInflater.from(AppRecommend.this).inflate(
						R.layout.null_data_layout, null);
				listViewContainer.addView(v);

			} else {
				listViewContainer.addView(util.getListView(adapterData));
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();
		try {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes with the same slide animation as the goback button and returns true so the
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 对网络数据处理工具类
	 */
	class Convert implements IConvertUtil {

		/**
		 * Groups the flat app list into rows of three maps, plus a shorter last row for leftovers.
		 * For 7 entries the rows are [0..2], [3..5], then [6], since 7 % 3 is 1; 1 or 2 entries
		 * form one row. Returns null for a null model or missing or empty data, but an empty list
		 * if plugin filtering removes every entry.
		 */
		public List<List<HashMap<String, String>>> convertImodel(IModel imodel) {
			List<List<HashMap<String, String>>> list = null;
			if (imodel == null) {
				return null;
			}
			RecommendApp fi = (RecommendApp) imodel;
			if (fi != null && fi.getData() != null && fi.getData().size() > 0) {
				// parseInt throws NumberFormatException on a non-numeric total; from LoadData that
				// reaches AsynTaskLoad, which catches and prints it.
				totalrow = Integer.parseInt(fi.getPage().getTotalRow());
				if(Common.TYPE.equals("plugin")){
					// Walks backwards so remove(i) only shifts entries already visited; each
					// removed entry also lowers the total by one.
					for (int i = fi.getData().size() - 1; i >= 0; i--) {
						String appPackage = fi.getData().get(i).getApp_package();
						if(appPackage != null && appPackage.equals(Common.USER_PACKAGE_NAME)){
							fi.getData().remove(i);
							totalrow = totalrow - 1;
						}
					}
				}
				adapterData.setTotalCount(totalrow);
				adapterData.setTotalPage(0);
				list = new ArrayList<List<HashMap<String, String>>>();
				int length = fi.getData().size();
				int last_length = length % 3;
				if (fi.getData().size() < 3 && fi.getData().size() > 0) { 
					List<HashMap<String, String>> itemdata = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < fi.getData().size(); i++) {
						HashMap<String, String> item = new HashMap<String, String>();

						RecommendData data = fi.getData().get(i);

						item.put("id", data.getId());
						item.put("cat_id", data.getCat_id());
						item.put("name", data.getName());
						// apk_name keeps the bare download path, while down_url and down_ico are
						// prefixed with the response's apk and icon base paths.
						item.put("apk_name", data.getDown_url());
						item.put("down_url", fi.getApk_path()
								+ data.getDown_url());
						item.put("down_ico", fi.getIco_path() + data.getIco());
						item.put("short_info", data.getShort_info());
						item.put("app_package", data.getApp_package());
						System.out.println("解析后的数据1" + fi.getIco_path()
								+ data.getIco());
						itemdata.add(item);
					}
					list.add(itemdata);
				}

				if (fi.getData().size() >= 3) {
					// i is the last index of each full triple: 2, 5, 8 and so on; the inner loop
					// covers i-2 to i.
					for (int i = 2; i < fi.getData().size(); i += 3) {
						List<HashMap<String, String>> itemdata = new ArrayList<HashMap<String, String>>();
						for (int j = i - 2; j <= i; j++) {
							HashMap<String, String> item = new HashMap<String, String>();

							RecommendData data = fi.getData().get(j);

							item.put("id", data.getId());
							item.put("cat_id", data.getCat_id());
							item.put("name", data.getName());
							item.put("apk_name", data.getDown_url());
							item.put("down_url", fi.getApk_path()
									+ data.getDown_url());
							item.put("down_ico", fi.getIco_path()
									+ data.getIco());
							item.put("short_info", data.getShort_info());
							item.put("app_package", data.getApp_package());
							System.out.println("解析后的数据2" + fi.getIco_path()
									+ data.getIco());
							itemdata.add(item);
						}
						list.add(itemdata);
					}
					if (last_length != 0) {
						List<HashMap<String, String>> itemdata = new ArrayList<HashMap<String, String>>();
						for (int k = length - last_length; k < length; k++) {
							HashMap<String, String> item = new HashMap<String, String>();

							RecommendData data = fi.getData().get(k);

							item.put("id", data.getId());
							item.put("cat_id", data.getCat_id());
							item.put("name", data.getName());
							item.put("apk_name", data.getDown_url());
							item.put("down_url", fi.getApk_path()
									+ data.getDown_url());
							item.put("down_ico", fi.getIco_path()
									+ data.getIco());
							item.put("short_info", data.getShort_info());
							item.put("app_package", data.getApp_package());
							System.out.println("解析后的数据3" + fi.getIco_path()
									+ data.getIco());
							itemdata.add(item);
						}
						list.add(itemdata);
					}
				}
			}
			return list;
		}

	}
}
