package com.welvatra.comonnet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous requests through the shared static client, which callers may replace before a
 * request. Replies as NetworkOpration.postRequest: the body, "Timeout", or on another failure
 * "NetException" (message 103 to handler) when a handler is set, else null.
 */
public class HttpRequst {
	public static DefaultHttpClient client = new DefaultHttpClient();
	public static Handler handler = null;

	public static String getRequest(String url) {
		return execute(new HttpGet(url));
	}

	public static String postRequest(String url, List<NameValuePair> params) {
		return execute(post(url, params));
	}

	/**
	 * GET through HttpURLConnection: the trimmed body, or null.
	 */
	public static String ConnectRequest(String url) {
		return NetworkOpration.getHttpUrlConnData(url);
	}

	/**
	 * The decoded image, posting params when given; null when it cannot be fetched or decoded.
	 */
	public static Bitmap ImageGetResquest(String url, List<NameValuePair> params) {
		try {
			HttpResponse response = client.execute(params == null ? new HttpGet(url) : post(url, params));
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpPost post(String url, List<NameValuePair> params) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return post;
	}

	private static String execute(HttpUriRequest request) {
		String result = null;
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		} catch (InterruptedIOException e) {
			result = "Timeout";
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
				result = "NetException";
			}
		}
		return result;
	}
}
