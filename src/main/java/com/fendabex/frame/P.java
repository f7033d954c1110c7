/*
 * Writes a debug message to the Android log at info level, under the tag frame.
 */
package com.fendabex.frame;

import android.util.Log;

/**
 * 调试输出
 * */
public class P
{
	public static void p(String msg)
	{
		Log.i("frame", msg);
	}
}
