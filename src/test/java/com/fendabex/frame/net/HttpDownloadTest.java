/*
 * Runs HttpDownload against a local JDK HttpServer that serves a 20-byte file and honours Range.
 * The test downloads the whole file with a progress callback, then a byte range, then a path the
 * server answers with 404. The server is started before each test and stopped after it.
 */
package com.fendabex.frame.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fendabex.frame.exception.FileDownloadException;
import com.fendabex.frame.task.ProgressUpAble;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloadTest {
	/**
	 * 20 bytes, so the range 5 to 9 is "56789".
	 */
	static final byte[] BODY = "0123456789abcdefghij".getBytes();
	HttpServer server;
	String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/file.bin");
			// "bytes=a-b" gives bytes a to b of the file
			String range = ex.getRequestHeaders().getFirst("Range");
			// Splitting "bytes=5-9" on = and - gives [bytes, 5, 9]. copyOfRange's end is
			// exclusive, hence the +1.
			byte[] body = range == null ? BODY : Arrays.copyOfRange(BODY,
					Integer.parseInt(range.split("[=-]")[1]), Integer.parseInt(range.split("[=-]")[2]) + 1);
			// 206 answers a range, 200 the whole file and 404 any other path. A length of -1 sends
			// no body.
			ex.sendResponseHeaders(found ? (range == null ? 200 : 206) : 404, found ? body.length : -1);
			if (found)
				ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void savesTheFileOrARangeOfItAndRejectsOtherStatuses() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		File dir = c.getFilesDir();
		ShadowStatFs.registerStats(dir, 100, 1, 1); // 4 K free: enough for the 20 bytes
		File saved = new File(dir, "file.bin");
		// Keeps the newest progress report so its totals can be checked after the download.
		final Download.ProgressData[] last = new Download.ProgressData[1];
		ProgressUpAble<Download.ProgressData> pu = new ProgressUpAble<Download.ProgressData>() {
			public void progressUpdate(Download.ProgressData d) {
				last[0] = d;
			}

			public Download.ProgressData getDataInstance(boolean first) {
				return null;
			}
		};
		HttpDownload download = new HttpDownload(c, 8);

		assertTrue(download.download(base + "/file.bin", saved.getPath(), pu, null));
		assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));
		// The final report counts all 20 bytes, both as downloaded and as total.
		assertEquals(BODY.length, last[0].downsize);
		assertEquals(BODY.length, last[0].total);
		File part = new File(dir, "part.bin");
		// This overload requests bytes 5 to 9 inclusive, with null progress and null last
		// argument.
		assertTrue(download.download(base + "/file.bin", 5, 9, part.getPath(), null, null));
		assertEquals("56789", new String(Files.readAllBytes(part.toPath())));

		File missing = new File(dir, "missing.bin");
		try {
			// A 404 must throw FileDownloadException.
			download.download(base + "/missing.bin", missing.getPath(), null, null);
			throw new AssertionError("no FileDownloadException");
		} catch (FileDownloadException expected) {
		}
		// The failed download must also leave no file at the target path.
		assertFalse(missing.exists());
	}
}
