/*
 * Serves a fixed list of page views to a ViewPager, adding and removing the same instances as
 * pages scroll in and out.
 */
package com.welvatra.shop.module.home.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告栏页面适配器，直接使用传入的页面列表，列表改动后 notifyDataSetChanged 即可重建
 */
public class PagerViewAdapter extends PagerAdapter {

	private List<View> mViews;

	public PagerViewAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own key, because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent; detaching it first keeps addView from throwing when the
		// view is still attached elsewhere.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages.
		return POSITION_NONE;
	}
}
