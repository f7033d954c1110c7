/*
 * Checked exception for lack of storage. Its constructor logs through P and calls
 * Notification.sendBroadcast with NotHaveMemory_NotifiFlage and the affected FileLocal, so the
 * notice goes out even when the exception is caught.
 */
package com.fendabex.frame.exception;

import com.fendabex.frame.P;
import com.fendabex.frame.file.FileSystem;
import com.fendabex.frame.notification.Notification;

public class NotHaveMemoryException extends Exception
{
	public final static String NotHaveMemory_NotifiFlage = "com.fendabex.frame.exception.NotHaveMemoryException";
	String Message = "";

	public NotHaveMemoryException(String Message, FileSystem.FileLocal mFileLocal)
	{
		super();
		this.Message = Message;
		P.p("内存不足");

		// 通知
		Notification.sendBroadcast(NotHaveMemory_NotifiFlage, mFileLocal);
	}

	@Override
	public String getMessage()
	{

		// Prefixes the stored message with a fixed label.
		return "NotHaveMemoryException 没有内存了" + Message;
	}

	@Override
	public StackTraceElement[] getStackTrace()
	{
		return super.getStackTrace();
	}

}
