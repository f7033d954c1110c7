/*
 * Tests AppMoreActivity's settings list under the AppInitData application, with TestHost's backend
 * data reset before each test. open launches the screen with the extras it reads (update URL,
 * sharing keys, share text and shop code), and click taps a row and returns the next started
 * intent. Rows 0 to 5 open other screens, row 6 checks for a newer version and row 7 exits; the
 * last test adds host rows through MoreItemExtend.
 */
package com.welvatra.moreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.welvatra.commonlibrary.AppInitData;
import com.welvatra.comonnet.TestHost;
import com.welvatra.moreset.activity.AboutActivity;
import com.welvatra.moreset.activity.AdviceFeedbackActivity;
import com.welvatra.moreset.activity.AppMoreActivity;
import com.welvatra.moreset.activity.LiuliangTongji;
import com.welvatra.moreset.constant.Common;
import com.welvatra.moreset.extend.MoreItemExtend;
import com.welvatra.moreset.extend.MoreItemModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppInitData.class)
public class AppMoreActivityTest {
	static final String UPDATE_URL = "http://app.example/upload/version/myshopwanpan.html";

	@Before
	public void setUp() throws Exception {
		TestHost.start();
	}

	/**
	 * Each call builds a fresh activity; an empty updateUrl makes the version check report nothing
	 * newer.
	 */
	AppMoreActivity open(String updateUrl) {
		// the launcher icon as the device loads it (Robolectric hands out an adaptive icon)
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
		Intent i = new Intent().putExtra("APP_UPDATE_URL", updateUrl).putExtra("SINA_APP_KEY", "sk")
				.putExtra("SINA_APP_SECRET", "ss").putExtra("TENCENT_APP_KEY", "tk")
				.putExtra("TENCENT_APP_SECRET", "ts").putExtra("WEIXIN_APPID", "wx1")
				.putExtra("APP_SHARE", "万盘商城，购物更方便").putExtra("SHOP_CODE", "141210370");
		return Robolectric.buildActivity(AppMoreActivity.class, i).setup().get();
	}

	static Intent click(AppMoreActivity more, int row) {
		ListView list = (ListView) more.findViewById(R.id.mylistview_1);
		// The row's view comes from the adapter so performItemClick gets a real view, and the
		// looper is idled so the click's posted work runs before the started intent is read.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreens() {
		AppMoreActivity more = open(UPDATE_URL);
		assertEquals(LiuliangTongji.class.getName(), click(more, 0).getComponent().getClassName());
		Intent plugins = click(more, 1);
		assertEquals("com.welvatra.apprecommend.activity.AppRecommend", plugins.getComponent().getClassName());
		// Rows 1 and 2 open the same recommend screen and differ only in RECOMMEND_URL and
		// RECOMMEND_TYPE.
		assertEquals(Common.plugin_url, plugins.getStringExtra("RECOMMEND_URL"));
		assertEquals("plugin", plugins.getStringExtra("RECOMMEND_TYPE"));
		assertEquals(Common.app_url, click(more, 2).getStringExtra("RECOMMEND_URL"));
		Intent feedback = click(more, 3);
		assertEquals(AdviceFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(UPDATE_URL, feedback.getStringExtra("UPDATE_URL"));
		Intent about = click(more, 4);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// CHANNELCODE is expected to be C001 even though open sets no such extra.
		assertEquals("C001", about.getStringExtra("CHANNELCODE"));
		Intent share = click(more, 5);
		assertEquals("com.share.ui.ShareMainActivity", share.getComponent().getClassName());
		assertEquals("万盘商城，购物更方便", share.getStringExtra("Etext"));
		assertEquals("软件分享", share.getStringExtra("SHARE_TITLE"));
	}

	@Test
	public void versionCheckOffersAndDownloadsTheNewerVersion() {
		// A backend version of 2.0 makes the check find a newer version.
		StubBackend.put("version", "{\"versionNo\":\"2.0\",\"versionName\":\"2.0\",\"apkUrl\":"
				+ "\"http://downloads.example/upload/apk/myshopwanpan.apk\",\"describe\":\"更新说明：新增收藏\"}");
		// The download target is removed first so that apk.length() > 0 proves this run wrote it;
		// its name includes the channel code C001.
		File apk = new File(Environment.getExternalStorageDirectory(), "UCaiDownload/myshopwanpan_C001.apk");
		apk.delete();
		AppMoreActivity more = open(UPDATE_URL);
		click(more, 6);
		// Waits for both the dialog and its city_info view, because the check runs off the main
		// thread.
		TestHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.city_info) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The text joins the version line and describe with CR LF.
		assertEquals("发现新版本(v2.0)\r\n更新说明：新增收藏",
				((TextView) dialog.findViewById(R.id.city_info)).getText().toString());
		dialog.findViewById(R.id.update).performClick();
		TestHost.until(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Install is an ACTION_VIEW intent on the downloaded file's path.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void versionCheckSaysWhenThereIsNothingNewer() {
		AppMoreActivity more = open(UPDATE_URL);
		click(more, 6);
		TestHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.city_info) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no newer version, the update button is hidden.
		assertEquals("当前已是最新版本\r\n当前版本", ((TextView) dialog.findViewById(R.id.city_info)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.update).getVisibility());

		// With an empty update URL no dialog appears, only a toast saying that no new version was
		// found.
		click(open(""), 6);
		assertEquals("没有发现新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitRelaunchesTheLauncherToClose() throws Exception {
		AppMoreActivity more = open(UPDATE_URL);
		click(more, 7);
		// The positive button confirms the exit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = shadowOf(more).getNextStartedActivity();
		assertTrue(launch.getBooleanExtra("exit", false));
		// Exit restarts the launcher with CLEAR_TASK and exit set to true, and the launcher must
		// finish itself during create.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create().get();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void moreItemExtendAddsTheHostsOwnRows() {
		final List<MoreItemModel> tapped = new ArrayList<MoreItemModel>();
		MoreItemModel favourites = new MoreItemModel("我的收藏", R.drawable.default_round,
				new MoreItemModel.OnItemClickListening() {
					public void onItemClick(MoreItemModel model) {
						tapped.add(model);
					}
				});
		List<MoreItemModel[]> items = new ArrayList<MoreItemModel[]>();
		// The array's first entry is null and its second is the model; row 0 of the extension list
		// is expected to show that model.
		items.add(new MoreItemModel[] { null, favourites });
		MoreItemExtend.setCustomItem(items);
		AppMoreActivity more = open(UPDATE_URL);
		ViewGroup extend = (ViewGroup) more.findViewById(R.id.vc_moreitem_extend);
		ListView list = (ListView) extend.findViewById(R.id.listview_extend);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("我的收藏", ((TextView) row.findViewById(R.id.tv_list_item)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertSame(favourites, tapped.get(0));
		// A second open shows no extension rows, so the list given to setCustomItem only applies
		// to one opening.
		assertEquals(0, ((ViewGroup) open(UPDATE_URL).findViewById(R.id.vc_moreitem_extend)).getChildCount());
	}
}
