package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see StubBackend): one request, host, path, the parameters of query and form body, the
 * cookie.
 */
final class Req {
    final String host;
    final String path;
    final Map<String, String> params = new HashMap<String, String>();
    final String cookie;
    /** Set-Cookie values of the answer. */
    final List<String> cookiesOut = new ArrayList<String>();

    Req(HttpExchange x) throws Exception {
        String h = x.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
        path = x.getRequestURI().getRawPath().replaceAll("/+", "/");
        cookie = x.getRequestHeaders().getFirst("Cookie");
        parse(x.getRequestURI().getRawQuery());
        // GET or POST alike: some clients post forms (with any Content-Type), some send GETs
        // whose parameters are all in the query.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            in.transferTo(body);
        }
        parse(body.toString(StandardCharsets.UTF_8));
    }

    private void parse(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) {
                continue;
            }
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(key).trim(), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception malformed) {
            return s;
        }
    }

    /** The parameter's value, "" when absent. */
    String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** A whole-number parameter, or dflt when absent or not a number. */
    int num(String key, int dflt) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
