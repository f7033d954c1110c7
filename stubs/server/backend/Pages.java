package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Backend stand-in (see StubBackend): version pages, web pages, feedback, app recommendations, the UnionPay
 * trade number, images and apk files.
 */
final class Pages {

    /**
     * /upload/version/<app>.html: [{versionNo, versionName, apkUrl, describe}] of the app's latest version.
     */
    static Object version(Req r) {
        boolean page = r.path.matches("/upload/version/\\w+\\.html");
        return page ? "[" + Store.GSON.toJson(Store.obj("version")) + "]" : null;
    }

    /** The start-up ad page: the shop's banners. */
    static Object startAds(Req r) {
        StringBuilder html = new StringBuilder("<html><body style=\"margin:0\">");
        for (JsonElement e : Store.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if ("1".equals(str(a, "act_top"))) {
                html.append("<img style=\"width:100%\" alt=\"").append(str(a, "act_name"))
                        .append("\" src=\"http://img.shop.example/").append(str(Store.obj("shop"), "shop_id"))
                        .append('/').append(str(a, "activity_img")).append("\"/>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** The news flash page: the shop's news. */
    static Object newsPage(Req r) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonElement e : Store.list("news")) {
            JsonObject a = e.getAsJsonObject();
            html.append("<h3>").append(str(a, "title")).append("</h3><p>").append(str(a, "add_time"))
                    .append("</p>").append(str(a, "content"));
        }
        return html.append("</body></html>").toString();
    }

    /** addfeedback: a comment of 5 characters or more is kept with rank and sname; {status "1"}. */
    static Object feedback(Req r) {
        if (r.get("comment").trim().length() < 5) {
            return Store.fail("字数不能少于5");
        }
        JsonObject f = new JsonObject();
        for (String k : new String[] {"comment", "rank", "sname"}) {
            f.addProperty(k, r.get(k));
        }
        f.addProperty("add_time", Store.now());
        Store.list("feedback").add(f);
        return Store.reply("1", "感谢您的反馈", new JsonArray());
    }

    /**
     * recommend_app: {data, page{totalRow}, apk_path, ico_path}; cat_id (0 = all), without the asking
     * app_package; pageSize, nowPage.
     */
    static Object recommendApps(Req r) {
        JsonArray all = new JsonArray(), data = new JsonArray();
        for (JsonElement e : Store.list("apps")) {
            JsonObject app = e.getAsJsonObject();
            if ((r.num("cat_id", 0) == 0 || r.get("cat_id").equals(str(app, "cat_id")))
                    && !str(app, "app_package").equals(r.get("app_package"))) {
                all.add(app);
            }
        }
        int size = Math.max(r.num("pageSize", 15), 1), page = Math.max(r.num("nowPage", 1), 1);
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            data.add(all.get(i));
        }
        JsonObject reply = new JsonObject(), p = new JsonObject();
        p.addProperty("totalRow", String.valueOf(all.size()));
        p.addProperty("nowPage", String.valueOf(page));
        p.addProperty("pageSize", String.valueOf(size));
        reply.add("data", data);
        reply.add("page", p);
        reply.addProperty("apk_path", "http://downloads.example/upload/apk/");
        reply.addProperty("ico_path", "http://images.example/ico/");
        return reply;
    }

    /**
     * ucpay.php?type=unionpay: a new UnionPay trade number {tn, mode} (mode "01": test), kept with the
     * order_sn posted, if any; type=abcpay: the web pay page.
     */
    static Object unionpayTn(Req r) {
        if (!"unionpay".equals(r.get("type"))) {
            return "abcpay".equals(r.get("type")) ? payPage(r) : null;
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("tn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format("%06d", Integer.parseInt(Store.next("tn"))));
        pay.addProperty("mode", "01");
        pay.addProperty("order_sn", r.get("order_sn"));
        Store.list("payments").add(pay);
        return pay;
    }

    /**
     * The web pay pages that PaymentModel opens in OrderPayWebView (alipay, tenpay, ucpay.php?type=abcpay):
     * billing stand-ins, a plain page saying that the order order_sn is unpaid; nothing marks it paid.
     */
    static Object payPage(Req r) {
        return "<html><body><p>订单 " + r.get("order_sn") + " 未支付</p></body></html>";
    }

    /**
     * The start-up init, an authorization of the app's key (VersionUpdateUtils reads 授权成功 / 授权失败):
     * a licence server's stand-in, it refuses whatever key comes, status "0" and no data. Its URL is
     * versionalert's UrlDataUtil.INIT_URL.
     */
    static Object init(Req r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.add("data", new JsonArray());
        return reply;
    }

    static Object image(Req r) throws Exception {
        return Files.readAllBytes(Store.file("image.png").toPath());
    }

    /** Any .apk: some bytes. */
    static Object apk(Req r) {
        String bytes = ("stand-in package " + r.path + "\n").repeat(64);
        return r.path.endsWith(".apk") ? bytes.getBytes(StandardCharsets.UTF_8) : null;
    }
}
