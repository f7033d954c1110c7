/*
 * Network helpers: a connectivity check with a settings dialog, a blocking HTTP GET that returns
 * the body as a string, and asynchronous image loading. setBackgroundDrawable URL-encodes the
 * address and checks a soft-reference cache keyed by address and size. It then downloads on a new
 * thread through compress, which samples the image down. A Handler receives the result, caches it
 * and sets it on the view.
 */
package com.welvatra.mycollection.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommonNet {
	/**
	 * 检测网络
	 */
	public static boolean checkNet(Activity activity) {
		ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			// 未检测到网络
			return false;
		}
		return networkInfo.isAvailable();
	}

	/**
	 * 未检测到网络对话框
	 */
	public static void onCreateDialog(Activity activity) {

        if (!activity.isFinishing()){
            final AlertDialog dlg;
            dlg = new AlertDialog.Builder(activity).create();
            dlg.setTitle("温馨提示");
            dlg.setMessage("未连接到互联网，因此无法访问网络服务，请检查网络连接设置");
            dlg.setButton("进入网络设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 进入网络设置
                    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    dlg.cancel();
                }
            });
            dlg.setButton2("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dlg.cancel();
                }
            });
            dlg.show();

        }
	}

	/**
	 * 将输入流读取为字符串
	 * @param is 输入流
	  */
	public static String getStrByInputStream(InputStream is)
	{
		try {
			// Reads 1024-byte chunks until read returns -1, then decodes all collected bytes with
			// the platform default charset; an IOException yields null.
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			byte[] bs = new byte[1024];
			int len = -1;
			while (true) {
				len = is.read(bs);
				if (len == -1) {
					break;
				}
				sb.write(bs, 0, len);
			}
			return sb.toString();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;
	}

    /**
     * 访问链接,返回网络请求的值
     * @param urlStr
     * @return
     */
	public static String getResponseContent(String urlStr) {
		
		// Returns the body string, or null on any exception. The finally block shuts the
		// connection manager down on both paths, so each call builds a fresh client.
		final HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlStr);
		HttpEntity entity;
		try {
			HttpResponse response = httpClient.execute(httpGet);
			entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			String responseInfo = getStrByInputStream(inputStream);
			inputStream.close();
			return responseInfo;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	public  BitmapDrawable compress(String url,int w,int h) {
		BitmapDrawable db=null;
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=true;  
			// The first pass decodes only the bounds to learn the size, so the stream has to be
			// opened again for the real decode.
			InputStream boundsIs = new URL(url).openStream();
			BitmapFactory.decodeStream(boundsIs, null, options);
			boundsIs.close();
			int width=options.outWidth;
			int height=options.outHeight;
			int beWidth=w;
			int beHeight=h;
			int be=1;  
			// 取图片与目标尺寸的较短边计算缩放比例
			int temp;
			if(width<height){
				temp=width;
			}else{
				temp=height;
			}
			int beTemp;
			if(beWidth<beHeight){
				beTemp=beWidth;
			}else{
				beTemp=beHeight;
			}
			// Halves the shorter image side while half of it still reaches the shorter target
			// side, doubling the sample size each time. Example: 1000x800 scaled to 200x300 gives
			// temp 800 and beTemp 200, then temp 400 with be 2, then temp 200 with be 4, and the
			// loop stops because 100 < 200.
			while(temp/2>=beTemp){
				temp/=2;
				be*=2;  
			}
			options.inJustDecodeBounds=false;
			BitmapFactory.Options opt=new BitmapFactory.Options();
			opt.inSampleSize=be;
			InputStream bitmapIs = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs, null, opt); 
			bitmapIs.close();
			db = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			// Any download or decode failure is printed and null is returned.
			e.printStackTrace();
		}
		return db;
	}
	/** 用来存储图片的引用，防止图片被回收    */
	private  static Map<String, SoftReference<BitmapDrawable>> imgs = new HashMap<String, SoftReference<BitmapDrawable>>();
	public void setBackgroundDrawable(final String url, final View imageView,final int newWidth,final int newHeight,final int biaozhi) {
		String urls="";
		// Characters whose code lies between 19968 and 171941 are URL-encoded one at a time; all
		// others are copied unchanged.
		for (int i = 0; i < url.length(); i++) {
			char ch=url.charAt(i);
			String step = ch+"";
			int  code= ch;
			if(code>=19968&&code<=171941){
				step=URLEncoder.encode(step);}
			urls=urls+step;
		}
		final String key = urls;
		// Width and height are joined without a separator, e.g. 200 and 300 give "200300".
		final String flag = newWidth + "" + newHeight;
        //从缓存中获取
		if (imgs.containsKey(urls + flag)) {
			// A cache hit sets the background at once, yet the download below still runs and
			// replaces it.
			if (imgs.get(urls + flag).get() != null) {
				BitmapDrawable db = imgs.get(urls + flag).get();
				imageView.setBackgroundDrawable(db);
			}
		}
         
		// The Handler is created on the calling thread, so this method must run on a thread with a
		// Looper, normally the UI thread, which is where handleMessage runs.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 18) {
					BitmapDrawable   resultDb = (BitmapDrawable) msg.obj;
					SoftReference<BitmapDrawable> srb = new SoftReference<BitmapDrawable>(resultDb);
					// The soft reference is stored even when the download returned null.
					imgs.put(key + flag, srb);
					if (resultDb != null) {
						// biaozhi 1 requires an ImageView and sets its image; any other value sets
						// the background.
						if (biaozhi == 1) {
							((ImageView) imageView).setImageDrawable(resultDb);
						} else {
							imageView.setBackgroundDrawable(resultDb);
						}
					}
				}

				super.handleMessage(msg);
			}
		};	
		new Thread(){
			@Override
			public void run() {
				BitmapDrawable resultDb=compress(key,newWidth,newHeight);
				Message msg = handler.obtainMessage();
				msg.what = 18;
				msg.obj = resultDb;
				handler.sendMessage(msg);
				super.run();
			}

		}.start();
		}

}
