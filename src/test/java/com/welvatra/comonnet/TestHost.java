package com.welvatra.comonnet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.StubBackend;

import com.welvatra.comp.skin.change.SkinManage;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test help for the modules' tests.
 */
public class TestHost {

	/**
	 * Starts the backend stand-in with its seed data and the skin manager as the app's start does;
	 * returns the application.
	 */
	public static Application start() throws Exception {
		StubBackend.start();
		StubBackend.reset();
		Application app = RuntimeEnvironment.getApplication();
		SkinManage.init(app, app.getPackageName(), true);
		return app;
	}

	/**
	 * The modules' work runs on background threads and real HTTP and hands its results to the main
	 * looper: runs the main looper until done holds (at most 15 s).
	 */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
