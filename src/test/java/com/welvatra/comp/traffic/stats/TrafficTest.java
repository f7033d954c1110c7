/*
 * Tests Traffic, which counts the app's uid bytes separately for mobile and wifi and stores the
 * totals in SharedPreferences. UidTraffic replaces TrafficStats so the tests can set the counters,
 * and until advances both the main looper and the clock so Traffic's periodic sampling runs.
 * Traffic keeps one count per process in static fields, so each test clears them first with
 * dropEarlierCount.
 */
package com.welvatra.comp.traffic.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficTest.UidTraffic.class)
public class TrafficTest {

	/** Robolectric's TrafficStats shadow, with settable byte counts for the app's uid. */
	@Implements(TrafficStats.class)
	public static class UidTraffic extends ShadowTrafficStats {
		/**
		 * Volatile so that a value the test writes is seen by any thread that samples it.
		 */
		public static volatile long tx, rx;

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return tx;
		}

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return rx;
		}
	}

	static void until(Callable<Boolean> done) throws Exception {
		// At most 300 rounds, 50 ms of clock each, so about 15 s of clock in all; the condition is
		// then asserted one last time.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** The count is one per process: drops the one an earlier test (or the app's start) began. */
	public static void dropEarlierCount() throws Exception {
		for (String field : new String[] { "mTraffic", "instanceC" }) {
			Field f = Traffic.class.getDeclaredField(field);
			f.setAccessible(true);
			// mTraffic is reset to null and instanceC to 0.
			f.set(null, field.equals("instanceC") ? (Object) 0 : null);
		}
	}

	@Test
	public void countsTheAppsBytesPerNetworkAndKeepsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		dropEarlierCount();
		UidTraffic.tx = 1000;
		UidTraffic.rx = 5000;
		final Traffic traffic = new Traffic();
		final AtomicBoolean started = new AtomicBoolean();
		traffic.setOnStartAfter(() -> started.set(true));
		traffic.startStats(app, 50);
		until(started::get);
		UidTraffic.tx = 1600;
		UidTraffic.rx = 5900;
		// Counts are measured from the start: 1600 - 1000 = 600 up and 5900 - 5000 = 900 down,
		// both on mobile.
		until(() -> traffic.getUpTrafficFornormal() == 600 && traffic.getDownTrafficFornormal() == 900);

		// A broadcast of a connected wifi network switches the counting to wifi.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)));
		until(traffic::isWifi);
		UidTraffic.tx = 1700;
		// Only the 100 bytes since the switch (1700 - 1600) go to wifi, and mobile stays at 600.
		until(() -> traffic.getUpTrafficForWifi() == 100);
		assertEquals(600, traffic.getUpTrafficFornormal());
		traffic.destroy();

		// destroy must have saved the totals under up0 and down0 for mobile and up1 for wifi.
		SharedPreferences sp = app.getSharedPreferences(app.getPackageName() + "TrafficHelp", 0);
		assertEquals(600, sp.getLong("up0", -1));
		assertEquals(900, sp.getLong("down0", -1));
		assertEquals(100, sp.getLong("up1", -1));
		// a new run starts from the stored counts
		final Traffic again = new Traffic();
		again.startStats(app, 50);
		until(() -> again.getUpTrafficFornormal() == 600 && again.getUpTrafficForWifi() == 100);
		again.destroy();
	}

	@Test
	public void aFailedUploadRunsIsFail() throws Exception {
		dropEarlierCount();
		final Traffic traffic = new Traffic();
		traffic.startStats(RuntimeEnvironment.getApplication(), 50);
		final AtomicBoolean failed = new AtomicBoolean();
		// With null as the first argument the upload is expected to fail and run the second
		// callback.
		traffic.updateToServer(null, () -> failed.set(true));
		until(failed::get);
		traffic.destroy();
	}
}
