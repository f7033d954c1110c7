/*
 * Base support Fragment that adds or replaces itself in a container through a FragmentTransaction.
 * Custom animations and a back-stack entry are both optional. It tracks isRunable across the
 * lifecycle, true from onStart or onResume until onPause, onStop or onDestroy, and calls OnRun
 * once after the first onStart following onCreate. Unlike BaseDialogFragment, it keeps no commit
 * id and has no dismiss helper, so removal is left to the caller or to the back stack.
 */
package com.fendabex.frame.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 标准的Fragment，主要功能是提供继承和控制显示管理<br>
 * 
 * <p>
 * <font color=red>使用时，把根View也能根View设置为 FrameLayout Linearlayout 等相对比较局限的ViewGroup,而不使对象自身设置显示位置和大小，反而使用系统的限制确定显示位置和大小，不增加阅读难度</font>
 * </p>
 */
public class BaseFragment extends Fragment
{
	/**
	 * Container view id from the last show or replace call; -1 until one of them runs.
	 */
	protected int layoutID = -1;

	/**
	 * 初始化开始标志
	 */
	private boolean isinitStart = false;
	/**
	 * 是否运行起来了,unsafe<br>
	 * <p>
	 * 此变量用于防止 未运行起来而强制被调用异常
	 * </p>
	 */
	protected boolean isRunable = false;

	/** 调用Fragment */
	public void show(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack)
	{
		show(layoutID, mFragmentActivity, isaddToBackStack, -1, -1, -1, -1);
	}

	/** 调用Fragment */
	public void show(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack, int enter, int exit, int popEnter, int popExit)
	{
		this.layoutID = layoutID;
		FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
		// An animation id of -1 in any of the four places means no custom animations are applied.
		if (enter != -1 && exit != -1 && popEnter != -1 && popExit != -1)
		{
			ft.setCustomAnimations(enter, exit, popEnter, popExit);
		}

		ft.add(layoutID, this);
		if (isaddToBackStack)
		{
			ft.addToBackStack(null);
		}

		// commit is asynchronous: the fragment attaches only when the manager next runs pending
		// transactions, so onCreate and OnRun happen later.
		ft.commit();
	}

	/** 调用Fragment */
	public void replace(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack)
	{
		replace(layoutID, mFragmentActivity, isaddToBackStack, -1, -1, -1, -1);
	}

	/** 调用Fragment */

	public void replace(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack, int enter, int exit, int popEnter, int popExit)
	{
		this.layoutID = layoutID;
		FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
		if (enter != -1 && exit != -1 && popEnter != -1 && popExit != -1)
		{
			ft.setCustomAnimations(enter, exit, popEnter, popExit);
		}
		// replace first removes any fragments already in that container.
		ft.replace(layoutID, this);
		if (isaddToBackStack)
		{
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A newly created instance arms OnRun for its first onStart.
		isinitStart = true;
	};

	@Override
	public void onStart()
	{
		super.onStart();

		isRunable = true;

		if (isinitStart)
		{
			// The flag is reset first, so a restart after onStop does not call OnRun again.
			isinitStart = false;
			OnRun();
		}

	}

	@Override
	public void onResume()
	{

		super.onResume();
		isRunable = true;
	}

	/**
	 * 当 onstart 执行后，且仅第一次执行
	 */
	public void OnRun()
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		isRunable = false;
	}

	@Override
	public void onStop()
	{

		super.onStop();

		isRunable = false;
	}

	@Override
	public void onDestroy()
	{
		isRunable = false;
		super.onDestroy();
	}

	/**
	 * 是否在onstart,resume pause stop之间
	 */
	public boolean getIsRunable()
	{
		return isRunable;
	}
}
