/*
 * Fluent setters copy each argument straight into the matching static field of Confige and return
 * this, so calls can be chained. Build reads only the catch flag: it installs DefaultException as
 * the default uncaught-exception handler when that flag is already true.
 * setIsCatchUncaughtException must therefore run before Build. The save, show-activity and action
 * settings are read by the handler only when a crash happens, so they may be set before or after
 * Build.
 */
package com.fendabex.frame;

import android.content.Context;

import com.fendabex.frame.exception.DefaultException;

/**
 * 入口
 * */
public class Init
{

	public void Build(Context context)
	{
		if (Confige.IsCatchUncaughtException)
		{
			// The application context is used so the handler holds no Activity. DefaultException
			// remembers whatever default handler existed before this line and may pass crashes on
			// to it.
			Thread.setDefaultUncaughtExceptionHandler(new DefaultException(context.getApplicationContext()));
		}
	}

	/** 设置sd卡文件夹名称 */
	public Init setSDRootDir(String sdrootdir)
	{
		Confige.SDRootDir = sdrootdir;
		return this;
	}

	/** 设置手机应保持着的最小可用内存 */
	public Init setPhoneMinMemorySize(int minsize)
	{
		Confige.PhoneMinMemorySize = minsize;
		return this;
	}

	/** 设置连接等待最大时长 */
	public Init setConnectionTimeout(int time)
	{
		Confige.ConnectionTimeout = time;
		return this;
	}

	/**
	 * Sets the read timeout kept in Confige.SocketTimeout; the value is stored with no unit
	 * conversion.
	 */
	public Init setSocketTimeout(int time)
	{
		Confige.SocketTimeout = time;
		return this;
	}

	/**
	 * 设置多线程发生异常时是否捕获<br/>
	 * <p>
	 * <font color=red>此项设置为true则setSavaLogFileName设置的文件名有效</font><p>
	 * <p>
	 * <font color=red>此项设置为true则 setIsShowErrActivity、setErrActivity_Action设置才有效</font><p>
	 */
	public Init setIsCatchUncaughtException(boolean iscatch)
	{
		Confige.IsCatchUncaughtException = iscatch;
		return this;
	}

	/**
	 * 设置是否保存异常
	 * */
	public Init setIsSaveException(boolean issaveexception)
	{
		Confige.IsSaveException = issaveexception;
		return this;
	}

	/**
	 * 异常保存位置文件夹
	 * */
	public Init setSavaLogFileName(String saveExceptionFileName)
	{
		Confige.SavaLogFileName = saveExceptionFileName;
		return this;
	}

	/**
	 * 当出现异常时是否显示错误窗口<br/>
	 * <p>
	 * <font color=red>当调用setIsCatchUncaughtException ，并且为真时此设置有效</font>
	 * </p>
	 * */
	public Init setIsShowErrActivity(boolean isshow)
	{
		Confige.IsShowErrActivity = isshow;
		return this;
	}

	/**
	 * 错误窗口,打开地址
	 * */
	public Init setErrActivity_Action(String Action)
	{
		Confige.ErrActivity_Action = Action;
		return this;
	}
}
