/*
 * Tests the app recommendation screens against TestHost and StubBackend's apps data. AppRecommend,
 * given a list url and type, puts a single child into its container once its first page loads.
 * That child is either a paged ListView that shows apps three to a row and asks for the next page
 * when the list is scrolled to the end and goes idle, or an empty page. AppDetail is checked for
 * both states of its button: opening an installed plugin's launcher activity, and downloading the
 * apk to external storage before starting an ACTION_VIEW install intent.
 */
package com.welvatra.apprecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.welvatra.apprecommend.activity.AppDetail;
import com.welvatra.apprecommend.activity.AppRecommend;
import com.welvatra.apprecommend.constant.Common;
import com.welvatra.apprecommend.util.AdapterData;
import com.welvatra.commonlibrary.AppInitData;
import com.welvatra.comonnet.TestHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppInitData.class)
public class AppRecommendTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		// TestHost.start brings up the backend and returns the application the screens use.
		app = TestHost.start();
	}

	/** Started as the "More" rows start it; the container's one child once the first page is in. */
	View open(String url, String type) {
		Intent i = new Intent().putExtra("RECOMMEND_URL", url).putExtra("RECOMMEND_TYPE", type)
				.putExtra("USER_APP_PACKAGE", app.getPackageName());
		AppRecommend screen = Robolectric.buildActivity(AppRecommend.class, i).setup().get();
		ViewGroup c = (ViewGroup) screen.findViewById(R.id.c);
		// The first page arrives on a background thread; until then the container has no child.
		TestHost.until(() -> c.getChildCount() > 0);
		return c.getChildAt(0);
	}

	static int rows(ListView list) {
		// The list's loading footer makes its adapter a HeaderViewListAdapter; the wrapped count
		// is the number of three-app rows, not the number of apps.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static String name(ListView list, int row, int id) {
		// Binds the row with no convertView, so each call reads freshly bound name views.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsAppsThreeToARowAndPagesOn() {
		StringBuilder apps = new StringBuilder("[");
		// Builds 17 apps with ids 1 to 17, all in category 1, each with its own apk, icon and
		// package name.
		for (int n = 1; n <= 17; n++) {
			apps.append(n > 1 ? "," : "").append("{\"id\":\"").append(n).append("\",\"cat_id\":\"1\",\"name\":\"应用")
					.append(n).append("\",\"down_url\":\"a").append(n).append(".apk\",\"ico\":\"a").append(n)
					.append(".png\",\"short_info\":\"\",\"app_package\":\"com.example.a").append(n).append("\"}");
		}
		String all = apps.append("]").toString();
		StubBackend.put("apps", all);
		ListView list = (ListView) open(com.welvatra.moreset.constant.Common.app_url, "app");
		// Five rows hold 15 apps (5 × 3), leaving apps 16 and 17 for page 2.
		assertEquals(5, rows(list));
		assertEquals("应用1", name(list, 0, R.id.appname1));
		assertEquals("应用3", name(list, 0, R.id.appname3));

		// page 2 comes back empty at first: the next scroll to the end asks for it again
		AdapterData data = ReflectionHelpers.getField(list.getContext(), "adapterData");
		// Cutting the JSON before id 16 leaves only apps 1 to 15, so the request for page 2
		// returns nothing new.
		StubBackend.put("apps", all.substring(0, all.indexOf(",{\"id\":\"16\"")) + "]");
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible 0 plus 6 visible equals 6 items in total (5 rows plus the footer), which
		// is the end of the list; the idle state then starts the page load.
		scroll.onScroll(list, 0, 6, 6);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// data.flag is set when the load has finished. The row count stays 5, and the empty answer
		// is not taken as the end, as the retry below shows.
		TestHost.until(() -> data.flag);
		assertEquals(5, rows(list));
		StubBackend.put("apps", all);
		scroll.onScroll(list, 0, 6, 6);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 holds apps 16 and 17 in one row, so the third slot of that row is hidden.
		TestHost.until(() -> rows(list) == 6);
		assertEquals("应用16", name(list, 5, R.id.appname1));
		assertEquals(View.GONE, list.getAdapter().getView(5, null, list).findViewById(R.id.app_icon3).getVisibility());
		// After page 2, a scroll to the end of the 7 items (6 rows plus the footer) finds no more
		// and removes the footer.
		scroll.onScroll(list, 0, 7, 7);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void pluginsLeaveOutTheHostApp() {
		ListView list = (ListView) open(com.welvatra.moreset.constant.Common.plugin_url, "plugin");
		// With the host's own package passed as USER_APP_PACKAGE, TestHost's plugin list fills
		// exactly one row.
		assertEquals(1, rows(list));
		assertEquals("万盘天气", name(list, 0, R.id.appname1));
		assertEquals("万盘记账", name(list, 0, R.id.appname3));
	}

	@Test
	public void noAppsShowsTheEmptyPage() {
		// With an empty array the container's child is the empty page, whose first child holds the
		// message.
		StubBackend.put("apps", "[]");
		View empty = open(com.welvatra.moreset.constant.Common.app_url, "app");
		assertEquals("暂无数据", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
	}

	AppDetail detail(String pkg, String apk) {
		Intent i = new Intent().putExtra("ICONURL", "http://images.example/ico/a.png").putExtra("APPNAME", "万盘天气")
				.putExtra("APKNAME", apk).putExtra("DOWNLOADURL", "http://downloads.example/upload/apk/" + apk)
				.putExtra("INFO", "本地天气预报").putExtra("APP_PACKAGE", pkg);
		return Robolectric.buildActivity(AppDetail.class, i).setup().get();
	}

	@Test
	public void appDetailOpensAnInstalledPluginOrDownloadsIt() {
		// Common.TYPE is static and is set before the detail screen is built, so the screen is in
		// plugin mode.
		Common.TYPE = "plugin";
		// Installs the package and registers a MAIN/LAUNCHER activity for it, so the screen sees
		// it as installed and has an activity to open.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.welvatra.weather";
		shadowOf(app.getPackageManager()).installPackage(installed);
		ComponentName main = new ComponentName("com.welvatra.weather", "com.welvatra.weather.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		AppDetail open = detail("com.welvatra.weather", "weather.apk");
		assertEquals("本地天气预报", ((TextView) open.findViewById(R.id.useinfo)).getText().toString());
		Button install = (Button) open.findViewById(R.id.install_btn);
		assertEquals("打开", install.getText().toString());
		install.performClick();
		assertEquals(main, shadowOf(open).getNextStartedActivity().getComponent());

		// The apk under UCaiDownload is deleted first, so no earlier download is present and the
		// button shows the download label.
		File apk = new File(Environment.getExternalStorageDirectory(), "UCaiDownload/calendar.apk");
		apk.delete();
		AppDetail download = detail("com.welvatra.calendar", "calendar.apk");
		Button get = (Button) download.findViewById(R.id.install_btn);
		assertEquals("下载", get.getText().toString());
		get.performClick();
		// The download runs on a background thread; the install intent is started only once it
		// completes.
		TestHost.until(() -> shadowOf(download).peekNextStartedActivity() != null);
		Intent install2 = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install2.getAction());
		assertEquals(apk.getPath(), install2.getData().getPath());
		// A non-empty file shows that the downloaded bytes were written before install was
		// requested.
		assertTrue(apk.length() > 0);
	}
}
