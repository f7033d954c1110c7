/*
 * Builds and executes GET and POST requests on a caller-supplied client and reads a 200 response
 * body into a StringBuilder. HttpRequestGetStr puts URL-encoded params into the URL, while
 * HttpRequestPostStr sends them as a form body written in chunks. Both set the headers on the
 * request, call fullResult to fill the optional Result, and then either stream the entity through
 * toString or consume it. A StopAble is polled between chunks while uploading and while reading;
 * when it says stop, the request is aborted.
 */
package com.welvatra.comp.http;

import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

import java.io.IOException;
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
import org.apache.http.util.EntityUtils;

/**
 * GET / POST 请求实现
 *
 */
class HttpRequestHelp {

    /**
     * Always returns a new list, which is empty for null or zero-length input, keeping the
     * caller's order of pairs.
     */
    public static List<NameValuePair> convertParams(NameValueP[] params) {
        if (params == null || (params != null && params.length == 0))
            return new ArrayList<NameValuePair>();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (NameValueP pp : params) {
            list.add(new BasicNameValuePair(pp.getName(), pp.getValue()));
        }
        return list;
    }

    /**
     * The same encoding names the form body's charset and serves as the fallback charset for
     * decoding the reply; returns null for any status other than 200.
     */
    public static StringBuilder HttpRequestPostStr(final DefaultHttpClient httpClient, String Url, NameValueP[] params, NameValueP[] headers, HttpRequest.Result outResult, final String encoding , final ProgressUpAble<ProgressData<StringBuilder>> pa, final StopAble sa) throws Exception {
        StringBuilder contenStr = null;
        final HttpPost request = new HttpPost(Url);
        request.setEntity(new UrlEncodedFormEntity(convertParams(params), encoding){

            // 分段写出请求体，以便中途停止
            @Override
            public void writeTo(OutputStream outstream) throws IOException {
                if (outstream == null)
                    throw new IllegalArgumentException("Output stream may not be null");
                // Chunk size is a hundredth of the body; if that is under 10 bytes it is a tenth,
                // and if that is still under 10 it is the whole body. So 5030 bytes gives 100
                // writes of 50 and then one of 30, 500 gives 50-byte chunks, and 50 gives a single
                // write.
                byte[] c =content;
                int length = c.length;
                int tmpSize = length/100;
                if (tmpSize<10)
                    tmpSize = length/10;
                if (tmpSize<10)
                    tmpSize = length;
                int sylength = length;
                do {
                    // Checked before each chunk, so after a stop only part of the body has been
                    // written before the request is aborted.
                    if (sa!=null&&!sa.getIsContinue()){
                        outstream.flush();
                        request.abort();
                        break;
                    }
                    // Shrinks the last write to the bytes left so the loop ends exactly at zero;
                    // an empty body makes one zero-length write.
                    if (sylength<tmpSize){
                        tmpSize = sylength;
                    }
                    outstream.write(c,length-sylength,tmpSize);
                    sylength = sylength-tmpSize;
                }while (sylength!=0);
                outstream.flush();
            }
        });
        // setHeader replaces a header of the same name, so a later duplicate in headers wins over
        // an earlier one.
        if (headers != null && headers.length != 0) {
            for (NameValueP hh : headers) {
                request.setHeader(hh.getName(), hh.getValue());
            }
        }
        HttpResponse response = httpClient.execute(request);
        // Filled before the status check, so outResult also describes non-200 replies.
        fullResult(outResult, httpClient, response);
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            contenStr = toString(response.getEntity(), encoding==null?null:Charset.forName(encoding),request,httpClient , pa,sa);
        } else {
            // Draining the entity frees the connection; the body of a non-200 reply is discarded.
            EntityUtils.consume(response.getEntity());
        }
        return contenStr;
    }

    public static StringBuilder HttpRequestGetStr(DefaultHttpClient httpClient, String Url, NameValueP[] params, NameValueP[] headers, HttpRequest.Result outResult, String encodingRead, final ProgressUpAble<ProgressData<StringBuilder>> pa, final StopAble sa) throws Exception {
        StringBuilder paramss = null;
        String url = Url;
        // The first pair gets ? and later pairs get &, with names and values URL-encoded as UTF-8
        // whatever encodingRead says; a=1 and b="x y" give ?a=1&b=x+y, and a null value is written
        // as null.
        if (params!=null && params.length>0) {
            for (NameValueP n : params) {
                if (paramss == null) {
                    paramss = new StringBuilder();
                    paramss.append("?");
                } else {
                    paramss.append("&");
                }
                paramss.append(URLEncoder.encode(n.getName(), "UTF-8"));
                paramss.append("=");
                paramss.append(URLEncoder.encode(String.valueOf(n.getValue()), "UTF-8"));
            }
            url = Url + paramss.toString();
        }
        StringBuilder httpContent = null;
        final HttpGet request = new HttpGet(url);
        if (headers!=null&&headers.length != 0) {
            for (NameValueP h : headers) {
                request.setHeader(h.getName(), h.getValue());
            }
        }
        HttpResponse response = httpClient.execute(request);
        fullResult(outResult, httpClient, response);
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            httpContent = toString(response.getEntity(), encodingRead==null?null:Charset.forName(encodingRead),request,httpClient , pa, sa);
        } else {
            EntityUtils.consume(response.getEntity());
        }
        return httpContent;
    }

    /**
     * Does nothing without an outResult. Otherwise it records the status (0 with no response),
     * each cookie in the client's store and each response header, copied in order into NameValueP
     * arrays.
     */
    private static void fullResult(HttpRequest.Result outResult, AbstractHttpClient httpClient, HttpResponse response) {
        Header[] headers = null;
        if (outResult!=null){
            List<Cookie> cookies = httpClient==null?null:httpClient.getCookieStore().getCookies();
            headers = response==null?null:response.getAllHeaders();
            outResult.setStatusCode(response==null?0: response.getStatusLine().getStatusCode());

            if (cookies!=null){
                NameValueP[] cs = new NameValueP[cookies.size()];
                for(int i=0;i<cs.length;i++){
                    Cookie c = cookies.get(i);
                    cs[i] = new NameValueP(c.getName(),c.getValue());
                }
                outResult.setCookies(cs);
            }
            if (headers!=null){
                NameValueP[] hs = new NameValueP[headers.length];
                for(int i=0;i<hs.length;i++){
                    Header c = headers[i];
                    hs[i] = new NameValueP(c.getName(),c.getValue());
                }
                outResult.setHeaders(hs);
            }
        }
    }

    public static StringBuilder toString(final HttpEntity entity, final Charset defaultCharset, final HttpRequestBase httpRequestBase, DefaultHttpClient httpClient, ProgressUpAble<ProgressData<StringBuilder>> pa, final StopAble sa) throws IOException, ParseException {
        if (entity == null)
            throw new IllegalArgumentException("HTTP entity may not be null");
        InputStreamPo instream = new InputStreamPo(entity.getContent());
        StringBuilder buffer ;
        if (instream == null) {
            buffer = null;
        }else{
            try{
                // A length of -1 means unknown, and then 4096 is used both as the initial capacity
                // and as the progress maximum; the capacity is capped at 4096 even when the length
                // is known.
                if (entity.getContentLength() > 2147483647L) {
                    throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                } else {
                    int l;
                    int i = (int)entity.getContentLength();
                    if (i < 0) {
                        i = 4096;
                    }

                    int tmpsize = 1024;

                    // The decoding charset is the response's Content-Type charset first, then the
                    // caller's default, then ISO-8859-1.
                    ContentType contentType = ContentType.getOrDefault(entity);
                    Charset charset = contentType.getCharset();
                    if (charset == null) {
                        charset = defaultCharset;
                    }

                    if (charset == null) {
                        charset = Charset.forName("ISO-8859-1");
                    }

                    Reader reader = new InputStreamReader(instream, charset);
                    buffer = new StringBuilder(Math.min(i, 4096));
                    char[] tmp = new char[tmpsize];
                    ProgressData<StringBuilder> pd = null;
                    if (pa!=null){
                        pd = pa.getDataInstance(false);
                        pd.setMax(i);
                    }
                    while((l = reader.read(tmp)) != -1) {
                        // A stop is noticed only after a read returns, and that chunk is dropped;
                        // the request is aborted, the connection manager is shut down, and the
                        // text gathered so far is returned.
                        if (sa!=null&&!sa.getIsContinue()){

                            httpRequestBase.abort();
                            httpClient.getConnectionManager().shutdown();
                            break;
                        }
                        buffer.append(tmp, 0, l);
                        if (pa!=null){
                            // Each update reports the stream wrapper's getPos value against the
                            // max set above, and passes the same buffer that will be returned.
                            pd.setProgres(instream.getPos());
                            pd.setData(buffer);
                            pa.progressUpdate(pd);
                        }
                    }
                }
            }
            finally {
                try{
                    // Close errors are swallowed so they never replace the result or an exception
                    // already thrown by the read.
                    instream.close();
                }catch (Exception e){}
            }
        }
        return buffer;
    }
}
