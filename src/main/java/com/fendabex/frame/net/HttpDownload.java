/*
 * Implements Download over HttpURLConnection: every public overload forwards to one private
 * method. That method opens the connection with the configured timeouts and an optional Range
 * header, checks the status, resolves and space-checks the target file, then streams the body to
 * it in bufSize chunks. The optional ProgressUpAble and StopAble are consulted once per chunk. The
 * streams and the connection are released in a finally block, which also reports the target path
 * to the caller.
 */
package com.fendabex.frame.net;

import android.content.Context;

import com.fendabex.frame.Confige;
import com.fendabex.frame.P;
import com.fendabex.frame.exception.FileDownloadException;
import com.fendabex.frame.exception.FileExistException;
import com.fendabex.frame.exception.NotHaveMemoryException;
import com.fendabex.frame.file.FileSystem;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload implements Download {
	Context context;
	/**
	 * Bytes requested per read from the response stream; 1024 unless the two-argument constructor
	 * sets another value.
	 */
	int bufSize = 1024;

	public HttpDownload(Context context) {
		this(context, 1024);
	}

	public HttpDownload(Context context, int bufSize) {
		super();
		this.context = context;
		this.bufSize = bufSize;
	}

	/**
	 * A non-null savepath wins and its parent directory is space-checked; otherwise FileSystem
	 * picks a writable directory from savelocal and savedir, and savename is appended. Returns
	 * false without creating a file when space or a directory is lacking.
	 */
	private boolean download(String downurl, int startPos, int endPos,
			FileSystem.FileLocal savelocal, String savedir, String savename,
			String[] outsavepath, String savepath,
			ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException, NotHaveMemoryException,
			FileExistException {
		HttpURLConnection conn = null;
		BufferedOutputStream bos = null;
		InputStream is = null;
		FileOutputStream fos = null;
		int downLoadFileSize = 0;
		int bufsize = this.bufSize;
		IOException flushError = null;
		try {
			P.p("download " + downurl);
			URL url = new URL(downurl);
			conn = (HttpURLConnection) url.openConnection();

			int ct = Confige.ConnectionTimeout;
			if (ct > 0) {
				conn.setConnectTimeout(ct);
			}
			int st = Confige.SocketTimeout;
			if (st > 0) {
				conn.setReadTimeout(st);
			}
			conn.setAllowUserInteraction(true);
			// A nonzero position asks for that byte range only (endPos inclusive, 0 for the file's end).
			if (startPos > 0 || endPos > 0) {
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + (endPos > 0 ? endPos : ""));
			}

			conn.connect();
			// Any status other than 200, or 206 for a range, aborts before a file is created.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new FileDownloadException(
						"在FileDownload 里面。HttpURLConnection.HTTP_OK不ok");
			}
			// This is -1 when the server sends no length, and that value reaches ProgressData.total;
			// the space check gets the size in K (0 then).
			int fileSize = conn.getContentLength();
			P.p("文件大小  ：" + fileSize + "  " + downurl);
			File savepathf = null;
			if (savepath != null) {
				savepathf = new File(savepath);
				// fileSize becomes whole kilobytes by integer division, so 5000 bytes asks for 4 K
				// and an unknown length of -1 asks for 0.
				if (!FileSystem.checkAvailableMemorySize(
						savepathf.getParent(), fileSize / 1024)) {
					return false;
				}
			} else {
				savepath = FileSystem.getWritePath(savelocal, savedir, fileSize / 1024,
						context);
				if (savepath == null) {
					return false;
				}
				savepath = savepath + File.separator + savename;
				savepathf = new File(savepath);
			}
			// An existing file is not overwritten; the caller gets FileExistException, and the
			// outsavepath slot still receives the path so the caller can delete it and retry.
			if (savepathf.exists()) {
				throw new FileExistException();
			}
			is = conn.getInputStream();
			byte[] buf = new byte[bufsize];
			/* save the file */
			fos = new FileOutputStream(savepathf);
			bos = new BufferedOutputStream(fos);
			int numread;

			ProgressData pd = null;
			// The ProgressData object is created only when a listener exists, and the same
			// instance is mutated and passed on every chunk.
			if (pu != null)
				pd = new ProgressData();
			if (pd != null) {
				pd.total = fileSize;
				pd.savepath = savepath;
				pd.url = downurl;
			}
			while (true) {
				// The stop flag is checked before each read, so a stop takes effect after at most
				// one more buffer, and the bytes already written stay in the file.
				if (sa != null && sa.getIsContinue() == false) {
					conn.disconnect();
					break;
				}
				numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				bos.write(buf, 0, numread);
				downLoadFileSize += numread;
				if (pu != null) {
					pd.downsize = downLoadFileSize;
					pu.progressUpdate(pd);
				}
			}
		} finally {
			// This is filled in finally so the path is visible even when an exception escapes. In
			// the savelocal form it is null if the failure came before FileSystem resolved a
			// directory.
			if (outsavepath != null && outsavepath.length > 0) {
				outsavepath[0] = savepath;
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				P.p("关闭顶顶顶");
			}
			// Flushing the buffered stream before closing it lets a write failure be recorded; the
			// close failures and the plain stream's flush failure below are only printed.
			if (bos != null) {
				try {
					bos.flush();
				} catch (IOException e) {
					e.printStackTrace();
					flushError = e;
				}
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// A flush failure is rethrown only after every resource is released, and only when the try
		// block finished normally; an exception already propagating from the try takes precedence.
		if (flushError != null) {
			throw flushError;
		}
		return true;
	}

	public boolean download(String downurl, String savepath,
			ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException, NotHaveMemoryException,
			FileExistException {
		// Start and end of 0 add no Range header, so the whole file is fetched.
		return download(downurl, 0, 0, savepath, pu, sa);
	}

	public boolean download(String downurl, int startPos, int endPos,
			String savepath, ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException, NotHaveMemoryException,
			FileExistException {
		return download(downurl, startPos, endPos, null, null, null, null,
				savepath, pu, sa);
	}

	@Override
	public boolean download(String downurl, int startPos, int endPos,
			FileSystem.FileLocal savelocal, String savedir, String savename,
			String[] outsavepath, ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException, NotHaveMemoryException,
			FileExistException {
		return download(downurl, startPos, endPos, savelocal, savedir,
				savename, outsavepath, null, pu, sa);
	}

	@Override
	public boolean download(String downurl, FileSystem.FileLocal savelocal,
			String savedir, String savename, String[] outsavepath,
			ProgressUpAble<ProgressData> pu, StopAble sa)
			throws FileDownloadException, IOException, NotHaveMemoryException,
			FileExistException {
		return download(downurl, 0, 0, savelocal, savedir, savename,
				outsavepath, null, pu, sa);
	}

}
