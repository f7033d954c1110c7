/*
 * Runs GET and POST exchanges with a new HTTP client per call, applying the configured timeouts
 * and caller headers, then copies status, cookies and response headers into an optional result
 * holder. Only a 200 reply has its body read, through toString, which decodes it in chunks,
 * reports progress after each chunk and stops early when the StopAble says to. POST bodies are
 * form-encoded and written in chunks, so an upload can be cut short. Each call shuts down its
 * client's connection manager before returning, whether it succeeded or threw.
 */
package com.fendabex.frame.net.request;

import com.fendabex.frame.Confige;
import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@Deprecated
class HttpRequestHelp {
	/**
	 * Returns a new mutable list in every case: null or empty input gives an empty list, otherwise
	 * one pair per entry in array order.
	 */
	public static List<NameValuePair> convertParams(NameValueP[] params) {
		List<NameValuePair> list;
		if (params == null || params != null && params.length == 0) {
			list = new ArrayList<NameValuePair>();
		} else {
			list = new ArrayList<NameValuePair>();
			for (NameValueP p : params) {
				list.add(new BasicNameValuePair(p.getName(), p.getValue()));
			}
		}
		return list;
	}

	public static StringBuffer HttpRequestPostStr(String Url, NameValueP[] params, NameValueP[] headers, HttpRequest.Result outResult, String encode, ProgressUpAble<ProgressData<StringBuffer>> pa, final StopAble sa)
			throws Exception {
		StringBuffer contenStr = null;
		final HttpPost request;
		request = new HttpPost(Url);
		request.setEntity(new UrlEncodedFormEntity(convertParams(params), encode) {
			// Writes the body in chunks so the upload can be aborted through the StopAble
			@Override
			public void writeTo(final OutputStream outstream) throws IOException {
				if (outstream == null) {
					throw new IllegalArgumentException("Output stream may not be null");
				}
				// content holds the already form-encoded body bytes kept by the entity.
				byte[] bytes = content;
				int length = bytes.length;
				// A chunk is about 1% of the body, or 10% when that falls under 10 bytes, or the
				// whole body when that is still under 10; for example 5000 bytes gives 50-byte
				// chunks, 500 gives 50, and 50 gives one 50-byte write.
				int tmpSize = length / 100;
				if (tmpSize < 10) {
					tmpSize = length / 10;
				}
				if (tmpSize < 10) {
					tmpSize = length;
				}
				int remainingLength = length;
				do {
					// Checked before each chunk, so a stop aborts the request between writes and
					// leaves the rest of the body unsent.
					if (sa != null && !sa.getIsContinue()) {
						outstream.flush();
						request.abort();
						break;
					}
					// The last chunk shrinks to what is left so the write never runs past the end;
					// a zero-length body makes one empty write and stops.
					if (remainingLength < tmpSize) {
						tmpSize = remainingLength;
					}
					outstream.write(bytes, length - remainingLength, tmpSize);
					remainingLength -= tmpSize;
				} while (remainingLength != 0);
				outstream.flush();
			}
		});
		BasicHttpParams httpParams = new BasicHttpParams();
		int ConnectionTimeout = Confige.ConnectionTimeout;
		int SocketTimeout = Confige.SocketTimeout;
		// A non-positive configured value leaves the client's own default in place.
		if (ConnectionTimeout > 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams, ConnectionTimeout);
		}
		if (SocketTimeout > 0) {
			HttpConnectionParams.setSoTimeout(httpParams, SocketTimeout);
		}
		if (headers != null && headers.length != 0) {
			for (NameValueP p : headers) {
				// setHeader replaces any earlier header of the same name, so a later duplicate in
				// the array wins.
				request.setHeader(p.getName(), p.getValue());
			}
		}
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			org.apache.http.HttpResponse response = httpClient.execute(request);
			// The holder is filled before the status check, so callers see the status, cookies and
			// headers even when null is returned.
			fullResult(outResult, httpClient, response);
			// Any status other than 200, including other 2xx codes, leaves the result null and the
			// body unread.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				contenStr = toString(response.getEntity(), request, httpClient, pa, sa);
			}
		} finally {
			// Runs on success and on exceptions, releasing the connections of this one-shot
			// client.
			httpClient.getConnectionManager().shutdown();
		}
		return contenStr;
	}

	public static StringBuffer HttpRequestGetStr(String Url, NameValueP[] params, NameValueP[] headers, HttpRequest.Result outResult, String encode, ProgressUpAble<ProgressData<StringBuffer>> pa, StopAble sa) throws Exception {
		// Pairs are joined as name=value&name=value with names and values URL-encoded in UTF-8;
		// the url stays unchanged when params are empty.
		String paramss = null;
		String url = Url;
		// For example, Url u with pairs (a, 1) and (b, x y) becomes u?a=1&b=x+y.
		if (params != null && params.length > 0) {
			for (NameValueP n : params) {
				String pair = URLEncoder.encode(n.getName(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(n.getValue()), "UTF-8");
				if (paramss == null) {
					paramss = pair;
				} else {
					paramss += "&" + pair;
				}
			}
			url = Url + "?" + paramss;
		}
		StringBuffer httpContent = null;
		HttpGet request = new HttpGet(url);
		BasicHttpParams httpParams = new BasicHttpParams();
		int ConnectionTimeout = Confige.ConnectionTimeout;
		int SocketTimeout = Confige.SocketTimeout;
		if (ConnectionTimeout > 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams, ConnectionTimeout);
		}
		if (SocketTimeout > 0) {
			HttpConnectionParams.setSoTimeout(httpParams, SocketTimeout);
		}
		if (headers != null && headers.length != 0) {
			for (NameValueP p : headers) {
				request.setHeader(p.getName(), p.getValue());
			}
		}
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			org.apache.http.HttpResponse response = httpClient.execute(request);
			fullResult(outResult, httpClient, response);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpContent = toString(response.getEntity(), request, httpClient, pa, sa);
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return httpContent;
	}

	private static void fullResult(HttpRequest.Result result, AbstractHttpClient httpClient, HttpResponse response) {
		if (result != null) {
			List<Cookie> cookieList;
			if (httpClient == null) {
				cookieList = null;
			} else {
				// The client is created fresh for each call, so its cookie store holds the cookies
				// gathered during this exchange.
				cookieList = httpClient.getCookieStore().getCookies();
			}
			Header[] allHeaders = null;
			if (response != null) {
				allHeaders = response.getAllHeaders();
			}
			// Status is 0 when there is no response; cookies and headers are left untouched when
			// their source is missing.
			result.setStatusCode(response == null ? 0 : response.getStatusLine().getStatusCode());
			if (cookieList != null) {
				NameValueP[] cookies = new NameValueP[cookieList.size()];
				for (int i = 0; i < cookies.length; i++) {
					Cookie cookie = cookieList.get(i);
					cookies[i] = new NameValueP(cookie.getName(), cookie.getValue());
				}
				result.setCookies(cookies);
			}
			if (allHeaders != null) {
				NameValueP[] headers = new NameValueP[allHeaders.length];
				for (int i = 0; i < headers.length; i++) {
					Header header = allHeaders[i];
					headers[i] = new NameValueP(header.getName(), header.getValue());
				}
				result.setHeaders(headers);
			}
		}
	}
	public static StringBuffer toString(
            final HttpEntity entity, final Charset defaultCharset, final HttpRequestBase httpRequestBase, 
            final DefaultHttpClient httpClient,final ProgressUpAble<ProgressData<StringBuffer>> pa, final StopAble sa) throws IOException, ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        final InputStream instream = entity.getContent();
        if (instream == null) {
            return null;
        }
        try {
            if (entity.getContentLength() > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            int i = (int)entity.getContentLength();
            if (i < 0) {
                // Content length is -1 when unknown, and it then falls back to 4096, both for
                // sizing the reads and as the progress maximum.
                i = 4096;
            }
            // Uses the same sizing as the upload, capped at 4096 chars: 1,000,000 gives 10,000 and
            // then 4096, 500 gives 5 and then 50, and an unknown length gives 40.
            int tmpsize = i / 100;
    		if (tmpsize < 10) {
    			tmpsize = i / 10;
    		}
    		if (tmpsize < 10) {
    			tmpsize = i;
    		}
    		if (tmpsize > 4096) {
    			tmpsize = 4096;
    		}
            try {
				final ContentType contentType = ContentType.getOrDefault(entity);
				Charset charset = contentType.getCharset();
				// The charset is taken in this order: the Content-Type charset, then
				// defaultCharset (which the private overload passes as null), then ISO-8859-1.
				if (charset == null) {
				    charset = defaultCharset;
				}
				if (charset == null) {
				    charset = Charset.forName("ISO-8859-1");
				}
				final Reader reader = new InputStreamReader(instream, charset);
				final StringBuffer buffer = new StringBuffer(Math.min(i, 4096));
				char[] tmp = new char[tmpsize];
				ProgressData<StringBuffer> pd=null;
				if(pa!=null){
					pd=pa.getDataInstance(false);
					// The maximum is the byte length, while progress below grows by the number of
					// decoded characters read.
					pd.setMax(i);
				}
				int readCount;
				do {
					readCount = reader.read(tmp);
					if(readCount==-1){
						break;
					}
					// The stop check runs after a read, so the chunk just read is dropped and the
					// text gathered so far is returned once the request is aborted and the client
					// shut down.
					if (sa != null && !sa.getIsContinue()) {
						httpRequestBase.abort();
						httpClient.getConnectionManager().shutdown();
						break;
					}
					buffer.append(tmp, 0, readCount);
					if(pa!=null){
						pd.setProgres(pd.getProgres()+readCount);
						// The same growing buffer is handed to the listener each time, not a
						// snapshot.
						pd.setData(buffer);
						pa.progressUpdate(pd);
					}
				} while (readCount >0);
				return buffer;
			} finally {
			}
        } finally {
            // The stream is closed even when reading throws or a stop aborts the request.
            instream.close();
        }
    }
	private static StringBuffer toString(final HttpEntity entity,final HttpRequestBase httpRequestBase,final DefaultHttpClient httpClient, final ProgressUpAble<ProgressData<StringBuffer>> pa, final StopAble sa) throws IOException, ParseException {
		// Passes null as the default charset, so a missing Content-Type charset falls back to
		// ISO-8859-1.
		return toString(entity,null,httpRequestBase,httpClient,pa,sa);
	}
}
