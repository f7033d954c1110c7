/*
 * Fetches an init JSON from the URL built by UrlDataUtil, parses it into static fields of
 * Version_Constant and then signals the caller's handler with message 17; it also downloads an APK
 * to a file on a background thread. ShenfeninitLoc runs initData once straight away and again each
 * time NewLocationInfo reports message 17 or 18, each run on a new thread. alert posts a system
 * notification through the static context, which only the two-argument constructor sets, so that
 * constructor must run first. getServerVersionInfo is static and does not use instance state.
 */
package com.welvatra.versionalert.copy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.versionalert.R;
import com.google.gson.Gson;
import com.welvatra.versionalert.constant.Version_Constant;
import com.welvatra.versionalert.entity.Data;
import com.welvatra.versionalert.entity.FirstData;
import com.welvatra.versionalert.entity.SecondData;
import com.welvatra.versionalert.entity.Version;
import com.welvatra.versionalert.service.NetworkToolUtil;
import com.welvatra.versionalert.service.NewLocationInfo;
import com.welvatra.versionalert.service.ParseJsonUtil;
import com.welvatra.versionalert.tool.UrlDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VersionUpdateUtils {
	private String TAG = "INIT_DATA_INTERFACE";
	private Context ac;
	private Handler handler1;
	private ProgressDialog pBar;
	/**
	 * Static, so it is shared by all instances; it is set only by the (Context, Version)
	 * constructor and read by alert, which needs it set.
	 */
	private static Context context;
	
	public VersionUpdateUtils(){
		
	}
	/**
	 * The Version argument is not stored; this form differs from the one-argument constructor only
	 * by also setting the static context.
	 */
	public VersionUpdateUtils(Context ac, Version version) {
		handler1 = new Handler();
		this.ac = ac;
		context = ac;
	}
	public VersionUpdateUtils(Context ac) {
		handler1 = new Handler();
		this.ac = ac;
	}
	
	public void ShenfeninitLoc(final String channel, final String versionNo, final Handler idhander ) {
		 // This handler is bound to the calling thread, which therefore needs a Looper;
		 // NewLocationInfo delivers its messages here.
		 Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Codes 17 and 18 both start a fresh initData run, so the init request can
					// repeat after the first, immediate run below.
					if (msg.what == 17) {
							mthread(channel, idhander);
					}
					
					 if (msg.what == 18 ) {
						 mthread(channel, idhander);
					}
				};
			};
		NewLocationInfo locationInfo = new NewLocationInfo(this.ac, handler);
		locationInfo.init();
		mthread(channel, idhander);
	}
	/**
	 * initData does network I/O, so it runs on a new thread; a JSONException ends that run after
	 * being printed, before message 17 is sent.
	 */
	private void mthread(final String channel, final Handler idhander ) {
		new Thread() {
			@Override
			public void run() {
				try {
					initData(channel, idhander);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public void initData(String channel, Handler idhander ) throws JSONException{
		UrlDataUtil urldata=new UrlDataUtil(this.ac,channel);// 获得接口地址
		String initurl=urldata.getUrl();//初始化url
		// A null response skips all parsing but still reaches message 17 at the end, so the caller
		// is signalled on a failed fetch too.
		String first_json = NetworkToolUtil.getHttpUrlConnData(initurl);
		Log.e("VersionUpdateUtils====", "init json-->"
				+ first_json);
		if(first_json != null){
			JSONObject initJO = (JSONObject) new JSONTokener(first_json)
			.nextValue();
		// getString throws JSONException when status is missing, which aborts the method before
		// the handler message.
		final String state = initJO.getString("status");
		if ("1".equals(state)) {
			Version_Constant.Identification ="授权成功";
			Log.e("授权成功", Version_Constant.Identification);
			// A literal empty data array means there is no payload, so parsing is skipped;
			// otherwise the whole response is mapped to FirstData.
			if (first_json.lastIndexOf("\"data\":[]") == -1) {
				 FirstData firstData =  (FirstData) ParseJsonUtil.fromJson(first_json,  FirstData.class);
				Version_Constant.firstData = firstData;
				Version_Constant.noFeePrice = firstData.getData().getShip_fee();
				if( firstData != null ){
					Data data = firstData.getData();
					if( data != null ){
						// The inner data is JSON carried as an escaped string; removing every
						// backslash turns {\"a\":1} into {"a":1} before it is parsed as
						// SecondData.
						String str_data = data.getData();
						str_data = str_data.replace("\\", "" );//第二层去掉反斜杠
						System.out.println( "替换反斜杠后---str--" + str_data );
						if( str_data != null && !"".equals(str_data) ){
							SecondData secondData =  (SecondData) ParseJsonUtil.fromJson(str_data,  SecondData.class);
							 Version_Constant.secondData = secondData;
						}
					}
					
				}
			} 
			
		} else {
			Version_Constant.Identification = "授权失败";
			Log.e("授权失败", Version_Constant.Identification);
		}
		}
		
		// Sent whenever the method gets this far without an exception, whatever the status value
		// or parse outcome.
		if(idhander!=null){
			idhander.sendEmptyMessage(17);
		}
		
	}
	
	/**
	 * 对外提供提示信息
	 * */	 
	public void alert(String title,String describe,Intent intent){
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification n ; 
		// An explicit iconid takes precedence; zero falls back to the icon chosen from APPNAME.
		if(Version_Constant.iconid != 0){
			n  = new Notification(Version_Constant.iconid,title,System.currentTimeMillis());
		}else{
			n  = new Notification(getAppIcon(Version_Constant.APPNAME),title,System.currentTimeMillis());
		}
		// AUTO_CANCEL removes the notification when it is tapped; sound and vibration use the
		// device defaults.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// R.string.app_name serves as both the request code and the notification id, so each new
		// alert replaces the previous one, and FLAG_UPDATE_CURRENT puts the new intent's extras
		// into the existing pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// recoverBuilder keeps the icon, ticker and flags set above, while the builder adds the
		// title, text and tap intent.
		n = Notification.Builder.recoverBuilder(context, n).setContentTitle(title).setContentText(describe).setContentIntent(contentIntent).build();
		nm.notify(R.string.app_name, n);
	}
	public int getAppIcon(String app){
		// Unknown or null names keep this default; matches are exact and case-sensitive.
		int icon = R.drawable.about9;
		if("ucai".equals(app)){
			icon = R.drawable.ucai;
		}else if("ucweather".equals(app)){
			icon = R.drawable.ucweather;
		}else if("springcity".equals(app)){
			icon = R.drawable.springcity;
		}else if("sd10art".equals(app)){
			icon = R.drawable.sd10art;
		}else if("sduman".equals(app)){
			icon = R.drawable.sduman;
		}else if("ucbook".equals(app)){
			icon = R.drawable.ucbook;
		}else if("uctrain".equals(app)){
			icon = R.drawable.uctrain;
		}else if("shandong".equals(app)){
			icon = R.drawable.shandong;
		}
		return icon;
		
	}
	
	public void download(String url, String filepath,Handler handler) {
		// Copied into final locals so the anonymous Thread can read them.
		final String middleUrl = url;
		final String middlePath=filepath;
		final Handler middleHandler=handler;
		// Runs off the calling thread because the HTTP request blocks; the boolean result is
		// dropped, so only the handler's message 97 reports completion.
		new Thread() {
			@Override
			public void run() {
				Log.e("进入下载了", "引用初始化组件");
				retrieveApkFromNet(middleUrl,middlePath,middleHandler);
				super.run();
			}
		}.start();
	}
	public void download(String url, String filepath) {
		final String middleUrl = url;
		final String middlePath=filepath;
		new Thread() {
			@Override
			public void run() {
				Log.e("进入下载了", "引用初始化组件");
				retrieveApkFromNet(middleUrl,middlePath);
				super.run();
			}
		}.start();
	}
	
	/**
	 * 下载apk
	 * @param strurl
	 * @param filename
	 * @return
	 */
	  public boolean retrieveApkFromNet(String strurl,String filename){
	      // Streams the response body into filename, creating parent directories if needed;
	      // FileOutputStream truncates an existing file. Returns true only when no exception
	      // occurred, and every exception is logged and then swallowed.
	      boolean bRet=false;
	      HttpClient client=new DefaultHttpClient();
	      HttpGet get=new HttpGet(strurl);
	      try{
	          HttpResponse response=client.execute(get);
	          HttpEntity entity=response.getEntity();
	          InputStream is=entity.getContent();
	          FileOutputStream fileOutputStream=null;
	          if (is!=null){
	              File file=new File(filename);
	              if(!file.getParentFile().exists()){
	            	  file.getParentFile().mkdirs();
	              }
	              if(!file.exists()){
	            	  file.createNewFile();
	              }
	              fileOutputStream=new FileOutputStream(file);
	              byte[] buf=new byte[1024];
	              int ch=-1;
	              // read returns -1 at end of stream, and each write copies exactly the ch bytes
	              // just read; for example, a 2500-byte body is written as 1024, 1024 and then 452
	              // bytes.
	              while((ch=is.read(buf))!=-1){
	                  fileOutputStream.write(buf ,0,ch);
	              }
	          }
	          fileOutputStream.flush();
	          if (fileOutputStream!=null){
	              fileOutputStream.close();
	          }
	          bRet=true;
	      }catch (ClientProtocolException e) {
	    	  Log.e("ClientProtocolException e", e.getMessage());
	            e.printStackTrace();
	            System.out.println("下载异常1ClientProtocolException");
		  }catch (Exception e) {
			  e.printStackTrace();
			  Log.e("Exception e", e.getMessage());
			  System.out.println("下载异常2Exception");
		  }
		  System.out.println("下载方法执行完");
	     return bRet;
	  }
	  
	/**
	 * 下载apk
	 * @param strurl:下载url
	 * @param filename:下载完保存路径
	 * @param mhandler
	 * @return
	 */
	 public boolean retrieveApkFromNet(String strurl,String filename,Handler mhandler){
		 Log.e("下载方法下载apk url=====", strurl+"");
	     // Performs the same download as the two-argument version, then notifies mhandler.
	     boolean bRet=false;
	     HttpClient client=new DefaultHttpClient();
	     HttpGet get=new HttpGet(strurl);
	     try{
	         HttpResponse response=client.execute(get);
	         HttpEntity entity=response.getEntity();
	         InputStream is=entity.getContent();
	         FileOutputStream fileOutputStream=null;
	         if (is!=null){
	             File file=new File(filename);
	             if(!file.getParentFile().exists()){
	           	  file.getParentFile().mkdirs();
	             }
	             if(!file.exists()){
	           	  file.createNewFile();
	             }
	             fileOutputStream=new FileOutputStream(file);
	             byte[] buf=new byte[1024];
	             int ch=-1;
	             while((ch=is.read(buf))!=-1){
	                 fileOutputStream.write(buf ,0,ch);
	             }
	         }
	         fileOutputStream.flush();
	         if (fileOutputStream!=null){
	             fileOutputStream.close();
	         }
	         bRet=true;
	     }catch (ClientProtocolException e) {
	   	  Log.e("ClientProtocolException e", e.getMessage());
	           e.printStackTrace();
	           System.out.println("下载异常1ClientProtocolException");
		 }catch (Exception e) {
			 e.printStackTrace();
			 Log.e("Exception e", e.getMessage());
			 System.out.println("下载异常2Exception");
		 }
	  System.out.println("下载方法执行完");
	  // Sent after a success and after a caught failure alike, so receivers cannot treat it as
	  // success; the return value tells them apart.
	  mhandler.sendEmptyMessage(97);
	  return bRet;
	 }
	 
	 /**** 
	  * 获得服务器端的版本信息 
	  * @return Version 
	  */  
	 public static Version getServerVersionInfo(String versionUrl) {  
	   
	     Version version = null ;
	     try {  
	    	 // A null response makes trim throw, and the catch turns that into a null result.
	    	 String verjson = NetworkToolUtil.getHttpUrlConnData(versionUrl);
			  // Removes one leading [ and one trailing ], so a one-element array such as [{...}]
			  // becomes a single object that Gson can map to Version.
			  verjson = verjson.trim().replaceAll("^\\[|\\]$", "");
			  Log.e("vison===", "===="+verjson);
			  Gson gson=new Gson();
			  version = gson.fromJson(verjson, Version.class);
			  
	     } catch (Exception e) {  
	    	 e.printStackTrace();
	    	 version = null ;
	     }  
	     return version ;  
	 }  
	 

}
