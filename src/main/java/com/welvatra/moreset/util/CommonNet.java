/*
 * Network and image helpers: a connectivity check with a settings dialog, a blocking HTTP GET that
 * reads the whole body into a string, and image loading. The image loader decodes a remote image
 * at a reduced sample size on a worker thread, then applies it to a view on the handler's thread.
 * Decoded drawables go into a static map of soft references keyed by the encoded URL plus the
 * requested size, so the garbage collector may drop them under memory pressure.
 */
package com.welvatra.moreset.util;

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
	 * Shared by all instances and written only from the handler callback in setBackgroundDrawable.
	 */
	private static Map<String, SoftReference<BitmapDrawable>> imgs = new HashMap<String, SoftReference<BitmapDrawable>>();

	// 判断是否有网络
	public static boolean checkNet(Activity activity) {
		boolean netState = false;
		ConnectivityManager conManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conManager.getActiveNetworkInfo();
		if (info != null)
			netState = info.isAvailable();
		return netState;
	}

	// 设置网络界面
	public static void onCreateDialog(final Activity activity) {
		if (!activity.isFinishing()) {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("未连接到互联网，因此无法访问网络服务，请检查网络连接设置");

			dlg.setButton("进入网络设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
					dlg.cancel();
				}
			});
			dlg.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dlg.cancel();
				}
			});
			dlg.show();
		}
	}

	// 将传过来的流 转成 字符串 返回
	public static String getStrByInputStream(InputStream in) {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int len = -1;
			byte[] buff = new byte[1024];
			while ((len = in.read(buff)) != -1) {
				sb.write(buff, 0, len);
			}

			// toString decodes the collected bytes with the platform default charset.
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O error returns null rather than partial content.
			return null;
		}
	}

	// 访问服务器
	public static String getResponseContent(String url) {
		// A new client per call; its connection manager is shut down in the finally block whether
		// the request succeeds or throws.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		String responseInfo = null;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();
			responseInfo = getStrByInputStream(in);
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a network error, makes the result null, so callers must
			// handle null.
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	return responseInfo;
	}
		// 压缩图片 
		public BitmapDrawable compress(String path,int compress_w,int compress_h){
			try {
				BitmapFactory.Options opts=new BitmapFactory.Options();
				// The first pass reads only the dimensions without allocating pixels; the stream
				// is then opened again for the real decode, so the image is downloaded twice.
				opts.inJustDecodeBounds=true;
				InputStream in=new URL(path).openStream();
				BitmapFactory.decodeStream(in,null,opts);
				in.close();
				int image_w=opts.outWidth;
				int image_h=opts.outHeight;
				int scale=1;
				int w=0;
				int h=0;
				// w becomes the smaller image side and h the smaller requested side.
				if (image_w < image_h) {
					w=image_w;
				}else {
					w=image_h;
				}
				if (compress_w<compress_h) {
					h=compress_w;
				}else {
					h=compress_h;
				}
				// Halves until another halving would drop below h. Example: image 1000x800,
				// request 200x300: w=800, h=200; 400>=200 gives w=400, scale 2; 200>=200 gives
				// w=200, scale 4; 100<200 stops, so inSampleSize is 4.
				while (true) {
					if (w/2>=h) {
						w/=2;
						scale*=2;
					}else {
						break;
					}
				}
				opts.inJustDecodeBounds=false;
				// A fresh Options object carries only the sample size; scale is always a power of
				// two.
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inSampleSize=scale;
				in=new URL(path).openStream();
				Bitmap bitmap=BitmapFactory.decodeStream(in, null, options);
				in.close();
				return new BitmapDrawable(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					return null;
				} catch (Exception e2) {
					
				}
			}
	        return null;
        
	} 
	
		// 异步加载图片并设置到控件
		public void setBackgroundDrawable(String url,final View imageView,final int newWidth,final int newHeight,final int biaozhi) {
			int i=0;
			String urls="";
			// Each char in the checked range is URL-encoded on its own and every other char is
			// copied unchanged, so slashes, colons and query characters keep their meaning.
			for(i=0;i<url.length();i++)
			{
				char s=url.charAt(i);
				String ss=""+s;
				int k=s; 
				// 中文字符需要编码
				if(k>=19968&&k<=171941)
				{
				     ss=URLEncoder.encode(ss);
				}
				urls+=ss;
			}
			final String key=urls;
			final String flag=""+newWidth+newHeight;
			    // A live cached drawable is set as the background at once; the download below
			    // still runs and applies its result again.
			    if (imgs.containsKey(urls+flag)&&imgs.get(urls+flag).get()!=null) {
			    	imageView.setBackgroundDrawable(imgs.get(urls+flag).get());
				}
				// new Handler() binds to the calling thread's looper, so this method must be
				// called from a thread with a looper, and the view is updated on that thread.
				final Handler handler=new Handler(){
					public void handleMessage(Message msg) {
						if (msg.what==18) {
							BitmapDrawable drawable=(BitmapDrawable) msg.obj;
							SoftReference<BitmapDrawable> drawables=new SoftReference<BitmapDrawable>(drawable);
							// Even a null result is stored in a soft reference; the cache lookup
							// treats a null referent as a miss.
							imgs.put(key+flag, drawables);
							if (drawable!=null) {
								// biaozhi 1 means the view is an ImageView and receives the image
								// as content; any other value sets it as the background.
								if (biaozhi==1) {
									((ImageView) imageView).setImageDrawable(drawable);
								}else {
									imageView.setBackgroundDrawable(drawable);
								}
							}		
						}
						super.handleMessage(msg);
					}
				};
				
				 new Thread(){
					public void run() {
						
						 // compress opens network streams, so it runs on this worker thread; its
						 // null result on failure is passed on to the handler.
						 BitmapDrawable drawable=compress(key, newWidth,newHeight);
						 Message msg=handler.obtainMessage();
						 msg.what=18;
						 msg.obj=drawable;
						 handler.sendMessage(msg);
					  super.run();
					}
				 }.start(); 
		}
}
