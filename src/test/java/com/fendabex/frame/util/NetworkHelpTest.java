/*
 * Drives NetworkHelp's network check dialogs on a Robolectric activity. show calls NetworkiInspect
 * and reads the shown dialog's title and message, and click presses a button on the latest dialog.
 * The retries field counts how often the retry action ran. The test relies on the helper
 * remembering repeated timeouts across calls.
 */
package com.fendabex.frame.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.fendabex.frame.exception.NotRunOnUiThreadException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpTest {
	/**
	 * A field, not a local, so the lambda in show can increment it.
	 */
	int retries;

	private String show(Activity a) {
		AlertDialog d = (AlertDialog) NetworkHelp.NetworkiInspect(a, null, () -> retries++);
		return shadowOf(d).getTitle() + ":" + shadowOf(d).getMessage();
	}

	private void click(int which) {
		AlertDialog d = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsNetworkDialogs() throws Exception {
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("提示:连接超时，是否重试 ?", show(a));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("提示:连接超时，是否重试 ?", show(a));
		click(DialogInterface.BUTTON_POSITIVE);
		// after two timeouts: the unstable network dialog, retry on its right button
		assertEquals("连接超时:当前网络不稳定,是否重试 ?", show(a));
		click(DialogInterface.BUTTON_NEGATIVE);
		// One retry per click: two from the timeout dialogs and one from the unstable network
		// dialog.
		assertEquals(3, retries);

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// With no active network the helper shows the failure dialog instead of a timeout one, and
		// that dialog's positive button opens the wireless settings screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("网络故障:网络连接错误，请检查您的网络设置！", show(a));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

		try {
			// From a pool thread the helper throws NotRunOnUiThreadException, which arrives
			// wrapped in an ExecutionException.
			Executors.newSingleThreadExecutor().submit(() -> show(a)).get();
			throw new AssertionError("shown off the UI thread");
		} catch (ExecutionException e) {
			assertEquals(NotRunOnUiThreadException.class, e.getCause().getClass());
		}
	}
}
