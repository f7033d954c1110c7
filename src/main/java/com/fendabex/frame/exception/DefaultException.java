/*
 * Handles a crash from any thread. When the settings ask for it, the crash is first logged through
 * SaveLog. Then either the configured error activity is opened or the crash goes to the handler
 * that was default at construction. The process is killed unless that handoff happens.
 */
package com.fendabex.frame.exception;

import android.content.Context;
import android.content.Intent;

import com.fendabex.frame.Confige;
import com.fendabex.frame.util.SaveLog;

public class DefaultException implements Thread.UncaughtExceptionHandler
{

	Context context;

	private final Thread.UncaughtExceptionHandler defaultHandler;

	public DefaultException(Context context)
	{

		this.context = context;
		// This must be captured before the new handler replaces the old default, or this object
		// would end up delegating to itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		if (Confige.IsSaveException)
		{
			SaveLog.savelog(SaveLog.TYPE_ERR, ex);
			SaveLog.close();
		}
		if (Confige.IsShowErrActivity)
		{
			Intent intent = new Intent(Confige.ErrActivity_Action);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
			return;
		}
		// Reached after the error activity was started, or when there was no earlier handler.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
