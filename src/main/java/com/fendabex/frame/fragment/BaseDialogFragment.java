/*
 * Base DialogFragment that shows itself by adding or replacing itself in a container view through
 * a FragmentTransaction. It remembers the commit id so that dismissal can pop the matching
 * back-stack entry. The lifecycle overrides keep isRunable true between onStart or onResume and
 * onPause, onStop or onDestroy. OnRun fires once, on the first onStart after onCreate. Subclasses
 * override OnRun for one-time work that needs a started fragment, and check getIsRunable before
 * touching the UI from late callbacks.
 */
package com.fendabex.frame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 标准的DialogFragment，目的在了产生弹出层效果，主要功能是提供继承和控制显示隐藏管理<br>
 *
 * <p>
 * <font color=red>使用时，把根View也能根View设置为 FrameLayout Linearlayout 等相对比较局限的ViewGroup,而不使对象自身设置显示位置和大小，反而使用系统的限制确定显示位置和大小，不增加阅读难度</font>
 * </p>
 */
public class BaseDialogFragment extends DialogFragment
{
	/**
	 * Container view id from the last show or replace call; -1 until one of them runs.
	 */
	protected int layoutID = -1;

	/**
	 * 用于本身控制销毁<br>
	 * <p>
	 *<font color=red> show 时加入回退栈，此变量 >=0<font>
	 * </p>
	 * */
	private int mBackStackId_ = -1;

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

	/** 调用DialogFragment */
	public void show(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack)
	{
		show(layoutID, mFragmentActivity, isaddToBackStack, -1, -1, -1, -1);
	}

	/** 调用DialogFragment */
	public void show(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack, int enter, int exit, int popEnter, int popExit)
	{
		this.layoutID = layoutID;
		FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
		// Custom animations are applied only when all four ids differ from -1; otherwise the
		// transaction keeps the default transitions.
		if (enter != -1 && exit != -1 && popEnter != -1 && popExit != -1)
		{
			ft.setCustomAnimations(enter, exit, popEnter, popExit);
		}

		ft.add(layoutID, this);
		if (isaddToBackStack)
		{
			ft.addToBackStack(null);
		}

		// Stored so dismissInternal_ can pop this exact entry. A negative value sends dismissal to
		// a plain remove instead.
		mBackStackId_ = ft.commit();
	}

	/** 调用DialogFragment */
	public void replace(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack)
	{
		replace(layoutID, mFragmentActivity, isaddToBackStack, -1, -1, -1, -1);
	}

	/** 调用DialogFragment */

	public void replace(int layoutID, FragmentActivity mFragmentActivity, boolean isaddToBackStack, int enter, int exit, int popEnter, int popExit)
	{
		this.layoutID = layoutID;
		FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
		if (enter != -1 && exit != -1 && popEnter != -1 && popExit != -1)
		{
			ft.setCustomAnimations(enter, exit, popEnter, popExit);
		}
		// replace removes every fragment already in that container before adding this one.
		ft.replace(layoutID, this);
		if (isaddToBackStack)
		{
			ft.addToBackStack(null);
		}
		// commit returns a back-stack id only after addToBackStack, otherwise a negative value.
		mBackStackId_ = ft
				.commit();
	}

	/**
	 * 关闭
	 * */
	public void dismiss(boolean allowStateLoss)
	{
		// Passing false commits normally; true allows state loss.
		dismissInternal_(allowStateLoss);
	}

	/**
	 * 关闭内部调用
	 * */
	void dismissInternal_(boolean allowStateLoss)
	{

		// getDialog returns null when no dialog window was created, so this check avoids a
		// NullPointerException.
		Dialog mDialog = getDialog();
		if (mDialog != null)
		{
			mDialog.dismiss();
		}

		// 栈方式销毁
		if (mBackStackId_ >= 0)
		{
			// POP_BACK_STACK_INCLUSIVE pops this entry and every entry added after it, which also
			// takes off any fragments those later entries added.
			getFragmentManager().popBackStack(mBackStackId_, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// 标准销毁
		else
		{
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(this);
			if (allowStateLoss)
			{
				// Lets dismissal run after the activity has saved its state, at the cost of losing
				// this removal if that state is later restored.
				ft.commitAllowingStateLoss();
			}
			else
			{
				ft.commit();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Marks a fresh instance, so the next onStart runs OnRun.
		isinitStart = true;
	};

	
	@Override
	public void onStart()
	{
		super.onStart();

		isRunable = true;
		
		if (isinitStart)
		{
			// Cleared before OnRun runs, so a later onStart after a stop does not repeat it.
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
		// Cleared before super.onDestroy, while the other callbacks update the flag after calling
		// super.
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
