/*
 * A vertical LinearLayout whose own header text is child 0, so the content from XML inflation sits
 * at index 1. onInterceptTouchEvent records the down point and takes over a downward drag past
 * touch slop when the content cannot scroll up. onTouchEvent then shows the header, and a release
 * beyond the threshold sets mRefreshing and calls the listener. While refreshing, moves are not
 * intercepted and touches that reach this view are swallowed until onRefreshComplete hides the
 * header.
 */
package com.welvatra.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容已在顶部时下拉超过 60dp 并松开，显示“正在刷新...”并回调 onRefresh，
 * 调用 onRefreshComplete 后收起
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView mHeader;
	private final int mTouchSlop;
	private final int mThreshold;
	private OnRefreshListener mListener;
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels, for example 90 at density 1.5. It is also the header's height.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 刷新结束，收起头部；未在刷新时调用无影响 */
	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each gesture's start point. onTouchEvent measures its drag from this same point.
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			View content = getChildAt(1);
			// True only for a downward drag past slop while not refreshing, with the content
			// missing or already at its top, where canScrollVertically(-1) is false.
			return !mRefreshing && ev.getY() - mDownY > mTouchSlop
					&& (content == null || !content.canScrollVertically(-1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return true;
		}
		float dy = ev.getY() - mDownY;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mHeader.setVisibility(View.VISIBLE);
			// The text flips at the threshold. At density 1.5, a 100px drag shows the release
			// prompt and an 80px drag shows the pull prompt.
			mHeader.setText(dy > mThreshold ? "松开刷新" : "下拉刷新");
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Without a listener, a long pull only hides the header and mRefreshing is never set.
			if (dy > mThreshold && mListener != null) {
				mRefreshing = true;
				mHeader.setText("正在刷新...");
				// The listener must later call onRefreshComplete. Until then, every touch reaching
				// this view is consumed.
				mListener.onRefresh();
			} else {
				mHeader.setVisibility(View.GONE);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mHeader.setVisibility(View.GONE);
		}
		return true;
	}
}
