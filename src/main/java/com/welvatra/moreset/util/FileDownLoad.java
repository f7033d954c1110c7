/*
 * Downloads an APK over HTTP into an external-storage folder on a background thread and starts the
 * system installer when it finishes. newDownloadFile reuses an existing file whose versionName
 * equals the requested version; otherwise it builds a cancelable UpdateLoadingDialog and calls
 * downFile with a progress-polling runnable, while downloadFile uses a spinner ProgressDialog
 * instead. The worker thread and the UI share mProgress, isRun and isThreadRun as volatile fields,
 * and UI work goes through a Handler created during construction, which therefore needs a thread
 * with a Looper. Cancelling clears isThreadRun, which ends the read loop and aborts the request.
 */
package com.welvatra.moreset.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.welvatra.moreset.model.Version;
import com.welvatra.moreset.view.UpdateLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownLoad {

	private ProgressDialog pBar;
	/**
	 * Percentage written by the download thread and read by the dialog refresh runnable.
	 */
	private volatile int mProgress;// 下载进度

	private Activity activity;

	public FileDownLoad(Activity activity) {
		this.activity = activity;
	}

	public int getmProgress() {
		return mProgress;
	}

	public void newDownloadFile(final Version version, String url, String name) {

		String dirFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/UCaiDownload";
		File dirFile = new File(dirFilePath);
		boolean dirPathExist = dirFile.exists();
		if (!dirPathExist) {
			dirFile.mkdirs();
		}

		String filepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/UCaiDownload/" + name + ".apk";

		File apkFile = new File(filepath);
		boolean exist = apkFile.exists();
		if (exist) {

			PackageInfo apkInfo = getApkInfo(activity, filepath);

			// 已下载的安装包版本与目标版本一致时直接安装
			if (apkInfo != null) {
				String versionName = apkInfo.versionName;

				if (versionName.equals(version.getVersionNo())) {
					installdoaloadApk(name);
					return;
				}
			}

		}

		mDownLoadDialog = new UpdateLoadingDialog(activity);
		mDownLoadDialog
				.setOnDialogCancelListener(new UpdateLoadingDialog.onDialogCancelListener() {

					public void onDialogCancelClick() {
						// Clearing isThreadRun stops the read loop at its next check, and the
						// finally block then aborts the GET; onDownloadFailed also returns early
						// once the flag is clear.
						if (downLoadThread != null) {
							if (mDownLoadDialog != null) {
								mDownLoadDialog.dismiss();
							}
							isThreadRun = false;
							downLoadThread = null;
						}
					}
				});

		downFile(url, name, downloadRunnable);
	}

	private PackageInfo getApkInfo(Activity activity, String archiveFilePath) {
		PackageInfo apkInfo = activity.getPackageManager()
				.getPackageArchiveInfo(archiveFilePath,
						PackageManager.GET_META_DATA);
		return apkInfo;

	}

	public void downloadFile(String Url, String apkName) {
		pBar = new ProgressDialog(activity);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		downFile(Url, apkName, null);
	}

	private UpdateLoadingDialog mDownLoadDialog;
	private Thread downLoadThread;
	/**
	 * Makes sure the progress runnable is started only once per download, on the first chunk read.
	 */
	private volatile boolean isRun = false;
	private volatile boolean isThreadRun = true;
	// 每200毫秒刷新一次下载进度，直到下载对话框关闭
	private Runnable downloadRunnable = new Runnable() {

		// Runs first on the download thread; it posts the current percentage to the dialog and
		// reschedules itself every 200 ms on the handler's thread for as long as the dialog is
		// showing.
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					mDownLoadDialog.setProgress(mProgress);
				}
			});

			if (mDownLoadDialog.isShowing()) {
				handler.postDelayed(downloadRunnable, 200);
			}
		}
	};

	private Handler handler = new Handler();

	public void downFile(final String Url, final String ApkName,
			final Runnable runnable) {
		if (pBar != null) {
			pBar.show();
		}
		// Both flags are reset so that a cancel from an earlier download does not stop this one.
		isRun = false;
		isThreadRun = true;
		downLoadThread = new Thread() {
			@Override
			public void run() {

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(Url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
					if (is != null) {

						File file = new File(
								Environment.getExternalStorageDirectory()
										+ "/UCaiDownload", ApkName + ".apk");
						file.getParentFile().mkdirs();

						fileOutputStream = new FileOutputStream(file);

						// 读取缓冲区
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// read returns -1 at end of stream, so the loop ends on completion or as
						// soon as a cancel clears isThreadRun.
						while (isThreadRun && (ch = is.read(buf)) >= 0) {

							count += ch;
							// Progress is bytes read over the declared content length, e.g. 512 KB
							// of a 1 MB body gives 50.
							mProgress = (int) (((float) count / length) * 100);
							// 更新进度

							if (runnable != null && !isRun) {
								runnable.run();
								isRun = true;
							}

							fileOutputStream.write(buf, 0, ch);

						}
					}
					fileOutputStream.flush();
					} finally {
						if (!isThreadRun) {
							// Aborting a cancelled request releases its connection before the
							// streams are closed.
							get.abort();
						}
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						if (is != null) {
							is.close();
						}
					}
					// Only a download that was not cancelled dismisses the dialogs and opens the
					// installer, and it does so on the handler's thread.
					if (isThreadRun) {
						handler.post(new Runnable() {
							public void run() {
								if (pBar != null) {
									pBar.cancel();
								}
								if (mDownLoadDialog != null) {
									mDownLoadDialog.dismiss();
								}
								installdoaloadApk(ApkName);
							}
						});
					}
				} catch (ClientProtocolException e) {

					e.printStackTrace();
					onDownloadFailed(ApkName);
				} catch (IOException e) {
					e.printStackTrace();
					onDownloadFailed(ApkName);
				}
			}
		};
		downLoadThread.start();
	}

	private void onDownloadFailed(String apkName) {
		// Failures after a cancel are ignored; otherwise the partial file is deleted so the next
		// newDownloadFile call does not find it.
		if (!isThreadRun) {
			return;
		}
		new File(Environment.getExternalStorageDirectory() + "/UCaiDownload",
				apkName + ".apk").delete();
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (mDownLoadDialog != null) {
					mDownLoadDialog.dismiss();
				}
				Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void installdoaloadApk(String name) { // name 是安装包文件名（不含扩展名）
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory() + "/UCaiDownload/" + name
				+ ".apk")), "application/vnd.android.package-archive");
		activity.startActivity(intent);
		Log.i("m_tag", "运行到此处");
		Log.i("pid", "杀死的进程pid是：" + android.os.Process.myPid());
	}

}
