package com.welvatra.commonlibrary;

import android.content.Context;

import com.fendabex.frame.Init;

/**
 * Installs com.fendabex.frame's DefaultException as the uncaught-exception handler. It writes each
 * uncaught exception to the same file as SaveLog: /sdcard/Log/&lt;package&gt;&lt;label&gt;.html.
 */
public class CrashHandler {

	private static CrashHandler instance = new CrashHandler();

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		String appname = context.getPackageName()
				+ context.getApplicationInfo().loadLabel(context.getPackageManager());
		new Init().setIsCatchUncaughtException(true).setIsSaveException(true)
				.setSavaLogFileName(appname).Build(context);
	}
}
