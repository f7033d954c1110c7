/*
 * Builds a share request for a share screen in this app's package and starts it. Each of the three
 * share methods first checks that the sina and tencent key/secret values are non-empty. It then
 * writes a bitmap to share.png at the root of external storage and starts
 * com.share.ui.ShareMainActivity with the text, that file path, the keys, a title and weixin_appid
 * as extras. The methods differ in where the bitmap comes from: the app's launcher icon, a given
 * drawable resource, or decoded bytes that fall back to the app icon. They also differ in the
 * title. The target gets the image only as a file path, so savePic runs before startActivity.
 */
package com.welvatra.moreset.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import com.welvatra.moreset.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 分享工具类
 * 分享调用该方法可实现三种授权分享：新浪微博、腾讯微博、微信
 * 此方法为调用分享模块的统一入口
 */
public class ShareUtil {
	public static void share(Activity ac, String shareText,
			String sina_app_key, String sina_app_secret,
			String tencent_app_key, String tencent_app_secret,String weixin_appid) {
		// All four sina and tencent values must be non-null and non-empty. weixin_appid is not
		// checked and is passed on as given. If the check fails, nothing is written and only a
		// toast is shown.
		if (sina_app_key != null && !"".equals(sina_app_key)
				&& sina_app_secret != null && !"".equals(sina_app_secret)
				&& tencent_app_key != null && !"".equals(tencent_app_key)
				&& tencent_app_secret != null && !"".equals(tencent_app_secret)) {
			// All three share methods use this same fixed path, so each call overwrites the image
			// left by the previous one.
			String imagefile = Environment.getExternalStorageDirectory()
					.getPath() + "/" + "share.png";
			PackageManager pm = ac.getPackageManager();
			try {
				// Looks up this app's own package to get its launcher icon. NameNotFoundException
				// is only logged; the intent is then still sent with the path, even though this
				// call wrote nothing to it.
				PackageInfo info = ac.getPackageManager().getPackageInfo(
						ac.getPackageName(), 0);
				if (info != null) {
					ApplicationInfo aif = info.applicationInfo;
					Drawable drawable = pm.getApplicationIcon(aif);
					BitmapDrawable bd = (BitmapDrawable) drawable;
					Bitmap bitmap = bd.getBitmap();
					savePic(bitmap, imagefile);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			// Explicit intent by class name within this app's own package, so the target activity
			// must be declared in this app's manifest.
			intent.setClassName(ac.getPackageName(),"com.share.ui.ShareMainActivity");

			// These string keys carry the values to the target activity, and the same names are
			// used in all three share methods.
			intent.putExtra("Etext", shareText);
			intent.putExtra("file", imagefile);
			
			intent.putExtra("SINA_APP_KEY", sina_app_key);
			intent.putExtra("SINA_APP_SECRET", sina_app_secret);
			intent.putExtra("TENCENT_APP_KEY", tencent_app_key);
			intent.putExtra("TENCENT_APP_SECRET", tencent_app_secret);
			intent.putExtra("SHARE_TITLE","软件分享");
			intent.putExtra("WEIXIN_APPID", weixin_appid);
			System.out.println("ShareUtil = ="+weixin_appid);
			ac.startActivity(intent);
			// Called right after startActivity so that the default transition is replaced by the
			// in_from_right/out_to_left animations.
			ac.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		} else
			Toast.makeText(ac, "该功能暂不可用", 500).show();
	}

	/** 使用指定图标资源进行分享的调用方法 ****/
	public static void share2d(Activity ac, String shareText,
			String sina_app_key, String sina_app_secret,
			String tencent_app_key, String tencent_app_secret,String weixin_appid,int icon_id) {
		if (sina_app_key != null && !"".equals(sina_app_key)
				&& sina_app_secret != null && !"".equals(sina_app_secret)
				&& tencent_app_key != null && !"".equals(tencent_app_key)
				&& tencent_app_secret != null && !"".equals(tencent_app_secret)) {
			String imagefile = Environment.getExternalStorageDirectory()
					.getPath() + "/" + "share.png";
			// Unlike share, the image comes from the drawable resource icon_id, so no package
			// lookup is needed.
			Drawable drawable = ac.getResources().getDrawable(icon_id);
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bitmap = bd.getBitmap();
			savePic(bitmap, imagefile);

			Intent intent = new Intent();
			intent.setClassName(ac.getPackageName(),"com.share.ui.ShareMainActivity");
			intent.putExtra("Etext", shareText);
			intent.putExtra("file", imagefile);
			
			intent.putExtra("SINA_APP_KEY", sina_app_key);
			intent.putExtra("SINA_APP_SECRET", sina_app_secret);
			intent.putExtra("TENCENT_APP_KEY", tencent_app_key);
			intent.putExtra("TENCENT_APP_SECRET", tencent_app_secret);
			intent.putExtra("SHARE_TITLE","软件分享");
			intent.putExtra("WEIXIN_APPID", weixin_appid);
			System.out.println("ShareUtil = ="+weixin_appid);
			ac.startActivity(intent);
			ac.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		} else
			Toast.makeText(ac, "该功能暂不可用", 500).show();
	}
	
	 /**调用从字节流截图分享的方法****/
	public static void shareProduct(Activity ac, byte[] bis, String shareText,
			String sina_app_key, String sina_app_secret,
			String tencent_app_key, String tencent_app_secret,String weixin_appid) {
		if (sina_app_key != null && !"".equals(sina_app_key)
				&& sina_app_secret != null && !"".equals(sina_app_secret)
				&& tencent_app_key != null && !"".equals(tencent_app_key)
				&& tencent_app_secret != null && !"".equals(tencent_app_secret)) {
			String imagefile = Environment.getExternalStorageDirectory()
					.getPath() + "/" + "share.png";
			// Decoded bytes take priority. When bis is null or cannot be decoded, BytesToBitmap
			// returns null and the app icon is used instead, as in share.
			Bitmap bitmap = BytesToBitmap(bis);
			if (bitmap == null) {
				PackageManager pm = ac.getPackageManager();
				try {
					PackageInfo info = ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0);
					if (info != null) {
						ApplicationInfo aif = info.applicationInfo;
						Drawable drawable = pm.getApplicationIcon(aif);
						BitmapDrawable bd = (BitmapDrawable) drawable;
						bitmap = bd.getBitmap();
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			savePic(bitmap, imagefile);

			Intent intent = new Intent();
			intent.setClassName(ac.getPackageName(),"com.share.ui.ShareMainActivity");
			intent.putExtra("Etext", shareText);
			intent.putExtra("file", imagefile);
			
			intent.putExtra("SINA_APP_KEY", sina_app_key);
			intent.putExtra("SINA_APP_SECRET", sina_app_secret);
			intent.putExtra("TENCENT_APP_KEY", tencent_app_key);
			intent.putExtra("TENCENT_APP_SECRET", tencent_app_secret);
			// This title value is the only extra that differs from the other two share methods.
			intent.putExtra("SHARE_TITLE","产品分享");
			intent.putExtra("WEIXIN_APPID", weixin_appid);
			System.out.println("ShareUtil = ="+weixin_appid);
			ac.startActivity(intent);
			ac.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		} else
			Toast.makeText(ac, "该功能暂不可用", 500).show();
	}

	/**
	 * Returns null for a null array. Otherwise it returns BitmapFactory.decodeByteArray's result,
	 * which is also null when the bytes are not a decodable image.
	 */
	public static Bitmap BytesToBitmap(byte[] bis) {
		Bitmap bitmap = null;
		if (bis != null) {
			System.out.println("-------CameraDemo bis length=" + bis.length);
			bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		}
		return bitmap;
	}

	/**
	 * Creates the file if it is missing, then writes the bitmap as PNG; FileOutputStream's
	 * overwrite mode replaces any earlier content. The quality value 90 is ignored for lossless
	 * PNG. Exceptions are only logged, so callers cannot tell whether the file was written.
	 */
	public static void savePic(Bitmap b, String strFileName) {
		File imagFile = new File(strFileName);
		try {
			imagFile.createNewFile();

			OutputStream fos = new FileOutputStream(imagFile);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
