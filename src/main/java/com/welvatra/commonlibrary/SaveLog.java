/*
 * Appends timestamped, color-coded HTML log lines to one file per app in a Log folder on external
 * storage. The Throwable overload flattens the stack trace into HTML and hands it to the String
 * overload. That overload opens the file on first use and keeps its writer in static fields until
 * close() releases them. Every method locks the class, so entries from different threads never
 * interleave.
 */
package com.welvatra.commonlibrary;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveLog {
	public static final int TYPE_ERR = 0;
	public static final int TYPE_LOG = 1;
	public static final int TYPE_DEBUG = 2;
	static FileOutputStream fos=null;
	static BufferedWriter bw=null;
	static SimpleDateFormat sdf=null;

	public static synchronized void savelog(Context context, int type,Throwable e) {
		
		StackTraceElement[] el = e.getStackTrace();
		String body = e.getMessage() + "  " + e.getLocalizedMessage() + "<br>";
		for (int i = 0; i < el.length; ++i) {
			body += "类 ："+el[i].getClassName() + "<br>";
			body += "方法 ："+el[i].getMethodName() + "<br>";
			body += "行 ："+el[i].getLineNumber() + "<br>";
			body += "文件 ："+el[i].getFileName() + "<br>";
		}
		
		savelog(context,type, body);
	}


	public static synchronized void savelog(Context context, int type, String log) {
		try {
			// Opened once and reused; append mode keeps earlier entries when a call after close()
			// reopens the file.
			if(bw==null){
				File tfile=new File(Environment.getExternalStorageDirectory()+File.separator+"Log");
				// A plain file standing where the folder should be is deleted so that mkdirs can
				// create the directory.
				if(!tfile.exists()||!tfile.isDirectory()){
					tfile.delete();
					tfile.mkdirs();
				}
				String appname= context.getPackageName()+context.getApplicationInfo().loadLabel(context.getPackageManager());
				
				String sfile=tfile.getPath()+File.separator+appname+".html";
				fos = new FileOutputStream(sfile,true);
				bw=new BufferedWriter(new OutputStreamWriter(fos));
			}
			bw.write(Wrap(type,log)+"<br>");
			// Flushed after each entry so it reaches the file even if close() never runs.
			bw.flush();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void close() {
		try {
			if(bw!=null)
			bw.close();
			if(fos!=null){
				fos.close();}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			bw=null;
			fos=null;
			
		}
	}

	private static synchronized String Wrap(int type, String body) {
		String color = "black";
		String stype = "LOGGG--:";

		Date timeNow = new Date();
		if(sdf==null)
			sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String timestr=sdf.format(timeNow);
		// Any other type keeps the black default and the LOGGG--: label.
		switch (type) {
		case TYPE_ERR:
			stype = "ERROR--";
			color = "red";
			break;
		case TYPE_DEBUG:
			stype = "DEBUG--";
			color = "green";
			break;
		case TYPE_LOG:
			stype = "LOGGG--";
			break;
		}

		return "<font color=" + color + ">"
				+ stype +timestr+"-- :"
				+ body + "</font>";
	}
}
