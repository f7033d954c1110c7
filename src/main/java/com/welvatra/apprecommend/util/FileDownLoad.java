/*
 * Downloads an APK over HTTP into the UCaiDownload folder on external storage, then opens the
 * system installer on it. downloadFile shows a cancelable spinner and starts a DownloadThread. The
 * thread copies the response to disk and, on success, sends the file name to handler, which closes
 * the dialog, fires the install intent and sets Common.intallback. Cancelling works through the
 * volatile isRun flag, which the back key clears and the copy loop polls.
 */
package com.welvatra.apprecommend.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welvatra.apprecommend.constant.Common;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownLoad {
	private Activity activity;
	private ProgressDialog pBar;
	private DownloadThread dthread;

	public class DownloadThread extends Thread {
		/**
		 * Volatile because the UI thread clears it while the download thread polls it.
		 */
		private volatile boolean isRun = false;
		private String Url;
		private String ApkName;

		private DownloadThread(String url, String nmae) {
			Url = url;
			ApkName = nmae;
			isRun = false;
		}

		public void setStopState() {
			isRun = false;
		}

		public void run() {
			isRun = true;

			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet(Url);
			HttpResponse response;
			try {

				response = client.execute(get);
				// Get hold of the response entity
				HttpEntity entity = response.getEntity();
				entity.getContentLength();
				InputStream is = entity.getContent();
				FileOutputStream fileOutputStream = null;
				try {
				if (is != null) {
					// The path is external storage plus /UCaiDownload/ plus the name; missing
					// parent folders are created, and FileOutputStream truncates an existing file.
					File file = new File(
							Environment.getExternalStorageDirectory()
									+ "/UCaiDownload/" + ApkName);
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					fileOutputStream = new FileOutputStream(file);

					byte[] buf = new byte[1024];
					int ch = -1;
					int count = 0;
					// Checks the stop flag before writing each chunk of up to 1024 bytes, so
					// nothing more is written after a cancel; the early return still runs the
					// finally block.
					while ((ch = is.read(buf)) != -1) {
						if (!isRun) {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
							return;
						}
						fileOutputStream.write(buf, 0, ch);
						count += ch;
					}
					if (isRun) {
						fileOutputStream.flush();
					} else {
						return;
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				}
				} finally {
					// On a stop, aborting the GET drops the connection instead of leaving the rest
					// of the body unread.
					if (!isRun) {
						get.abort();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					if (is != null) {
						is.close();
					}
				}
				if (isRun) {
					Message msg = new Message();
					msg.obj = ApkName;
					handler.sendMessage(msg);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				System.out.println("下载异常1");
				onDownloadFailed(ApkName);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("下载异常2");
				onDownloadFailed(ApkName);
			}
		}

		/**
		 * After a user cancel it does nothing. Otherwise it deletes the partial file and posts the
		 * dialog dismissal and toast to handler, because run may be on a background thread.
		 */
		private void onDownloadFailed(String apkName) {
			if (!isRun) {
				return;
			}
			new File(Environment.getExternalStorageDirectory() + "/UCaiDownload/"
					+ apkName).delete();
			handler.post(new Runnable() {
				public void run() {
					if (pBar != null) {
						pBar.cancel();
					}
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * FileDownLoad; both the success message and the failure Runnable arrive there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pBar.cancel();
			installdoaloadApk(msg.obj.toString());
			Common.intallback = true;

		};
	};

	public FileDownLoad(Activity activity) {
		this.activity = activity;
		Common.intallback = false;
	}

	/**
	 * Milliseconds: 3000 to connect, 5000 between reads.
	 */
	private int timeoutConnection = 3000;
	private int timeoutSocket = 5000;

	public void downloadFile(String url, String name) {
		pBar = new ProgressDialog(activity);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setCancelable(true);
		pBar.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back stops the current thread and closes the dialog; returning false still lets
				// the dialog handle the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dthread.setStopState();
					pBar.cancel();
					System.out.println("取消下载b");
				}
				return false;
			}
		});
		pBar.show();
		dthread = new DownloadThread(url, name);
		dthread.start();
	}

	/**
	 * Calls run directly, so the download blocks the caller and no dialog is shown.
	 */
	public void downFile(String url, String nmae) {
		dthread = new DownloadThread(url, nmae);
		dthread.run();
	}

	public void installdoaloadApk(String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						+ "/UCaiDownload/" + name)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	public DownloadThread getDthread() {
		return dthread;
	}

	public void setDthread(DownloadThread dthread) {
		this.dthread = dthread;
	}

	public ProgressDialog getpBar() {
		return pBar;
	}

	public void setpBar(ProgressDialog pBar) {
		this.pBar = pBar;
	}

}
