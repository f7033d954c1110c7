package com.welvatra.apprecommend.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.welvatra.apprecommend.util.CommonNet;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the apps' icons off the UI thread with CommonNet and keeps them by URL.
 */
public class AsyncImageLoader {
	private static Map<String, SoftReference<Drawable>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	/**
	 * Returns the icon when it is cached; else null, and imageCallback gets it on the UI thread
	 * once loaded (null if it could not be).
	 */
	public Drawable loadDrawable(final Activity activity, final String imageUrl,
			final ImageCallback imageCallback) {
		SoftReference<Drawable> cached = imageCache.get(imageUrl);
		if (cached != null && cached.get() != null) {
			return cached.get();
		}
		new Thread() {
			public void run() {
				final Drawable drawable = new CommonNet().compress(imageUrl, 72, 72);
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
