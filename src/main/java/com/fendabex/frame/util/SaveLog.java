/*
 * Appends timestamped log entries, as HTML lines coloured with font tags, to a single file in a
 * Log folder on external storage. savelog(Throwable) flattens the exception message and its stack
 * frames into an HTML string and passes it to savelog(String). savelog(String) opens the file in
 * append mode on first use and keeps the writer in static fields; close releases the writer so the
 * next call reopens the file. Wrap chooses the label and colour from the type.
 */
package com.fendabex.frame.util;

import android.os.Environment;

import com.fendabex.frame.Confige;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 错误或调试日志保存类
 *
 */
public class SaveLog {

	/**
	 * Type codes for savelog. Any other value is written with the default black label.
	 */
	public static final int TYPE_ERR = 0x0;
	public static final int TYPE_LOG = 0x1;
	public static final int TYPE_DEBUG = 0x2;

	static FileOutputStream fos = null;
	static BufferedWriter bw = null;
	static SimpleDateFormat sdf = null;

	/**
	 * 保存错误信息
	 * 
	 * @param type
	 *            日志类型
	 * @param ex
	 *            异常
	 */
	public static void savelog(int type, Throwable ex) {
		// Each stack frame adds its class, method, line and file name, each ending with a br tag.
		StackTraceElement[] st = ex.getStackTrace();
		String s = ex.getMessage() + "  " + ex.getLocalizedMessage() + "<br>";
		for (int i = 0; i < st.length; i++) {
			s += ("类 ：" + st[i].getClassName() + "<br>");
			s += ("方法 ：" + st[i].getMethodName() + "<br>");
			s += ("行 ：" + st[i].getLineNumber() + "<br>");
			s += ("文件 ：" + st[i].getFileName() + "<br>");

		}
		savelog(type, s);
	}

	/**
	 * 保存错误信息
	 * 
	 * @param type
	 *            日志类型
	 * @param content
	 *            内容
	 */
	public static void savelog(int type, String content) {
		try {
			// The writer is opened once and reused until close nulls it.
			if (bw == null) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Log");
				// Anything at the Log path that is not a directory is deleted so mkdirs can create
				// the folder.
				if (!f.exists() || !f.isDirectory()) {
					f.delete();
					f.mkdirs();
				}
				String filename = Confige.SavaLogFileName;
				// The file name comes from Confige, falls back to "error" when null, and always
				// gets a .html suffix.
				if (filename == null)
					filename = "error";
				String path = f.getPath() + File.separator + filename + ".html";
				// Append mode keeps earlier entries when the file is reopened after close.
				fos = new FileOutputStream(path, true);
				bw = new BufferedWriter(new OutputStreamWriter(fos));
			}
			bw.write(Wrap(type, content) + "<br>");
			// Flushing after each entry gets it into the file without waiting for close.
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void close() {
		try {
			if(bw != null)
			bw.close();
			if(fos != null)
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both fields are nulled even if closing throws, so the next savelog reopens the file.
			bw = null;
			fos = null;
		}
	}

	private static String Wrap(int type, String content) {
		String color = "black";
		String types = "LOGGG--:";
		Date d = new Date();
		// The formatter is created once and reused for every entry.
		if (sdf == null)
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(d);
		switch (type) {
		case TYPE_ERR:
			types = "ERROR--";
			color = "red";
			break;
		case TYPE_DEBUG:
			types = "DEBUG--";
			color = "green";
			break;
		case TYPE_LOG:
			types = "LOGGG--";
			break;
		}

		// Example: type TYPE_ERR with content "x" gives a red font tag around "ERROR--", the
		// formatted date, "-- :" and "x". An unknown type keeps the "LOGGG--:" label.
		return "<font color=" + color + ">" + types + date + "-- :" + content
				+ "</font>";

	}
}
