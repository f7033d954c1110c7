/*
 * Defines downloading a URL to a local file, either into a directory chosen by storage location or
 * to an explicit path, optionally limited to a byte range. In the directory form, the resulting
 * path is reported back through the first slot of outsavepath. Callers may pass a ProgressUpAble
 * that receives ProgressData and a StopAble that can end the transfer.
 */
package com.fendabex.frame.net;

import com.fendabex.frame.exception.FileDownloadException;
import com.fendabex.frame.exception.FileExistException;
import com.fendabex.frame.exception.NotHaveMemoryException;
import com.fendabex.frame.file.FileSystem;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

import java.io.IOException;

public interface Download {

	public boolean download(String downurl, FileSystem.FileLocal savelocal,
			String savedir, String savename, String[] outsavepath,
			ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException,
			NotHaveMemoryException, FileExistException;

	public boolean download(String downurl, String savepath,
			ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException,
			NotHaveMemoryException, FileExistException;

	public boolean download(String downurl, int startPos, int endPos,
			FileSystem.FileLocal savelocal, String savedir, String savename,
			String[] outsavepath, ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException,
			NotHaveMemoryException, FileExistException;

	public boolean download(String downurl, int startPos, int endPos,
			String savepath, ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException,
			NotHaveMemoryException, FileExistException;
	
	/**
	 * Progress snapshot handed to ProgressUpAble. HttpDownload reuses one instance and updates it
	 * for every chunk, and total holds the raw content length, which is -1 when the server sends
	 * none.
	 */
	public static class ProgressData {
		/**
		 * 文件总大小
		 */
		public int total;
		/**
		 * 当前正在下载，已经下载的文件大小
		 */
		public int downsize;
		/**
		 * 下载到本地的路径 例如 /mnt/sdcard/download/89925aef31e17478f25001aa78201669
		 */
		public String savepath;
		/**
		 * 正在下载的url
		 */
		public String url;
	}

}
