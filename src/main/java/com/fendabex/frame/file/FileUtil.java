/*
 * Measures free space in kilobytes on the data partition or on mounted external storage, and
 * tidies path strings. Both free-space wrappers go through getAvailableMemorySize.
 */
package com.fendabex.frame.file;

import android.os.Environment;
import android.os.StatFs;

/**
 * 文件与存储空间工具, 空间大小以 K 为单位
 * */
public class FileUtil
{
	/** 路径所在文件系统的可用空间(K) */
	public static long getAvailableMemorySize(String path)
	{
		StatFs stat = new StatFs(path);
		// Free blocks times block size gives bytes, and dividing by 1024 gives K. For example,
		// 1000 blocks of 4096 bytes give 4000.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
	}

	/** 手机内部存储的可用空间(K) */
	public static long getAvailableInternalMemorySize()
	{
		return getAvailableMemorySize(Environment.getDataDirectory().getPath());
	}

	/** SD卡的可用空间(K), 没有挂载SD卡时为 0 */
	public static long getAvailableExternalMemorySize()
	{
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return 0;
		}
		return getAvailableMemorySize(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 规整路径: 分隔符统一为 '/', 去掉重复的和开头的分隔符, 如 "/data//data/a" 得 "data/data/a"
	 */
	public static String reviseFileName(String name)
	{
		// Backslashes become slashes first, so a mixed run such as a\/b collapses to a/b.
		String s = name.replace('\\', '/').replaceAll("/+", "/");
		return s.startsWith("/") ? s.substring(1) : s;
	}
}
