package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's backend servers. stubs/hosts points every host name of the code at
 * 127.0.0.1, where this listens on port 80 and, for the hosts the code calls with https, on 443
 * (key store stubs/keystore.p12, trusted through stubs/truststore.p12). Both ports hand their
 * requests to one com.sun.net.httpserver server, which dispatches them on host, path and the
 * {@code act} parameter (see {@link #ROUTES}); the replies are computed from the in-memory
 * {@link Store}, seeded from stubs/data.json.
 *
 * <p>API for tests and the start (all static):
 * <ul>
 * <li>{@code start()} binds both ports once per JVM (later calls only make sure that this
 *     Robolectric sandbox's store answers) and loads the seed data if not loaded yet.</li>
 * <li>{@code reset()} reloads the seed data: users, sessions, addresses, orders, points, prizes and
 *     feedback start empty again (but for the seeded user).</li>
 * <li>{@code smsCode(phone)} the last SMS code "sent" to a phone (null if none).</li>
 * <li>{@code markPaid(orderSn)} the payment of an unpaid order arrives; false if there is no such
 *     unpaid order.</li>
 * <li>{@code get(key)} / {@code put(key, json)} read or replace one part of the store as JSON
 *     text, e.g. {@code get("orders")}, {@code get("feedback")},
 *     {@code put("version", "{\"versionNo\":\"2.0\",...}")}.</li>
 * </ul>
 */
public final class StubBackend {

    /** Dispatch table: "host path?act" (or "host path?" for any act, or "host *" for any path). */
    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    interface Route {
        /** A JsonElement (sent as JSON), a String (HTML) or a byte[] (by the path's ending). */
        Object answer(Req r) throws Exception;
    }

    static final String SHOP = "shop.example shop.vendor.example";
    static final String ORDER = "order.example order.shop.example order.vendor.example";
    static final String ACCOUNT = "t.shopserver.example t.example t.mall.example shop.example";
    static final String IMAGES = "images.example img.shop.example img.mall.example imggoods.example "
            + "imggoods.shop.example";

    static {
        route(SHOP, "/pub2014.php", "listgoods", Catalogue::listgoods);
        route(SHOP, "/pub2014.php", "getcats", Catalogue::getcats);
        route(SHOP, "/pub2014.php", "getallcats", Catalogue::getallcats);
        route(SHOP, "/pub2014.php", "goodsinfo", Catalogue::goodsinfo);
        route(SHOP, "/pub2014.php", "getactivity", Catalogue::getactivity);
        route(SHOP, "/pub2014.php", "shopnews", Catalogue::shopnews);
        route(SHOP, "/pub2014.php", "listshopnews", Catalogue::listshopnews);
        route(SHOP, "/pub2014.php", "getGoodsListPrice", Catalogue::getGoodsListPrice);
        route(SHOP, "/pub2014.php", "getIsNeedDeliveryFee", Catalogue::getIsNeedDeliveryFee);
        route(SHOP, "/pub2014.php", "addwp", Accounts::addwp);
        route(SHOP, "/pub2014.php", "myacts", r -> Store.mine(r, "prizes"));
        route(SHOP, "/pub2014.php", "mycountjifen", Accounts::mycountjifen);
        route(SHOP, "/pub2014.php", "jifenlist", Accounts::jifenlist);
        route(SHOP, "/pub2014.php", "addshake", Accounts::addshake);
        route(SHOP, "/pub2014.php", "dazhuanpan", Accounts::draw);
        route(SHOP + " " + ORDER, "/pub2014.php", "cancel_order", Orders::cancel);
        route(ORDER, "/pub2014.php", "myaddress", r -> Store.mine(r, "addresses"));
        route(ORDER, "/pub2014.php", "newaddress", Orders::newaddress);
        route(ORDER, "/pub2014.php", "modaddress", Orders::modaddress);
        route(ORDER, "/pub2014.php", "deladdress", Orders::deladdress);
        route(ORDER, "/pub2014.php", "gen_order", Orders::genOrder);
        route(ORDER, "/pub2014.php", "list_order", Orders::listOrder);
        route(ORDER, "/pub2014.php", "mycoupon", Coupons::mine);
        route(ORDER, "/pub2014.php", "usablecoupon", Coupons::usable);
        route(ORDER, "/pub2014.php", "usecoupon", Coupons::use);
        route(ORDER, "/pub2014.php", "coupondetail", Coupons::detail);
        route(ORDER, "/pub2014.php", "addcoupon", Coupons::add);
        route(ACCOUNT, "/index.php", "p_getpvcode", Accounts::getCode);
        route(ACCOUNT, "/index.php", "p_chkpvcode", Accounts::checkCode);
        route(ACCOUNT, "/index.php", "register_p", Accounts::register);
        route(ACCOUNT, "/index.php", "p_repwd", Accounts::resetPassword);
        route(ACCOUNT, "/index.php", "p_doUpdatePassword", Accounts::changePassword);
        route(ACCOUNT, "/index.php", "login_p", Accounts::login);
        route("shop.example", "/apphtml/startads.php", "", Pages::startAds);
        route("shop.example", "/apphtml/kuai.html", "", Pages::newsPage);
        route("shop.vendor.example", "/pub.php", "addfeedback", Pages::feedback);
        route("shop.vendor.example", "/pub.php", "init", Pages::init);
        route("app.example app.vendor.example", "/admin/pub.php", "recommend_app", Pages::recommendApps);
        route("app.example app.shop.example", "*", "", Pages::version);
        route("order.mall.example", "/ucpay.php", "", Pages::unionpayTn);
        route("order.mall.example", "/alipay/wap/alipayapi.php", "", Pages::payPage);
        route("order.mall.example", "/tenpay/wap/payRequest.php", "", Pages::payPage);
        route("t.mall.example", "/", "login_p", Accounts::login);
        route("order.mall.example", "/index.php", "address_list", MallOrders::addressList);
        route("order.mall.example", "/index.php", "add_address", MallOrders::addAddress);
        route("order.mall.example", "/index.php", "update_address", MallOrders::updateAddress);
        route("order.mall.example", "/index.php", "delete_address", MallOrders::deleteAddress);
        route("order.mall.example", "/index.php", "generate_order", MallOrders::generateOrder);
        route("order.mall.example", "/index.php", "order_list", MallOrders::orderList);
        route("order.mall.example", "/index.php", "order_info", MallOrders::orderInfo);
        route("order.mall.example", "/index.php", "receipt_order", MallOrders::receiptOrder);
        route(IMAGES, "*", "", Pages::image);
        route("downloads.example dl.shop.example", "*", "", Pages::apk);
    }

    static void route(String hosts, String path, String act, Route r) {
        for (String host : hosts.split(" ")) {
            ROUTES.put(host + " " + path + ("*".equals(path) ? "" : "?" + act), r);
        }
    }

    private static final String SERVER = "backend.server", OWNER = "backend.owner";

    public static synchronized void start() {
        try {
            // Kept in the system properties: each Robolectric sandbox loads this class anew, but
            // the ports are bound once per JVM, and the sandbox that calls start() last answers.
            HttpServer server = (HttpServer) System.getProperties().get(SERVER);
            if (server == null) {
                server = bind();
                System.getProperties().put(SERVER, server);
            }
            if (System.getProperties().get(OWNER) != StubBackend.class) {
                try {
                    server.removeContext("/");
                } catch (IllegalArgumentException none) {
                }
                server.createContext("/", StubBackend::handle);
                System.getProperties().put(OWNER, StubBackend.class);
            }
            if (Store.data == null) {
                reset();
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot start", e);
        }
    }

    private static HttpServer bind() throws Exception {
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(Store.file("keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        ServerSocket[] fronts = {new ServerSocket(80, 50, lo),
                tls.getServerSocketFactory().createServerSocket(443, 50, lo)};
        // Started from a daemon thread, so the server's threads don't keep the JVM alive.
        daemon(() -> {
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }).join();
        for (ServerSocket front : fronts) {
            daemon(() -> {
                while (true) {
                    try {
                        Socket client = front.accept();
                        daemon(() -> forward(client, http.getAddress().getPort()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return http;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Ports 80 and 443 (TLS ends here) hand each connection's one request on to the HTTP server,
     * with "Connection: close", and two mends that HttpServer can't make: a leading "//" of the path
     * becomes "/" (the app calls ".example//index.php", which HttpServer would read as a host name),
     * and the answer's "Set-cookie" is spelled "Set-Cookie" again (the app looks for that spelling).
     */
    private static void forward(Socket client, int port) {
        try (Socket in = client; Socket out = new Socket("127.0.0.1", port)) {
            InputStream from = in.getInputStream(), back = out.getInputStream();
            String first = line(from).replaceFirst(" //+", " /");
            if (first.isEmpty()) {
                return;
            }
            out.getOutputStream().write((first + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    from.transferTo(out.getOutputStream());
                } catch (Exception closed) {
                }
            });
            StringBuilder head = new StringBuilder();
            for (String l = line(back); !l.isEmpty(); l = line(back)) {
                head.append(l.replaceFirst("^Set-cookie:", "Set-Cookie:")).append("\r\n");
            }
            in.getOutputStream().write((head + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            back.transferTo(in.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One line of an HTTP head, without its line end ("" at the end of the stream). */
    private static String line(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
    }

    public static void reset() {
        synchronized (Store.class) {
            Store.load();
        }
    }

    public static String smsCode(String phone) {
        synchronized (Store.class) {
            return Store.data.getAsJsonObject("codes").has(phone)
                    ? Store.str(Store.data.getAsJsonObject("codes").getAsJsonObject(phone), "code") : null;
        }
    }

    public static boolean markPaid(String orderSn) {
        synchronized (Store.class) {
            return Orders.markPaid(orderSn);
        }
    }

    public static String get(String key) {
        synchronized (Store.class) {
            return Store.GSON.toJson(Store.data.get(key));
        }
    }

    public static void put(String key, String json) {
        synchronized (Store.class) {
            Store.data.add(key, Store.GSON.fromJson(json, JsonElement.class));
        }
    }

    private static void handle(HttpExchange x) {
        try {
            Req r = new Req(x);
            Route route = ROUTES.get(r.host + " " + r.path + "?" + r.get("act"));
            if (route == null) {
                route = ROUTES.get(r.host + " " + r.path + "?");
            }
            if (route == null) {
                route = ROUTES.get(r.host + " *");
            }
            Object out;
            synchronized (Store.class) {
                out = route == null ? null : route.answer(r);
            }
            if (out == null) {
                System.out.println("backend: no answer for " + r.host + x.getRequestURI());
                send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[]) {
                send(x, 200, r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png",
                        (byte[]) out);
            } else if (out instanceof String) {
                send(x, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                for (String cookie : r.cookiesOut) {
                    x.getResponseHeaders().add("Set-Cookie", cookie);
                }
                send(x, 200, "application/json; charset=utf-8",
                        Store.GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(x, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
