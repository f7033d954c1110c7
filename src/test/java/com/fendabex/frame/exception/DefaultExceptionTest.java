/*
 * Robolectric tests for the handler that Init installs when catching uncaught exceptions is turned
 * on. The first test fires an exception at it, then checks the saved crash log and the started
 * error activity. The second checks that the exception still reaches the handler installed before
 * Build. Each test restores the default handler and calls Init's setters again with off values in
 * finally, so the next test starts clean.
 */
package com.fendabex.frame.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.fendabex.frame.Init;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultExceptionTest {

	@Test
	public void writesTheLogAndOpensTheErrorScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		new Init().setIsCatchUncaughtException(true).setIsSaveException(true).setSavaLogFileName("crash")
				.setIsShowErrActivity(true).setErrActivity_Action("shop.ERROR").Build(app);
		try {
			// Calls the handler directly on the test thread instead of throwing, so the test
			// runner survives.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
			new Init().setIsCatchUncaughtException(false).setIsSaveException(false).setSavaLogFileName(null)
					.setIsShowErrActivity(false).setErrActivity_Action(null);
		}
		// The log is expected at Log/crash.html on external storage, built from the name given to
		// setSavaLogFileName.
		String log = new String(Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "Log/crash.html").toPath()), "UTF-8");
		assertTrue(log, log.contains("ERROR--") && log.contains("boom"));
		// The log must name the test method, the frame where the exception was created.
		assertTrue(log, log.contains("方法 ：writesTheLogAndOpensTheErrorScreen"));
		// The error screen is started with the action given to setErrActivity_Action.
		assertEquals("shop.ERROR", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void handsTheExceptionOnToThePreviousHandler() {
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] got = new Throwable[1];
		// Set before Build, this recording handler becomes the previous handler that the new one
		// must pass exceptions to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
		new Init().setIsCatchUncaughtException(true).Build(RuntimeEnvironment.getApplication());
		IllegalStateException boom = new IllegalStateException("boom");
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
			new Init().setIsCatchUncaughtException(false);
		}
		// Same object, since Throwable does not override equals.
		assertEquals(boom, got[0]);
	}
}
