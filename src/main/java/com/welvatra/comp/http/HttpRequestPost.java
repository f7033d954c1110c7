/*
 * Sends an HTTP POST with the params as a URL-encoded form body and returns the reply text. Each
 * shorter overload passes nulls down to the seven-argument method. That method builds a new client
 * for the call, applying the timeouts only when they are positive, and gives the work to
 * HttpRequestHelp.HttpRequestPostStr. It shuts the client's connection manager down after the
 * helper returns or throws.
 */
package com.welvatra.comp.http;

import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 请求POST模式请求
 *
 */
public class HttpRequestPost implements HttpRequest {

    /**
     * Connect and read timeouts in milliseconds; a value of zero or less is skipped, leaving the
     * client's default.
     */
    private int ConnectionTimeout;
    private int SocketTimeout;

    public StringBuilder httpRequestStr(String Url, NameValueP[] params, NameValueP[] headers, Result outResult, String encodingRead, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa) throws Exception {
        BasicHttpParams httpParams = new BasicHttpParams();
        if (ConnectionTimeout>0)
            HttpConnectionParams.setConnectionTimeout(httpParams, ConnectionTimeout);
        if (SocketTimeout>0)
            HttpConnectionParams.setSoTimeout(httpParams, SocketTimeout);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            // encodingRead both encodes the form body and acts as the fallback charset for the
            // reply; the result is null unless the status is 200.
            return HttpRequestHelp.HttpRequestPostStr(client,Url,params,headers,outResult,encodingRead,pa,sa);
        } finally {
            // Runs on success or failure, so the connection manager of this per-call client is
            // always released.
            client.getConnectionManager().shutdown();
        }
    }

    public StringBuilder httpRequestStr(String Url, NameValueP[] params, NameValueP[] headers, Result outResult, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa) throws Exception {
        // With a null encoding, the response's Content-Type charset is used to read the reply,
        // with ISO-8859-1 as the fallback.
        return httpRequestStr(Url, params, headers, outResult, null, pa, sa);
    }

    public StringBuilder httpRequestStr(String Url, NameValueP[] params, Result outResult, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa) throws Exception {
        return httpRequestStr(Url, params, null, outResult, pa, sa);
    }

    public StringBuilder httpRequestStr(String Url, NameValueP[] params, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa) throws Exception {
        return httpRequestStr(Url, params, null, pa, sa);
    }

    public StringBuilder httpRequestStr(String Url, NameValueP[] params) throws Exception {
        return httpRequestStr(Url, params, null, null);
    }

    public StringBuilder httpRequestStr(String Url) throws Exception {
        return httpRequestStr(Url,null);
    }
}
