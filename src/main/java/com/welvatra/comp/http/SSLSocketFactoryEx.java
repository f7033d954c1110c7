/*
 * Builds HTTP clients whose https scheme uses a TLS context backed by the platform's default trust
 * store, with browser-compatible host-name checks. checkingContext wraps the default X509 trust
 * manager, the constructor hands that context to the Apache factory, and getNewHttpClient
 * registers the factory for port 443 next to plain http on port 80. When any step throws, the
 * caller still receives a usable default client.
 */
package com.welvatra.comp.http;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 校验证书和主机名的 SSL 连接工厂, 用于 Https 请求
 *
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {

    public SSLSocketFactoryEx() throws Exception {
        // Host names are checked with the browser-compatible rule, which lets a wildcard
        // certificate match across subdomains.
        super(checkingContext(), BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system's default trusted
        // certificates.
        tmf.init((KeyStore) null);
        // The first X509 manager found is used; a platform offering none makes construction fail
        // with this exception.
        for (TrustManager t : tmf.getTrustManagers()) {
            if (t instanceof X509TrustManager) {
                return (X509TrustManager) t;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    private static SSLContext checkingContext() throws Exception {
        final X509TrustManager defaultTm = defaultTrustManager();
        // Each check is delegated to the default manager, so a chain the system would reject
        // throws CertificateException and the handshake fails.
        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                defaultTm.checkClientTrusted(chain, authType);
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                defaultTm.checkServerTrusted(chain, authType);
            }

            public X509Certificate[] getAcceptedIssuers() {
                return defaultTm.getAcceptedIssuers();
            }
        };
        // A null key-manager argument means no client certificate is offered; the wrapped trust
        // manager and a fresh SecureRandom are the only inputs.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
        return sslContext;
    }

    /**
     * http 与 https 都能请求的 DefaultHttpClient; 出错时返回不带 https 配置的 DefaultHttpClient
     */
    public static HttpClient getNewHttpClient() {
        try {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Constructing the factory here runs checkingContext, so a trust-store failure jumps
            // to the catch below.
            registry.register(new Scheme("https", new SSLSocketFactoryEx(), 443));

            // The thread-safe connection manager lets several threads share this one client at the
            // same time.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // The fallback is built without the HTTP/1.1 and UTF-8 parameters and without the
            // thread-safe manager configured above.
            return new DefaultHttpClient();
        }
    }
}
