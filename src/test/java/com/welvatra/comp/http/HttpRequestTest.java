/*
 * Checks HttpRequestGet, HttpRequestPost and HttpsRequestGet against two local JDK servers, one
 * plain and one TLS, that share the echo handler. Each reply reveals what the client sent: method,
 * query, form body and the X-Ask header, plus a fixed Chinese trailer that tests UTF-8 decoding.
 * serve starts both servers on free ports before every test and stop shuts them afterwards, so url
 * only works between the two.
 */
package com.welvatra.comp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	HttpServer http;
	HttpsServer https;

	/** Echoes method, query, form body and the X-Ask header; sets a cookie; 404 off /echo. */
	static void echo(HttpServer s) {
		// Only /echo answers; any other path gets 404 with no body (length -1), which
		// non200GivesNoBodyButItsStatus relies on.
		s.createContext("/", ex -> {
			if (!ex.getRequestURI().getPath().equals("/echo")) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			String in = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			// Fields are joined by single spaces, so a missing part shows as null or as an empty
			// gap; a GET with no body gives "GET q=phone&page=2  yes 手机" with two spaces.
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + in + " "
					+ ex.getRequestHeaders().getFirst("X-Ask") + " 手机").getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			// The cookie lets the tests check that Result parses Set-Cookie into name sid and
			// value 42.
			ex.getResponseHeaders().add("Set-Cookie", "sid=42");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		s.start();
	}

	@Before
	public void serve() throws Exception {
		// Port 0 lets the OS pick a free port, which url later reads back from getAddress.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo(http);
		// The TLS server's key comes from a PKCS12 file under stubs, found relative to the
		// directory the tests run in.
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/keystore.p12")) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source leave those at their defaults; only the
		// server key is set.
		tls.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		echo(https);
	}

	@After
	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	String url(HttpServer s, String path) {
		return (s == https ? "https://shop.example:" : "http://127.0.0.1:") + s.getAddress().getPort() + path;
	}

	@Test
	public void getPostAndHttpsGetReturnTheBodyAndFillResult() throws Exception {
		NameValueP[] params = { new NameValueP("q", "phone"), new NameValueP("page", "2") };
		NameValueP[] headers = { new NameValueP("X-Ask", "yes") };
		final ProgressData<StringBuilder> pd = new ProgressData<StringBuilder>();
		ProgressUpAble<ProgressData<StringBuilder>> pa = new ProgressUpAble<ProgressData<StringBuilder>>() {
			public void progressUpdate(ProgressData<StringBuilder> data) {
			}

			public ProgressData<StringBuilder> getDataInstance(boolean first) {
				return pd;
			}
		};
		HttpRequest.Result result = new HttpRequest.Result();
		assertEquals("GET q=phone&page=2  yes 手机",
				new HttpRequestGet().httpRequestStr(url(http, "/echo"), params, headers, result, pa, null).toString());
		assertEquals(200, result.getStatusCode());
		assertEquals("sid", result.getCookies()[0].getName());
		assertEquals("42", result.getCookies()[0].getValue());
		// The header name is expected as Content-type, not as it was sent; the assertion message
		// prints every header on failure.
		assertTrue(Arrays.toString(result.getHeaders()), Arrays.asList(result.getHeaders()).contains(
				new NameValueP("Content-type", "text/plain; charset=UTF-8")));
		// Progress must equal the body's UTF-8 byte length, not its char count; the Chinese
		// trailer makes the two differ.
		assertEquals("GET q=phone&page=2  yes 手机".getBytes("UTF-8").length, pd.getProgres());

		result = new HttpRequest.Result();
		// For POST the params travel in the body, so the query shows null; no headers are passed,
		// so X-Ask is null.
		assertEquals("POST null q=phone&page=2 null 手机",
				new HttpRequestPost().httpRequestStr(url(http, "/echo"), params, result, null, null).toString());
		assertEquals(200, result.getStatusCode());

		result = new HttpRequest.Result();
		assertEquals("GET q=phone&page=2  null 手机",
				new HttpsRequestGet().httpRequestStr(url(https, "/echo"), params, result, null, null).toString());
		assertEquals(200, result.getStatusCode());
	}

	@Test
	public void getEncodesTheParameters() throws Exception {
		NameValueP[] params = { new NameValueP("q", "phone case") };
		// The space must be form-encoded as a plus sign in the query.
		assertEquals("GET q=phone+case  null 手机",
				new HttpRequestGet().httpRequestStr(url(http, "/echo"), params).toString());
	}

	@Test
	public void non200GivesNoBodyButItsStatus() throws Exception {
		HttpRequest.Result result = new HttpRequest.Result();
		// A non-200 reply gives null instead of a body but still records the status in result.
		assertNull(new HttpRequestGet().httpRequestStr(url(http, "/gone"), null, result, null, null));
		assertEquals(404, result.getStatusCode());
	}
}
