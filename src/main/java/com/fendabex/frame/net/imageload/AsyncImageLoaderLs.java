/*
 * Loads images for views in the background. loadDrawable returns a drawable from a soft-reference
 * memory cache, or on a miss records the URL's current view in dowsing and submits a Run task to
 * the executor. Each task uses an already saved file or downloads one through the Download
 * implementation, decodes it, and posts the result through a Handler to the BackCall. Pause and
 * Resume hold finished tasks before they post, and destroy cancels transfers, shuts the executor
 * down and clears both maps.
 */
package com.fendabex.frame.net.imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fendabex.frame.P;
import com.fendabex.frame.exception.FileDownloadException;
import com.fendabex.frame.exception.FileExistException;
import com.fendabex.frame.exception.NotHaveMemoryException;
import com.fendabex.frame.file.FileSystem;
import com.fendabex.frame.net.Download;
import com.fendabex.frame.task.StopAble;
import com.fendabex.frame.util.DrawableHelp;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步加载图片  
 * @Desc特色 ：自由的控制下载线程个数  比较自由的控制缓存
 */
public class AsyncImageLoaderLs {
	private  String dir;

	/**
	 * When false, decoded drawables are neither stored in nor looked up from imageCache.
	 */
	private boolean isUseImageCache = true;

	/**
	 * imageCache is a plain HashMap, so every access to it is made while holding this instance's
	 * lock.
	 */
	private synchronized void saveimageCache(String cacheKey, Drawable d) {
		if (isUseImageCache) {
			imageCache.put(cacheKey, new SoftReference<Drawable>(d));
		}
	}

	public void setisUseImageCache(boolean isUseImageCache) {
		this.isUseImageCache = isUseImageCache;
	}

	/**
	 * 删除缓存的图片
	 */
	public synchronized void clearImageCache() {
		Iterator<Map.Entry<String, SoftReference<Drawable>>> it = imageCache.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, SoftReference<Drawable>> e= it.next();
			e.getValue().clear();
		}
		imageCache.clear();
	}

	public final AtomicBoolean isPause = new AtomicBoolean(false);

	public void Pause(){
		isPause.set(true);
	}
	
	public void Resume(){
		synchronized (isPause) {
			isPause.set(false);
			isPause.notifyAll();
		}
	}

	/**
	 * Blocks a worker while paused; the flag is re-checked under the lock so a Resume between the
	 * two checks is not missed, and Resume's notifyAll wakes all waiters. An interrupt is caught
	 * and the task continues.
	 */
	private void waitFor(){
		if(isPause.get()){
			synchronized (isPause) {
				if(isPause.get()){
					try {
						isPause.wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Each Run captures this when it is created, so it must be set before loadDrawable; the
	 * handler calls it without a null check.
	 */
	BackCall mBackCall;

	public void setBackCall(BackCall mBackCall) {
		this.mBackCall = mBackCall;
	}

	private String urlToname(String url){
		String imagePath = url.replace("\\", "").replace("/", "");
		/** 下面主要是解决文件名太长 */
		int length = imagePath.length();
		int jie = 32;
		if (length > jie) {
			imagePath = imagePath.substring(length - jie);
		}
		return imagePath;
	}
	/**
	 * 取消下载图片
	 */
	public void destroy() {
		// The cast assumes the executor is an ExecutorService; otherwise the failure is swallowed.
		// Resume at the end releases any worker blocked in waitFor.
		stopAble.cancel();
		if(service!=null) {
			try {
				((ExecutorService)service).shutdownNow();
			} catch (Exception e) {
			}
		}
		clearImageCache();
		if(dowsing!=null) {
			dowsing.clear();
		}
		Resume();
	}
	/**
	 * True if the view registered for this URL is still the one the task started with.
	 */
	protected boolean isPost(String imageUrl, View view) {
		// dowsing holds the latest view passed to loadDrawable for a URL, so a repeated request
		// for the same URL makes this false for the earlier view.
		View insview = dowsing.get(imageUrl);
		return insview == view;
	}

	private StopAble stopAble = new StopAble.StopAbleImpl();
	private HashMap<String, SoftReference<Drawable>> imageCache;
	private Map<String, View> dowsing;
	private Download downloader;
	private Executor service;
	private Context context;
	private FileSystem.FileLocal fileLocal;
	public AsyncImageLoaderLs(Context context, Download loader,
			Executor services,FileSystem.FileLocal fileLocal,String downDir) {
		this.context = context;
		this.dir = downDir;
		imageCache = new HashMap<String, SoftReference<Drawable>>();// 缓存Image的SoftReference

		dowsing = Collections.synchronizedMap(new HashMap<String, View>());// dowsing 记录当前的view

		downloader = loader;

		this.service = services;
		this.fileLocal = fileLocal;
	}

	/**
	 * Runs on the executor for one URL and reaches the UI only through succeed or fail, each
	 * skipped once dowsing no longer holds the URL.
	 */
	private class Run implements Runnable {
		String imageUrl;
		 String picname;
		 String cacheKey;
		 int maxw;
		 int maxh;
		 BackCall mBackCall;
		 Drawable drawable;
		 View view;

		public Run(String imageUrl, String picname, String cacheKey,
				View view, int maxw, int maxh, Drawable drawable,
				BackCall mBackCall) {
			this.imageUrl = imageUrl;
			this.picname = picname;
			this.cacheKey = cacheKey;
			this.maxw = maxw;
			this.maxh = maxh;
			this.mBackCall = mBackCall;
			this.drawable = drawable;
			this.view = view;
		}

		@Override
		public void run() {
			if (picname != null) {
				// 首先从本地目录查找是否已存在 减少下载的时间和节省空间，提留用户体验
				String[] i= new String[1];		
				// A file already on disk is decoded without any network access, and i[0] is passed
				// on as the save path.
				Drawable locald= DrawableHelp.findDrawable(context, dir + File.separator + picname, i, maxw, maxh);
				if (locald != null) {
					saveimageCache(cacheKey, locald);
					if (dowsing.containsKey(imageUrl)) {
						succeed(locald, imageUrl, i[0], mBackCall);
					}
					return; // 返回
				}
			}
			boolean issuccess = false;
			String[] savepath = new String[1];
			// 下载图片
			try {
				// No progress listener is passed, and the shared stopAble lets destroy stop every
				// transfer at once.
				issuccess = downloader.download(imageUrl, fileLocal, dir, picname, savepath, null, stopAble);
			} catch (FileDownloadException e) {
				e.printStackTrace();
			} catch (IOException e) {
				try {
					new File(savepath[0]).delete();
				} catch (Exception e2) {
				}
				e.printStackTrace();
			} catch (NotHaveMemoryException e) {
				e.printStackTrace();
			} catch (FileExistException e) {
				// The existing file is deleted and the download is tried once more; this relies on
				// the downloader having filled savepath[0] before throwing.
				new File(savepath[0]).delete();
				try {
					issuccess = downloader.download(imageUrl, fileLocal, dir, picname, savepath, null, stopAble);
				} catch (Exception e2) {
					try {
						new File(savepath[0]).delete();
					} catch (Exception e3) {
					}
				}
			}
			if (issuccess) {
				// Waiting happens before decoding, so while paused each finished download keeps
				// its executor thread.
				waitFor();
				// 是否已经被post,必须等到图片下载成功或者失败为止才能情况dowsing的信息
				if (dowsing.containsKey(imageUrl)) {
					Drawable d = DrawableHelp.findDrawable(context,
							dir + File.separator + picname, null, maxw, maxh);
					saveimageCache(cacheKey, d);
					succeed(d, imageUrl, savepath[0], mBackCall);
				}
			} else {
				P.p("图片文件下载失败");
				if (dowsing.containsKey(imageUrl)) {
					fail(imageUrl, savepath[0], mBackCall);
				}
			}
		}
	}
	/**
	 * 
	 * @param imageUrl
	 *            图像url地址(作为key)
	 * @param view
	 * @param maxw
	 * @param maxh
	 */
	public Drawable loadDrawable(final String imageUrl, final View view,
			final int maxw, final int maxh) {
		Drawable d = null;
		String picname = null;
		String cacheKey = null;

		if (imageUrl == null || (imageUrl != null && imageUrl.length() == 0)) {
			return null;
		}
		picname = urlToname(imageUrl);
		// The memory-cache key joins dir and picname without a separator, unlike the file path Run
		// decodes.
		cacheKey = dir + picname;

		if (isUseImageCache) {
			SoftReference<Drawable> softReference;
			synchronized (this) { softReference = imageCache.get(cacheKey); }
			d = (softReference == null ? null : softReference.get());
			if (d != null) {
				return d; // 返回
			}
		}

		// A load already running for this URL is not started again; only the view is replaced, so
		// the result is reported once.
		if (dowsing.containsKey(imageUrl)) {
			dowsing.put(imageUrl, view);
			return d;
		}
		dowsing.put(imageUrl, view);
		// On a cache miss this returns null, and the drawable arrives later through
		// BackCall.succeed.
		service.execute(new Run(imageUrl, picname, cacheKey, view, maxw, maxh, d, mBackCall));
		return d;
	}

	class Result{
		public Drawable drawable;
		public String imageUrl;
		public BackCall imageCallback;
		public String savePath;
		public Result(Drawable drawable, String imageUrl, String savePath,
				BackCall imageCallback){
			this.drawable = drawable;
			this.imageUrl = imageUrl;
			this.imageCallback = imageCallback;
			this.savePath = savePath;
		}
	}

	private void succeed(Drawable d, String imageUrl, String savePath, BackCall mBackCall) {
		waitFor();
		Result result = new Result(d, imageUrl, savePath, mBackCall);
		// Results go through sHandler so BackCall runs on the thread whose Looper was current when
		// this loader was constructed.
		Message message = sHandler.obtainMessage(MESSAGE_POST_Succeed,result);
		sHandler.sendMessage(message);	
	}

	private void fail(String imageUrl, String savePath, BackCall mBackCall) {
		waitFor();
		Result result = new Result(null, imageUrl, savePath, mBackCall);
		Message message = sHandler.obtainMessage(MESSAGE_POST_Fail,result);
		sHandler.sendMessage(message);
	}

	private final int MESSAGE_POST_Fail = -1;
	private final int MESSAGE_POST_Succeed = 1;
	private final int MESSAGE_POST_PROGRESS = 2;//一般我们不用这个。
	private final InternalHandler sHandler = new InternalHandler();

	private class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_Succeed:
				// Removing the URL on the handler thread lets a later loadDrawable for it start a
				// fresh task.
				dowsing.remove(result.imageUrl);
				result.imageCallback.succeed(result.drawable, result.imageUrl, result.savePath);
				break;
			case MESSAGE_POST_Fail:
				dowsing.remove(result.imageUrl);
				result.imageCallback.fail(result.imageUrl);
				break;
			case MESSAGE_POST_PROGRESS:
				break;
			}
		}
	}
	
	public static class BackCall {
		public void succeed(Drawable d, String imageUrl, String savePath) {
		};
		public void fail(String imageUrl) {
		};
	}
}
