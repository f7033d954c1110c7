package com.welvatra.comp.traffic.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficTest.UidTraffic.class)
public class TrafficTest {

	/** Robolectric's TrafficStats shadow, with settable byte counts for the app's uid. */
	@Implements(TrafficStats.class)
	public static class UidTraffic extends ShadowTrafficStats {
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
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	@Test
	public void countsTheAppsBytesPerNetworkAndKeepsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the count is one per process, and the app's start (ShopApplication) ran it with its own
		// app: it is dropped
		java.lang.reflect.Field helper = Traffic.class.getDeclaredField("instanceC");
		helper.setAccessible(true);
		helper.set(null, 0);
		UidTraffic.tx = 1000;
		UidTraffic.rx = 5000;
		final Traffic traffic = new Traffic();
		final AtomicBoolean started = new AtomicBoolean();
		traffic.setOnStartAfter(() -> started.set(true));
		traffic.startStats(app, 50);
		until(started::get);
		UidTraffic.tx = 1600;
		UidTraffic.rx = 5900;
		until(() -> traffic.getUpTrafficFornormal() == 600 && traffic.getDownTrafficFornormal() == 900);

		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		until(traffic::isWifi);
		UidTraffic.tx = 1700;
		until(() -> traffic.getUpTrafficForWifi() == 100);
		assertEquals(600, traffic.getUpTrafficFornormal());
		traffic.destroy();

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
}
