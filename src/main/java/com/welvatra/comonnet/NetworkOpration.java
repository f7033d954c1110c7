/*
 * Performs HTTP calls through shared static state: context, host, handler, agent and mainUrl are
 * set by callers and read by every request. postRequest sends URL-encoded form pairs by POST with
 * a new HttpClient per call, and the string it returns depends on the outcome. getHttpUrlConnData
 * fetches a URL by GET and returns the trimmed UTF-8 body or null. context must be set before
 * setMainUrl or the first postRequest, since both read it through Util.
 */
package com.welvatra.comonnet;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class NetworkOpration {
	/**
	 * 20 * 1000 = 20000 ms, used for both the connect timeout and the socket read timeout in
	 * postRequest.
	 */
	public static final int TIME_OUT_MILL = 20*1000;
	public static String mainUrl = null;
	public static String host = null;
	public static String agent = null;
	public static Activity context;
	public static Handler handler = null;
	public static void setMainUrl(String urlName){
		mainUrl = Util.getMetaUrlCode(context, urlName);
	}
	public static String postRequest(List<NameValuePair> params) {
		return postRequest(mainUrl, params);
	}
	/**
	 * Returns the body on status 200 and the numeric status as text otherwise (for example "404").
	 * Returns "Timeout" on a socket read timeout. On any other exception it returns "NetException"
	 * when a handler is set, and null when none is.
	 */
	public static String postRequest(String  mainUrl, List<NameValuePair> params) {
		String result = null;
		HttpPost httpRequest = new HttpPost(mainUrl);
		// The Host header is overridden only when a host was set, so a request can carry a host
		// name different from the one in the URL.
		if(host != null) httpRequest.setHeader("Host", host);
		// The agent string is read from the app's UC_AGENT meta-data on first use, then cached for
		// all later calls.
		if(agent == null) agent = Util.getMetaData(context, "UC_AGENT");
		httpRequest.setHeader("User-Agent", agent);
		httpRequest.setHeader("Content-Type", " text/json");
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(httpEntity);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_MILL);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_MILL);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
				return result;
			} else {
				result = String.valueOf(httpResponse.getStatusLine().getStatusCode());
			}
		}catch(SocketTimeoutException e){
			result = "Timeout";
			System.out.println("异常代码===="+result);
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("post--->result:" + result);
			if(handler != null){
				// Message 103 goes to the registered handler so the UI side can react; the
				// "NetException" return then tells LoadNetData to skip its callback.
				Message msg = handler.obtainMessage();
				msg.what = 103;
				msg.obj = result;
				handler.sendMessage(msg);
				result = "NetException";
			}
		}finally{
			// Each call builds its own client, so its connection manager is shut down here on
			// every path, including the early return.
			httpClient.getConnectionManager().shutdown();
		}
		System.out.println("post--->result:" + result);
		return result;
	}
	public static String getHttpUrlConnData(String path){    
        HttpURLConnection conn = null;
        InputStream is = null;
        try{  		
            URL url =new URL(path);    
            /*建立HTTP连接，并返回一个HttpURLConnection 对象   */   
              
            conn= (HttpURLConnection) url.openConnection();    
            conn.setRequestProperty("accept", "*/*");   
            conn.setRequestProperty("connection", "Keep-Alive");   
	        conn.setDoOutput(false);   
	        conn.setDoInput(true); 
	        conn.setConnectTimeout(20*1000);
			conn.setReadTimeout(20*1000);  
            /*获取输入流 */   
              
            is = conn.getInputStream();   
            
            int realRead = -1;  // Status Code for EOF
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Reads one byte at a time until read() returns -1 and collects everything before
            // decoding, so multi-byte UTF-8 characters are not split.
            while((realRead = is.read()) != -1){
              baos.write(realRead);
            }

            String result = new String(baos.toByteArray(),"UTF-8");
            result = result.trim();
            if (baos!=null){   
                baos.close();   
            }   
            return result;   
        }catch(MalformedURLException e){   
            e.printStackTrace();   
        }catch(UnsupportedEncodingException e){   
            e.printStackTrace();   
        }catch (IOException e){   
            e.printStackTrace();   
        }finally{
            if (is != null){
                try{
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if (conn != null){
                conn.disconnect();
            }
        }   
          
        // Reached only after a caught exception, so callers get null for a bad URL or any I/O
        // failure.
        return null;   
           
    }  
	public static Handler getHandler() {
		return handler;
	}
	public static void setHandler(Handler handler) {
		NetworkOpration.handler = handler;
	}
}
