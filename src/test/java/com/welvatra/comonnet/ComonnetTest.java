/*
 * Exercises the network helpers of this package under Robolectric against the HTTP endpoints
 * StubBackend serves. Request and Requests run a load callback behind a dialog, LoadNetData posts
 * form pairs, and RequstNetData covers GET, POST, plain connect and image loading. Each test
 * starts the work and then drives the main looper with TestHost.until, because results come back
 * from background threads through that looper. setUp resets the backend data and clears
 * NetworkOpration.agent before every test, so each test sees only what its own calls produced.
 */
package com.welvatra.comonnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;

import backend.StubBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComonnetTest {
	static final String VERSION_URL = "http://app.example/upload/version/myshopwanpan.html";
	Activity activity;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		// Cleared here so the later check on agent proves that LoadNetData set it during that
		// test, not an earlier one.
		NetworkOpration.agent = null;
		activity = Robolectric.setupActivity(Activity.class);
	}

	@Test
	public void requestLoadsBehindAProgressOrLoadingDialog() {
		// Type 0 must show a ProgressDialog and type 1 an FNDLoadingDialog; each pass also checks
		// that the dialog is gone once loadAfter has run.
		for (int type : new int[] { 0, 1 }) {
			// Slot 0 holds what loadNetData fetched and slot 1 what loadAfter received; arrays let
			// the anonymous callbacks write results out.
			final String[] got = new String[2];
			new Request(activity, "正在加载", new LoadData() {
				public void loadNetData() {
					got[0] = NetworkOpration.getHttpUrlConnData(VERSION_URL);
				}

				public void loadAfter(String json) {
					got[1] = json;
				}
			}, type);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(type == 0, dialog instanceof android.app.ProgressDialog);
			assertEquals(type == 1, dialog instanceof FNDLoadingDialog);
			assertTrue(dialog.isShowing());
			TestHost.until(() -> got[1] != null);
			// loadAfter is expected to get the literal SUCCESS rather than the body, so the body
			// itself is checked through slot 0.
			assertEquals("SUCCESS", got[1]);
			assertTrue(got[0].contains("\"versionNo\""));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void requestWithoutNetworkOffersTheSettingsInstead() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network must make Request show the network-error dialog instead of
		// starting the load.
		shadowOf(cm).setActiveNetworkInfo(null);
		final boolean[] loaded = new boolean[1];
		new Request(activity, "正在加载", new LoadData() {
			public void loadNetData() {
				loaded[0] = true;
			}

			public void loadAfter(String json) {
				loaded[0] = true;
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("网络错误", shadowOf(dialog).getTitle().toString());
		assertEquals("无法连接到网络，请检查手机网络设置或尝试重启手机。", shadowOf(dialog).getMessage().toString());
		// The negative button is the one expected to open the system settings; the looper is idled
		// so the click's work runs before the started intent is read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Neither callback may run when there is no network.
		assertFalse(loaded[0]);
	}

	@Test
	public void requestsHandsTheLoadedTextOn() {
		final String[] got = new String[1];
		// Unlike LoadData, LoadDatas returns the body from loadNetData, and that returned text is
		// what loadAfter receives.
		new Requests(activity, "正在加载", new LoadDatas() {
			public String loadNetData() {
				return NetworkOpration.getHttpUrlConnData(VERSION_URL);
			}

			public void loadAfter(String json) {
				got[0] = json;
			}
		});
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestHost.until(() -> got[0] != null);
		// The square brackets are removed so that a body wrapped as a one-element JSON array
		// parses into a single Map.
		Map<?, ?> version = ParseJsonUtil.fromJson(got[0].replace("[", "").replace("]", ""), Map.class);
		assertEquals("1.0", version.get("versionNo"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loadNetDataPostsWithTheAppsAgentAndHandsBackTheBody() {
		final String[] got = new String[1];
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_sn", "20150101"));
		new LoadNetData().Execute(activity, "http://order.mall.example/ucpay.php?type=unionpay", params, "",
				new DataLoadFinish() {
					public void loadDataAfter(String jsondata) {
						got[0] = jsondata;
					}
				});
		TestHost.until(() -> got[0] != null);
		Map<?, ?> tn = ParseJsonUtil.fromJson(got[0], Map.class);
		assertEquals("01", tn.get("mode"));
		assertTrue(StubBackend.get("payments").contains("\"order_sn\":\"20150101\""));
		// agent was nulled in setUp, so this value can only have been set by the Execute call
		// above.
		assertEquals("Mozilla/4.0 (compatible; MSIE 6.0;Android)", NetworkOpration.agent);
	}

	@Test
	public void loadNetDataPostsChineseTextIntact() {
		final String[] got = new String[1];
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Chinese text with a full-width comma checks that the form body's encoding survives into
		// what StubBackend stores.
		params.add(new BasicNameValuePair("comment", "送货很快，很满意"));
		params.add(new BasicNameValuePair("rank", "5"));
		new LoadNetData().Execute(activity, "http://shop.vendor.example/pub.php?code=myshopwanpan&act=addfeedback",
				params, "", new DataLoadFinish() {
					public void loadDataAfter(String jsondata) {
						got[0] = jsondata;
					}
				});
		TestHost.until(() -> got[0] != null);
		assertTrue(StubBackend.get("feedback").contains("送货很快，很满意"));
	}

	@Test
	public void requstNetDataGetsPostsConnectsAndLoadsImagesThroughHttpRequst() {
		final List<String> got = new ArrayList<String>();
		DataLoadFinish finish = new DataLoadFinish() {
			public void loadDataAfter(String jsondata) {
				got.add(jsondata);
			}
		};
		RequstNetData data = new RequstNetData();
		// The client is set before any Execute call; the same RequstNetData then serves four
		// requests in turn.
		data.setClient(new org.apache.http.impl.client.DefaultHttpClient());
		data.ExecuteGet(activity, VERSION_URL, "正在加载", finish);
		// Each wait counts callbacks, so the next request starts only after the previous one has
		// reported.
		TestHost.until(() -> got.size() == 1);
		assertTrue(got.get(0).contains("\"versionNo\":\"1.0\""));

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("comment", "商品很好，送货也快"));
		params.add(new BasicNameValuePair("rank", "5"));
		data.ExecutePost(activity, "http://shop.vendor.example/pub.php?code=myshopwanpan&act=addfeedback", params,
				"正在提交", finish);
		TestHost.until(() -> got.size() == 2);
		assertEquals("1", ParseJsonUtil.fromJson(got.get(1), Map.class).get("status"));
		assertTrue(StubBackend.get("feedback").contains("商品很好，送货也快"));

		// Connect gets a null message; its result must equal the GET body with surrounding
		// whitespace trimmed.
		data.ExecuteConnect(activity, VERSION_URL, null, finish);
		TestHost.until(() -> got.size() == 3);
		assertEquals(got.get(0).trim(), got.get(2));

		ImageView image = new ImageView(activity);
		data.ExecuteNetImage(activity, "http://images.example/ico/app.png", "", image);
		// Image loading has no callback, so the test waits until a drawable is set on the view.
		TestHost.until(() -> image.getDrawable() != null);
	}

	@Test
	public void aFailedRequestSkipsTheCallbackAndTellsTheHandler() {
		final List<Message> told = new ArrayList<Message>();
		final boolean[] called = new boolean[1];
		RequstNetData data = new RequstNetData();
		data.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the original is recycled once
				// handleMessage returns.
				told.add(Message.obtain(msg));
			}
		});
		// The reserved .invalid top-level domain never resolves, so this request always fails.
		data.ExecuteGet(activity, "http://unknown-host.invalid/x", "正在加载", new DataLoadFinish() {
			public void loadDataAfter(String jsondata) {
				called[0] = true;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Waits for both the handler message and the dialog's dismissal, since they can arrive in
		// either order.
		TestHost.until(() -> !told.isEmpty() && !dialog.isShowing());
		// A failure must send what 103 to the handler and must not call loadDataAfter.
		assertEquals(103, told.get(0).what);
		assertFalse(called[0]);
	}
}
