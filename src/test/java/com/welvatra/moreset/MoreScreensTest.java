/*
 * Tests the screens behind the more list under AppInitData: about with its profile and agreement
 * pages, feedback, and the traffic statistics screen. Feedback posts to StubBackend, and the tests
 * read the stored data back; setUp resets that data before each test. The traffic test feeds byte
 * counts through TrafficTest's UidTraffic shadow and clears Traffic's per-process state first.
 */
package com.welvatra.moreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.StubBackend;

import com.welvatra.commonlibrary.AppInitData;
import com.welvatra.comonnet.TestHost;
import com.welvatra.comp.traffic.stats.Traffic;
import com.welvatra.comp.traffic.stats.TrafficTest;
import com.welvatra.comp.traffic.stats.TrafficTest.UidTraffic;
import com.welvatra.moreset.activity.AboutActivity;
import com.welvatra.moreset.activity.AboutUsActivity;
import com.welvatra.moreset.activity.AdviceFeedbackActivity;
import com.welvatra.moreset.activity.LiuliangTongji;
import com.welvatra.moreset.activity.More_AppXieYi_Activity;

import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppInitData.class, shadows = UidTraffic.class)
public class MoreScreensTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = TestHost.start();
	}

	@Test
	public void aboutShowsVersionAndCompanyAndOpensProfileAndAgreement() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				new Intent().putExtra("CHANNELCODE", "C001")).setup().get();
		// The version line joins the app version and the channel code taken from the intent.
		assertEquals("V1.0_C001", ((TextView) about.findViewById(R.id.train_no)).getText().toString());
		assertEquals("万盘商城", ((TextView) about.findViewById(R.id.train_name)).getText().toString());
		assertEquals("示例企业", ((TextView) about.findViewById(R.id.train_api)).getText().toString());
		// The commony_show_lin section is expected to be hidden.
		assertEquals(View.GONE, about.findViewById(R.id.commony_show_lin).getVisibility());

		about.findViewById(R.id.company_profile).performClick();
		Intent profile = shadowOf(about).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), profile.getComponent().getClassName());
		AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, profile).setup().get();
		assertTrue(((TextView) us.findViewById(R.id.introduction)).getText().toString().contains("示例企业"));

		about.findViewById(R.id.company_xieyi).performClick();
		Intent agreement = shadowOf(about).getNextStartedActivity();
		assertEquals(More_AppXieYi_Activity.class.getName(), agreement.getComponent().getClassName());
		More_AppXieYi_Activity xieyi = Robolectric.buildActivity(More_AppXieYi_Activity.class, agreement).setup().get();
		// The agreement screen loads a page bundled in the assets into its WebView.
		assertEquals("file:///android_asset/xieyi.html",
				shadowOf((WebView) xieyi.findViewById(R.id.myWebView)).getLastLoadedUrl());
		xieyi.findViewById(R.id.goback).performClick();
		assertTrue(xieyi.isFinishing());
	}

	/**
	 * Types the text, sets four stars and taps send; each caller then checks the outcome.
	 */
	AdviceFeedbackActivity feedback(String text) {
		AdviceFeedbackActivity screen = Robolectric.setupActivity(AdviceFeedbackActivity.class);
		((EditText) screen.findViewById(R.id.feedback)).setText(text);
		((RatingBar) screen.findViewById(R.id.ratingBar1)).setRating(4);
		screen.findViewById(R.id.bttop_right).performClick();
		return screen;
	}

	@Test
	public void feedbackSendsTheTextAndRating() {
		AdviceFeedbackActivity screen = feedback("界面清楚，下单方便");
		TestHost.until(screen::isFinishing);
		assertEquals("谢谢您的反馈意见，我们将致力做得更好！", ShadowToast.getTextOfLatestToast());
		String stored = StubBackend.get("feedback");
		assertTrue(stored.contains("\"comment\":\"界面清楚，下单方便\""));
		// The rating is sent as the float's string, so 4 becomes 4.0.
		assertTrue(stored.contains("\"rank\":\"4.0\""));
		assertTrue(stored.contains("\"sname\":\"万盘商城\""));
	}

	@Test
	public void feedbackRefusesEmptyAndTooShortText() {
		// Text of only whitespace is refused at once with a toast.
		feedback("   ");
		assertEquals("请输入反馈的内容，最少四个字", ShadowToast.getTextOfLatestToast());
		AdviceFeedbackActivity screen = feedback("还行");
		// Short text gets its toast only after a wait, and the screen stays open with nothing
		// stored.
		TestHost.until(() -> "字数不能少于5".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("[]", StubBackend.get("feedback"));
	}

	@Test
	public void feedbackCanBeSentAgainAfterTheNetworkCheckFails() {
		// With no active network, the send button must still be clickable afterwards so the user
		// can try again.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdviceFeedbackActivity screen = feedback("界面清楚，下单方便");
		assertTrue(screen.findViewById(R.id.bttop_right).isClickable());
	}

	@Test
	public void trafficCountStartedAtLaunchShowsInLiuliangTongji() throws Exception {
		Properties project = new Properties();
		try (InputStream in = app.getAssets().open("project.properties")) {
			project.load(in);
		}
		TrafficTest.dropEarlierCount();
		final boolean[] counting = new boolean[1];
		// The callback set through a fresh Traffic is expected to run once the service started
		// below begins counting.
		new Traffic().setOnStartAfter(() -> counting[0] = true);
		// The service class is named in the project.properties asset, built by reflection with a
		// Context and then started.
		Object service = Class.forName(project.getProperty("TrafficService.start"))
				.getConstructor(android.content.Context.class).newInstance(app);
		service.getClass().getMethod("start").invoke(service);
		TestHost.until(() -> counting[0]);
		// Adds 1 MiB up and 2 MiB down, so the screen should show 3.000M for mobile and 0.000M for
		// wifi.
		UidTraffic.tx += 1024 * 1024;
		UidTraffic.rx += 2 * 1024 * 1024;
		// Advances the main looper by two seconds so sampling picks up the new counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LiuliangTongji screen = Robolectric.setupActivity(LiuliangTongji.class);
		TextView net = (TextView) screen.findViewById(R.id.net);
		TestHost.until(() -> net.getText().toString().equals("移动网络使用：3.000M"));
		assertEquals("wifi使用：0.000M", ((TextView) screen.findViewById(R.id.wifi)).getText().toString());
		// The count is one per process, so a new instance ends the count the service started.
		new Traffic().destroy();
	}
}
