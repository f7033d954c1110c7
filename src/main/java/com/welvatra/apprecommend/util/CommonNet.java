/*
 * Network helpers: a connectivity check, a no-network dialog that can open wireless settings, a
 * blocking HTTP GET to a string, and image loading. setBackgroundDrawable encodes the URL, shows a
 * cached drawable if one is still alive, and starts a thread that downloads and downsamples
 * through compress. A Handler then caches the result and sets it on the view. The cache is a
 * static map shared by every instance.
 */
package com.welvatra.apprecommend.util;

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
	 * Soft references let the garbage collector drop cached drawables under memory pressure, so a
	 * present key can still yield null.
	 */
	private static Map<String, SoftReference<BitmapDrawable>> imgs = new HashMap<String, SoftReference<BitmapDrawable>>();

	private String urls = "";

	/**
	 * 检查用户是否联网
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkNet(Activity activity) {
		boolean netState = false;
		ConnectivityManager conManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conManager.getActiveNetworkInfo();
		if (info != null) {
			netState = info.isAvailable();
		}
		return netState;
	}

	/**
	 * 系统警告框
	 * 
	 * @param activity
	 */
	public static void onCreateDialog(final Activity activity) {
		if (!activity.isFinishing()) {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle("温馨提示");
			dlg.setMessage("未连接到互联网，因此无法访问网络服务，请检查网络连接设置");
			dlg.setButton("进入网络设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							activity.startActivity(intent);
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

	/**
	 * 将流转化成字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String getStrByInputStream(InputStream is) {
		String str = null;
		int len = -1;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		try {
			while ((len = is.read(buffer)) != -1) {
				sb.write(buffer, 0, len);
			}
			// toString() decodes with the platform default charset; the stream is left open for
			// the caller to close, and an IOException yields null.
			str = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 得到响应的内容 ，返回字符串
	 * 
	 * @param url
	 * @return
	 */
	public static String getResponseContent(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		String result;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();
			result = getStrByInputStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing entity, gives null; the connection manager is shut
			// down either way.
			result = null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 将路径转化为图片，并且通过设置压缩的比例压缩图片
	 * 
	 * @param url
	 * @return
	 */
	public BitmapDrawable compress(String url, int w, int h) {
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size and decodeStream returns no bitmap, so the
			// stream is opened a second time for the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = new URL(url).openStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}

			int width = options.outWidth;
			int height = options.outHeight;
			int temp = width < height ? width : height;
			int temp1 = w < h ? w : h;
			int scale = 1;
			// Doubles the sample size while half the smaller image side stays at or above the
			// smaller target side. For an 800x600 image and a 100x80 target: 600 to 300 (scale 2),
			// then 150 (scale 4), then 75 is below 80, so scale is 4 and the result is about
			// 200x150.
			while (true) {
				if ((temp / 2) < temp1)
					break;
				temp /= 2;
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = scale;
			in = new URL(url).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in, null, opt);
			} finally {
				in.close();
			}
			return new BitmapDrawable(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 加载用户图片资源
	 * 
	 * @param url
	 * @param imageView
	 */
	public void setBackgroundDrawable(String url, final View imageView,
			final int newWidth, final int newHeight, final int biaozhi) {
		this.urls = "";
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			int I = c;
			String tmp = "" + c;
			// Characters with codes from 19968 upward are URL-encoded one by one; all others are
			// copied as they are.
			if (I >= 19968 && I <= 171941) {
				tmp = URLEncoder.encode(tmp);
			}
			this.urls += tmp;
		}
		final String urls = this.urls;
		// Width and height are joined as digits, so 80 and 60 give the key suffix 8060.
		final String flag = "" + newWidth + newHeight;
		// The get() check covers cleared references and null drawables stored after a failed
		// download. A hit is shown at once, but the download below still runs.
		if (imgs.containsKey(urls + flag) && imgs.get(urls + flag).get() != null)
			imageView.setBackgroundDrawable(imgs.get(urls + flag).get());
		// The no-argument Handler binds to the calling thread's Looper, so this method must be
		// called from a thread that has one, such as the UI thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 18) {
					BitmapDrawable drawable = (BitmapDrawable) msg.obj;
					SoftReference<BitmapDrawable> drawables = new SoftReference<BitmapDrawable>(
							drawable);
					imgs.put(urls + flag, drawables);
					if (drawable != null) {
						// biaozhi 1 sets the drawable as the image, which needs the view to be an
						// ImageView; any other value sets the background.
						if (biaozhi == 1) {
							((ImageView) imageView).setImageDrawable(drawable);
						} else {
							imageView.setBackgroundDrawable(drawable);
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {
			public void run() {
				BitmapDrawable img = compress(urls, newWidth, newHeight);
				Message msg = handler.obtainMessage();
				msg.what = 18;
				msg.obj = img;
				handler.sendMessage(msg);
				super.run();
			}
		}.start();
	}
}
