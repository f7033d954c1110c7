/*
 * Checks three parts of the common library. CrashHandler, once initialised, writes an uncaught
 * exception from another thread into an HTML log under external storage, named from the package
 * name and app label. AppInitData.client returns one shared HTTP client that reaches an https
 * address served by TestHost. The CommonLibrary screen shows its text and its settings menu. The
 * default uncaught-exception handler is saved when each test object is made and restored after the
 * test, so the handler installed by init does not outlive it.
 */
package com.welvatra.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatra.comonnet.TestHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {
	/**
	 * JUnit makes a new test object for every test, so this holds the handler that was in place
	 * before that test ran.
	 */
	Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	@Test
	public void crashHandlerLogsAnUncaughtException() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CrashHandler.getInstance().init(app);
		// The handler runs on the throwing thread before it ends, so after join the log has been
		// written.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("库存数据错误");
		});
		t.start();
		t.join();
		File log = new File(Environment.getExternalStorageDirectory(),
				"Log/" + app.getPackageName() + app.getApplicationInfo().loadLabel(app.getPackageManager()) + ".html");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("ERROR--"));
		assertTrue(text.contains("库存数据错误"));
		// The log holds the stack trace, which names this test class where the lambda was defined.
		assertTrue(text.contains("CommonLibraryTest"));
	}

	@Test
	public void theSharedClientIsMadeOnceAndSpeaksHttps() throws Exception {
		TestHost.start();
		assertSame(AppInitData.client(), AppInitData.client());
		// A request over https through the shared client must reach TestHost and return its
		// version JSON.
		String body = EntityUtils.toString(AppInitData.client()
				.execute(new HttpGet("https://app.example/upload/version/myshopwanpan.html")).getEntity());
		assertTrue(body.contains("\"versionNo\":\"1.0\""));
	}

	@Test
	public void commonLibraryScreenShowsItsTextAndMenu() {
		CommonLibrary screen = Robolectric.setupActivity(CommonLibrary.class);
		// The content frame's first child is the inflated layout, and the layout's first child is
		// its text view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("通用库", ((TextView) layout.getChildAt(0)).getText().toString());
		// RoboMenu lets onCreateOptionsMenu inflate its items without a real action bar.
		RoboMenu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
	}
}
