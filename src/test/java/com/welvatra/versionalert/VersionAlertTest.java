/*
 * Tests the version-alert library on its own, with AppInitData as the application. It covers the
 * init request to the licence server, VersionCheckService's check and download under its two
 * notify types, and VersionUpdateActivity's texts and install button. setUp clears
 * Version_Constant's shared static fields and deletes the path a download writes. That way each
 * test starts without earlier results, and a file length above zero proves a fresh download.
 * StubBackend.put swaps in a newer version reply where a test needs one; the test that skips it
 * sees no newer version.
 */
package com.welvatra.versionalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import backend.StubBackend;

import com.example.versionalert.R;
import com.welvatra.commonlibrary.AppInitData;
import com.welvatra.comonnet.ParseJsonUtil;
import com.welvatra.comonnet.TestHost;
import com.welvatra.versionalert.constant.Version_Constant;
import com.welvatra.versionalert.copy.VersionCheckService;
import com.welvatra.versionalert.copy.VersionUpdateActivity;
import com.welvatra.versionalert.copy.VersionUpdateUtils;
import com.welvatra.versionalert.entity.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppInitData.class)
public class VersionAlertTest {
	static final String VERSION_URL = "http://app.example/upload/version/myshopwanpan.html";
	/**
	 * A reply naming version 2.0 with an apk URL. The activity test parses this same text, so its
	 * expected update line matches the notification test's data.
	 */
	static final String NEW_VERSION = "{\"versionNo\":\"2.0\",\"versionName\":\"2.0\","
			+ "\"apkUrl\":\"http://downloads.example/upload/apk/myshopwanpan.apk\",\"describe\":\"更新说明：新增收藏\"}";
	Application app;
	File apk;

	@Before
	public void setUp() throws Exception {
		// TestHost.start gives the application that the tests use as their context and shadow
		// target.
		app = TestHost.start();
		Version_Constant.firstData = null;
		Version_Constant.secondData = null;
		Version_Constant.Identification = null;
		Version_Constant.KEYS = "key=YOUR_KEY_HERE";
		Version_Constant.versionInfo = null;
		Version_Constant.installApkulr = null;
		Version_Constant.UPDATEAPK = false;
		// Downloads land at this path under external storage. Deleting it makes the exists and
		// length checks reflect only this test's download.
		apk = new File(Environment.getExternalStorageDirectory(), "UCaiDownload/myshopwanpan_C001.apk");
		apk.delete();
	}

	/** ShenfeninitLoc(channel, versionNo, handler); waits for the 17 that ends the init request. */
	void init() {
		final List<Integer> done = new ArrayList<Integer>();
		new VersionUpdateUtils(app).ShenfeninitLoc("C001", "1.0", new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				done.add(msg.what);
			}
		});
		// Message 17 ends the init request; other codes are recorded but not waited on, and until
		// runs the looper so the handler receives them.
		TestHost.until(() -> done.contains(17));
	}

	/** The licence server's stand-in refuses the app's key: 授权失败, no init data. */
	@Test
	public void startUpInitIsRefused() {
		init();
		// Only the fixed part of the init URL, up to uuid=, is checked: code, channel C001 and the
		// act parameter.
		assertTrue(Version_Constant.initurl.startsWith(
				"http://shop.vendor.example/pub.php?act=init&code=myshopwanpan&channel=C001&uuid="));
		assertEquals("授权失败", Version_Constant.Identification);
		assertNull(Version_Constant.firstData);
		assertNull(Version_Constant.secondData);
	}

	VersionCheckService check(int notifyType) {
		Intent i = new Intent(app, VersionCheckService.class).putExtra("versionUrl", VERSION_URL)
				.putExtra("NOTIFY_TYPE", notifyType);
		// create followed by startCommand(0, 1) runs the service as one start request with start
		// id 1.
		return Robolectric.buildService(VersionCheckService.class, i).create().startCommand(0, 1).get();
	}

	@Test
	public void versionCheckDownloadsTheNewerApkAndNotifies() {
		StubBackend.put("version", NEW_VERSION);
		// Notify type 0 ends in a notification whose tap opens VersionUpdateActivity with the new
		// version; type 1, further down, starts that screen at once.
		check(0);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestHost.until(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("版本更新", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("发现新版本2.0", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(VersionUpdateActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2.0", open.getStringExtra("NEW_VERSION"));
		assertTrue(apk.length() > 0);
		// A length above zero shows the apk was downloaded, and installApkulr records the same
		// path for the later install step.
		assertEquals(apk.getPath(), Version_Constant.installApkulr);

		// Deleted again, so the second check's length test proves it downloaded anew.
		apk.delete();
		check(1);
		TestHost.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(VersionUpdateActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void noDownloadWhenTheServerHasNoNewerVersion() {
		check(0);
		// With the unchanged reply the service still fills versionInfo and installApkulr and sets
		// UPDATEAPK, but writes no file.
		TestHost.until(() -> Version_Constant.versionInfo != null && Version_Constant.installApkulr != null);
		assertTrue(Version_Constant.UPDATEAPK);
		assertFalse(apk.exists());
	}

	@Test
	public void versionUpdateActivityShowsTheVersionsAndStartsTheInstall() {
		// The activity reads the version and the apk path from Version_Constant, so both are set
		// before it is built; the two extras fill the title and the new-version line.
		Version_Constant.versionInfo = ParseJsonUtil.fromJson(NEW_VERSION, Version.class);
		Version_Constant.installApkulr = apk.getPath();
		VersionUpdateActivity screen = Robolectric.buildActivity(VersionUpdateActivity.class,
				new Intent().putExtra("NEW_VERSION", "2.0").putExtra("NOW_VERSION", "1.0")).setup().get();
		assertEquals("版本信息(v1.0)", ((TextView) screen.findViewById(R.id.updatetitle)).getText().toString());
		assertEquals("发现新版本(v2.0)\r\n更新说明：新增收藏",
				((TextView) screen.findViewById(R.id.version_info)).getText().toString());
		// The update button starts a view intent for the apk path with the package-archive MIME
		// type; cancel then only finishes the screen.
		screen.findViewById(R.id.update).performClick();
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		screen.findViewById(R.id.cancel).performClick();
		assertTrue(screen.isFinishing());
	}
}
