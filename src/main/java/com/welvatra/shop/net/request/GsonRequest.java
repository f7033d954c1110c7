/*
 * Volley request that turns a reply body into an mClazz object with Gson. The constructor picks
 * the method from params. When sending, Volley asks getHeaders and getParams. It then calls
 * parseNetworkResponse on a worker thread and passes the parsed object to deliverResponse. Parse
 * failures become ParseError and go to errorListener instead of mListener.
 */
package com.welvatra.shop.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley 请求，把返回的 JSON 用 Gson 解析成 clazz。params 为 null 时是 GET，否则以表单 POST。
 */
public class GsonRequest<T> extends Request<T> {
    protected final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null params map means GET. Any map, even an empty one, makes a form POST.
        super(params == null ? Method.GET : Method.POST, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mParams = params;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Given headers replace Volley's default headers; they do not extend them.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For POST, Volley form-encodes this map as the body. For GET it is null and unused.
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or Volley's default when that header
            // has none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are kept so Volley's cache can store this reply.
            return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs on Volley's delivery thread. mListener must not be null.
        mListener.onResponse(response);
    }
}
