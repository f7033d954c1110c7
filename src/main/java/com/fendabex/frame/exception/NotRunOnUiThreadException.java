/*
 * Unchecked exception whose fixed message asks the caller to use the UI thread.
 */
package com.fendabex.frame.exception;

/**
 * 没有在UI线程中调用
 * */
public class NotRunOnUiThreadException extends RuntimeException
{
	public NotRunOnUiThreadException()
	{
		super("请在UI线程中调用");
	}
}
