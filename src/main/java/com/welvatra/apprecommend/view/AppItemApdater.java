/*
 * Backs a ListView in which each row shows up to three apps side by side. Each app is a string map
 * with keys such as name, down_ico and down_url. getCount counts rows, not apps. getView reuses
 * row views through ViewHolder, fills the slots a row has and hides the rest. It loads icons
 * through AsyncImageLoader, tagging each ImageView with its icon URL so a late callback finds the
 * right view. Tapping an icon opens AppDetail with that app's fields as extras.
 */
package com.welvatra.apprecommend.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.apprecommend.R;
import com.welvatra.apprecommend.activity.AppDetail;

import java.util.HashMap;
import java.util.List;

public class AppItemApdater extends BaseAdapter {
	/**
	 * The outer list holds rows and each inner list holds the apps of one row, one to three of
	 * them. The constructor stores the caller's list reference directly.
	 */
	private List<List<HashMap<String, String>>> mData;
	private LayoutInflater mInflater;
	/**
	 * Searched by tag in the icon callbacks to find the ImageView that currently shows a given
	 * URL.
	 */
	private ListView listview;
	private String[] mFrom;
	private int[] mTo;
	private Activity activity;
	private AsyncImageLoader asyncImageLoader;

	public AppItemApdater(Activity activity,
			List<List<HashMap<String, String>>> data, String[] from, int[] to,
			ListView listview) {
		this.activity = activity;
		this.listview = listview;
		mData = data;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		System.out.print("解析后的数据===" + mData);
		asyncImageLoader = new AsyncImageLoader();
	}

	class ViewHolder {
		ImageView app_icon1;
		TextView appname1;
		ImageView app_icon2;
		TextView appname2;
		ImageView app_icon3;
		TextView appname3;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row view is inflated and its six child views are looked up once, then cached in
		// the view's tag. A recycled view reuses the cached holder, so each branch below must
		// overwrite or hide whatever the previous row left behind.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.applist_item, null);
			holder.app_icon1 = (ImageView) convertView
					.findViewById(R.id.app_icon1);
			holder.appname1 = (TextView) convertView.findViewById(R.id.appname1);
			holder.app_icon2 = (ImageView) convertView
					.findViewById(R.id.app_icon2);
			holder.appname2 = (TextView) convertView.findViewById(R.id.appname2);
			holder.app_icon3 = (ImageView) convertView
					.findViewById(R.id.app_icon3);
			holder.appname3 = (TextView) convertView.findViewById(R.id.appname3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// One-app row: only the first slot is filled. The second and third icons are hidden and
		// their names blanked, so a recycled view shows nothing from an earlier, fuller row.
		if (mData.get(position).size() == 1) {
			// The URL tag is set before loading so the callback's findViewWithTag lookup matches
			// this ImageView. If the view is later reused for another URL, the tag changes and the
			// late image is not placed here.
			holder.app_icon1.setTag(mData.get(position).get(0).get("down_ico"));

			holder.appname1.setText(mData.get(position).get(0).get("name"));

			// A null result shows the launcher icon until the callback supplies an image; a
			// non-null result is shown at once.
			Drawable cachedImageo = asyncImageLoader.loadDrawable(activity,
					mData.get(position).get(0).get("down_ico"),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							// Both checks are needed: no view may carry this URL's tag any more,
							// and the load may yield no drawable.
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImageo == null) {
				holder.app_icon1.setImageResource(R.drawable.ic_launcher);
			} else {
				holder.app_icon1.setImageDrawable(cachedImageo);
			}

			holder.appname2.setText("");// 防止重复
			holder.appname3.setText("");

			holder.app_icon2.setBackgroundDrawable(null);
			holder.app_icon3.setBackgroundDrawable(null);

			holder.app_icon2.setVisibility(View.GONE);
			holder.app_icon3.setVisibility(View.GONE);
		}

		// Two-app row: icon2 is made visible again, because a one-app row may have hidden it in
		// this recycled view. Only the third slot is cleared and hidden.
		if (mData.get(position).size() == 2) {
			holder.app_icon1.setTag(mData.get(position).get(0).get("down_ico"));
			holder.app_icon2.setTag(mData.get(position).get(1).get("down_ico"));

			holder.appname1.setText(mData.get(position).get(0).get("name"));
			holder.appname2.setText(mData.get(position).get(1).get("name"));

			holder.app_icon2.setVisibility(View.VISIBLE);

			Drawable cachedImage0 = asyncImageLoader.loadDrawable(activity,
					mData.get(position).get(0).get("down_ico"),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage0 == null) {
				holder.app_icon1.setImageResource(R.drawable.ic_launcher);
			} else {
				holder.app_icon1.setImageDrawable(cachedImage0);
			}

			Drawable cachedImage00 = asyncImageLoader.loadDrawable(activity,
					mData.get(position).get(1).get("down_ico"),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage00 == null) {
				holder.app_icon2.setImageResource(R.drawable.ic_launcher);
			} else {
				holder.app_icon2.setImageDrawable(cachedImage00);
			}

			holder.appname3.setText("");

			holder.app_icon3.setBackgroundDrawable(null);

			holder.app_icon3.setVisibility(View.GONE);
		}

		// Three-app row: all three slots are filled and both optional icons are made visible.
		if (mData.get(position).size() == 3) {
			holder.app_icon1.setTag(mData.get(position).get(0).get("down_ico"));
			holder.app_icon2.setTag(mData.get(position).get(1).get("down_ico"));
			holder.app_icon3.setTag(mData.get(position).get(2).get("down_ico"));

			holder.appname1.setText(mData.get(position).get(0).get("name"));
			holder.appname2.setText(mData.get(position).get(1).get("name"));
			holder.appname3.setText(mData.get(position).get(2).get("name"));

			holder.app_icon2.setVisibility(View.VISIBLE);
			holder.app_icon3.setVisibility(View.VISIBLE);

			Drawable cachedImage1 = asyncImageLoader.loadDrawable(activity,
					mData.get(position).get(0).get("down_ico"),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage1 == null) {
				holder.app_icon1.setImageResource(R.drawable.ic_launcher);
			} else {
				holder.app_icon1.setImageDrawable(cachedImage1);
			}
			Drawable cachedImage2 = asyncImageLoader.loadDrawable(activity,
					mData.get(position).get(1).get("down_ico"),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage2 == null) {
				holder.app_icon2.setImageResource(R.drawable.ic_launcher);
			} else {
				holder.app_icon2.setImageDrawable(cachedImage2);
			}

			Drawable cachedImage3 = asyncImageLoader.loadDrawable(activity,
					mData.get(position).get(2).get("down_ico"),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage3 == null) {
				holder.app_icon3.setImageResource(R.drawable.ic_launcher);
			} else {
				holder.app_icon3.setImageDrawable(cachedImage3);
			}

		}

		// Listeners are attached to all three icons on every call. The captured final position
		// makes each tap read the row this view currently shows. Hidden icons are GONE and receive
		// no taps.
		holder.app_icon1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, AppDetail.class);
				// Extras for AppDetail are the icon URL, display name, APK file name, download
				// URL, short description and package name, all read from the app's map. A missing
				// key gives a null extra.
				intent.putExtra("ICONURL",
						mData.get(position).get(0).get("down_ico"));
				intent.putExtra("APPNAME", mData.get(position).get(0)
						.get("name"));
				intent.putExtra("APKNAME", mData.get(position).get(0)
						.get("apk_name"));
				intent.putExtra("DOWNLOADURL", mData.get(position).get(0)
						.get("down_url"));
				intent.putExtra("INFO", mData.get(position).get(0)
						.get("short_info"));
				intent.putExtra("APP_PACKAGE", mData.get(position).get(0)
						.get("app_package"));
				activity.startActivity(intent);

			}

		});
		// Same extras for the second app; this fires only in rows with at least two apps, since
		// icon2 is otherwise GONE.
		holder.app_icon2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, AppDetail.class);
				intent.putExtra("ICONURL",
						mData.get(position).get(1).get("down_ico"));
				intent.putExtra("APPNAME", mData.get(position).get(1)
						.get("name"));
				intent.putExtra("APKNAME", mData.get(position).get(1)
						.get("apk_name"));
				intent.putExtra("DOWNLOADURL", mData.get(position).get(1)
						.get("down_url"));
				intent.putExtra("INFO", mData.get(position).get(1)
						.get("short_info"));
				intent.putExtra("APP_PACKAGE", mData.get(position).get(1)
						.get("app_package"));
				activity.startActivity(intent);
			}

		});
		// Third app; reachable only in three-app rows.
		holder.app_icon3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, AppDetail.class);
				intent.putExtra("ICONURL",
						mData.get(position).get(2).get("down_ico"));
				intent.putExtra("APPNAME", mData.get(position).get(2)
						.get("name"));
				intent.putExtra("APKNAME", mData.get(position).get(2)
						.get("apk_name"));
				intent.putExtra("DOWNLOADURL", mData.get(position).get(2)
						.get("down_url"));
				intent.putExtra("INFO", mData.get(position).get(2)
						.get("short_info"));
				intent.putExtra("APP_PACKAGE", mData.get(position).get(2)
						.get("app_package"));
				activity.startActivity(intent);

			}

		});
		return convertView;
	}

}
