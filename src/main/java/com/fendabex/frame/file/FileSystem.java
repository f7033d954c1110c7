/*
 * Decides where files live: either the app's private files directory or a folder under
 * Confige.SDRootDir on external storage. It creates the folder when needed and returns its path
 * with a trailing separator. For Phone and Auto, getWritePath prefers internal storage. It falls
 * back to external storage when the requested size would cut into Confige.PhoneMinMemorySize, and
 * throws NotHaveMemoryException when external space is also too small. findExistFile looks for an
 * existing file in the same two places, and checkAvailableMemorySize turns a free-space check into
 * a boolean.
 */
package com.fendabex.frame.file;

import android.content.Context;
import android.os.Environment;

import com.fendabex.frame.Confige;
import com.fendabex.frame.exception.NotHaveMemoryException;

import java.io.File;

/**
 * 文件存放位置的选择与分配
 * */
public class FileSystem
{

	/**
	 * 文件存放位置
	 * */
	public enum FileLocal
	{
		/** 标准的文件系统存放于应用程序属于自己目录文件夹下 */
		Phone,
		/** 存放于公开的文件夹中,前提是要有SD卡并挂载在系统中 */
		Sdcard,
		/** 自动为其分配空间 ,注意除非万不得已，否则不要占用sd卡空间 */
		Auto
	}

	/**
	 * 查找某一文件是否存在，<br>
	 * 先查应用目录，再查SD卡目录，都不存在返回 null
	 */
	public static File findExistFile(Context context, String fileuri)
	{
		// Internal storage is checked first, so a file present in both places resolves to the
		// internal copy.
		File file = new File(context.getFilesDir().getPath() + File.separator + fileuri);

		if (!file.exists())
		{

			File file_ = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Confige.SDRootDir + File.separator + fileuri);

			if (file_.exists())
			{
				file = file_;
			}
			else
			{
				file = null;
			}
		}

		return file;
	}

	/**
	 * 检查当前文件系统(PHONE/SDCARD)是否有足够的空间 <p>
	 * 只需保证有这个 mushSize ，如：PHONE 需要100K的空间，即 mushSize=100 此方法自动保证PHONE一定至少保证有 minphonesize K的空间, false 没有空间 true 有空间 </p>
	 * */
	public static boolean checkAvailableMemorySize(String path, int mushSize)
	{
		boolean isok = false;
		try
		{
			int absize = (int) com.fendabex.frame.file.FileUtil.getAvailableMemorySize(path);
			// A path whose revised form starts with "data" in any case counts as internal storage
			// and must also keep PhoneMinMemorySize free. For example, a reserve of 500 and a
			// mushSize of 100 need more than 600 available.
			boolean isphone = com.fendabex.frame.file.FileUtil.reviseFileName(path).toLowerCase().startsWith("data");
			if (absize > (isphone ? Confige.PhoneMinMemorySize + mushSize : mushSize))
			{
				isok = true;
			}
			else
			{
				// Thrown only so its constructor sends the shortage broadcast. The catch below
				// turns it, or any failure inside FileUtil, into false.
				throw new NotHaveMemoryException("没有更多内存", isphone ? FileLocal.Phone : FileLocal.Sdcard);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isok = false;
		}
		return isok;
	}

	/**
	 * 选择或才分配空间,用于读取
	 * */
	public static String getRederPath(FileLocal fl, String flodername, Context c) throws NotHaveMemoryException
	{
		// Reading reserves no space. With a mustsize of 0, every size check is skipped, so Phone
		// and Auto always get the internal folder and Sdcard the external one.
		return getWritePath(fl, flodername, 0, c);
	}

	/**
	 * 选择或才分配空间,用于写入
	 * 
	 * @param fl
	 *            写入文件位置。<br>
	 *            注意：<font color=red>注意除非万不得已，否则不要占用sd卡空间</font>
	 * @param flodername
	 *            存放文件的文件夹名称。<br>
	 *            注意：<font color=red>注意除非万不得已，否则不要占用sd卡空间</font>
	 * @param mustsize
	 *            必须要有的空间大小<br>
	 * @param c
	 *            Context 上下文
	 * */
	public static String getWritePath(FileLocal fl, String flodername, int mustsize, Context c) throws NotHaveMemoryException
	{
		String sava_path = null;

		if (fl == FileLocal.Auto || fl == FileLocal.Phone)
		{

			// Switches to external storage when the request would leave less than the reserve. For
			// example, with 1000 free, a reserve of 200 and a mustsize of 800, the test is 800 >=
			// 800, so external storage is chosen.
			if (mustsize > 0 && mustsize >= FileUtil.getAvailableInternalMemorySize() - Confige.PhoneMinMemorySize)
			{
				sava_path = getPathForSD(mustsize, flodername);
			}
			else
			{
				File file = new File(c.getFilesDir().getPath() + File.separator + flodername);
				if (!(file.exists() && file.isDirectory()))
				{
					// Anything at the path that is not a directory is deleted so that mkdirs can
					// create the folder in its place.
					file.delete();
					if (!file.mkdirs())
					{
					}
				}
				sava_path = file.getPath() + File.separator;
			}
		}
		else if (fl == FileLocal.Sdcard)
		{
			sava_path = getPathForSD(mustsize, flodername);
		}

		// A null fl matches no branch and yields null.
		return sava_path;

	}

	private static String getPathForSD(int mustsize, String flodername) throws NotHaveMemoryException
	{
		String sava_path;

		// Strict check with no reserve: a mustsize equal to or above the external free size
		// throws, and Auto is reported as the location.
		if (mustsize > 0 && mustsize >= FileUtil.getAvailableExternalMemorySize())
		{
			throw new NotHaveMemoryException("内存都不足", FileLocal.Auto);
		}

		File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Confige.SDRootDir + File.separator + flodername);
		if (!(file.exists() && file.isDirectory()))
		{
			file.delete();
			if (!file.mkdirs())
			{
			}
		}
		sava_path = file.getPath() + File.separator;
		return sava_path;
	}
}
