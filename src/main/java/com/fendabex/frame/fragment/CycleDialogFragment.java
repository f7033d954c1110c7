/*
 * Deprecated subclass of BaseDialogFragment that forwards its lifecycle callbacks to CycleView
 * objects registered through a CycleManage created on demand. Start, resume, pause and stop are
 * forwarded after the superclass has handled them. Destroy is forwarded before super.onDestroy,
 * and CycleManage then drops every registered view. onViewCreated, onActivityCreated and
 * onDestroyView add nothing beyond calling super.
 */
package com.fendabex.frame.fragment;

import android.os.Bundle;
import android.view.View;

import com.fendabex.frame.view.CycleView;

/**
 * 把生命周期分发给注册的 {@link CycleView}
 * */
@Deprecated
public class CycleDialogFragment extends BaseDialogFragment
{

	protected CycleManage mCycleManage;

	public void registView(CycleView cycleView)
	{
		// Created on first registration, so a fragment with no registered views skips all
		// forwarding.
		if (mCycleManage == null)
		{
			mCycleManage = new CycleManage();
		}

		mCycleManage.registView(cycleView);
	}

	public void clearView(CycleView cycleView)
	{
		if (mCycleManage != null)
		{
			mCycleManage.clearView(cycleView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only reached when views were registered before onCreate; CycleManage.onCreate does
		// nothing with the bundle.
		if (mCycleManage != null)
		{
			mCycleManage.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (mCycleManage != null)
		{
			mCycleManage.onStart();
		}

	}

	@Override
	public void onResume()
	{

		super.onResume();

		if (mCycleManage != null)
		{
			mCycleManage.onResume();
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (mCycleManage != null)
		{
			mCycleManage.onPause();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (mCycleManage != null)
		{
			mCycleManage.onStop();
		}
	}

	/**
	 * 当view 销毁
	 * */
	@Override
	public void onDestroyView()
	{

		super.onDestroyView();

	}

	/**
	 * 当fragment 销毁
	 * */
	@Override
	public void onDestroy()
	{
		// Afterwards mCycleManage still exists but holds no list, so a later registView starts a
		// fresh one.
		if (mCycleManage != null)
		{
			mCycleManage.onDestroy();
		}
		super.onDestroy();

	}

}
