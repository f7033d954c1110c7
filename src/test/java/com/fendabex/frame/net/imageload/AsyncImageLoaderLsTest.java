/*
 * Robolectric tests of AsyncImageLoaderLs against a local server returning a 6 by 4 PNG made with
 * ImageIO. loadDrawable returns null while the image is fetched on the given executor. The result
 * reaches the BackCall only once the main looper runs the posted work, so each test idles the
 * looper for up to 500 rounds of 10 ms. The first test also checks the saved file and the cached
 * return. The second checks that binding a URL to a second view while its download is held still
 * delivers the image.
 */
package com.fendabex.frame.net.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.fendabex.frame.file.FileSystem;
import com.fendabex.frame.net.HttpDownload;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderLsTest {

	@Test
	public void handsTheLoadedImageToItsCallback() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The width of 6 is what the drawable's intrinsic width is compared with later.
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";

		Context c = RuntimeEnvironment.getApplication();
		// Phone storage with 500 free blocks, so saving under images has room.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
		// A single-thread executor runs downloads one at a time, off the test thread.
		AsyncImageLoaderLs loader = new AsyncImageLoaderLs(c, new HttpDownload(c),
				Executors.newSingleThreadExecutor(), FileSystem.FileLocal.Phone, "images");
		final Object[] got = new Object[2];
		loader.setBackCall(new AsyncImageLoaderLs.BackCall() {
			@Override
			public void succeed(Drawable d, String imageUrl, String savePath) {
				got[0] = d;
				got[1] = savePath;
			}
		});
		View view = new View(c);
		// First request for this URL. Nothing is cached, so null comes back and a download starts.
		assertNull(loader.loadDrawable(url, view, 100, 100));
		// Up to about 5 seconds. Each idle runs the tasks queued on the main looper, where the
		// callback arrives.
		for (int i = 0; i < 500 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop(0);

		Drawable d = (Drawable) got[0];
		assertEquals(6, d.getIntrinsicWidth());
		// savePath names a real file, so the image was written to disk.
		assertTrue(new File((String) got[1]).exists());
		// now cached: handed back at once, without another download
		assertEquals(d, loader.loadDrawable(url, view, 100, 100));
	}

	@Test
	public void aSecondViewForAUrlInFlightStillGetsTheImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		final CountDownLatch go = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try {
				// Holds every response until go is released, so both loadDrawable calls happen
				// while the first download is still running.
				go.await();
			} catch (InterruptedException e) {
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";

		Context c = RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
		AsyncImageLoaderLs loader = new AsyncImageLoaderLs(c, new HttpDownload(c),
				Executors.newSingleThreadExecutor(), FileSystem.FileLocal.Phone, "images");
		final Object[] got = new Object[1];
		loader.setBackCall(new AsyncImageLoaderLs.BackCall() {
			@Override
			public void succeed(Drawable d, String imageUrl, String savePath) {
				got[0] = d;
			}
		});
		assertNull(loader.loadDrawable(url, new View(c), 100, 100));
		// the list rebinds the same url to a new view while the first download runs
		assertNull(loader.loadDrawable(url, new View(c), 100, 100));
		// Releases the server only after both views have been bound.
		go.countDown();
		for (int i = 0; i < 500 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop(0);

		// The held download still reaches the callback with the full image.
		assertEquals(6, ((Drawable) got[0]).getIntrinsicWidth());
	}
}
