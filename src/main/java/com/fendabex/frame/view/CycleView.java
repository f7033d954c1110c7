/*
 * Lifecycle callbacks for a view, listed in start-to-destroy order; the caller decides when each
 * one fires.
 */
package com.fendabex.frame.view;

/**
 * 跟随 Fragment 生命周期的 View
 */
public interface CycleView {
	public void onStart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();
}
