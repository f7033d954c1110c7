package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Backend stand-in (see StubBackend): its in-memory store, the seed data of stubs/data.json (shop, delivery,
 * brands, cats,
 * goods, activities, news, version, apps, turntable, points, users) and what requests add
 * (sessions, codes, signins, shakes, draws, addresses, orders, points records "jifen", prizes, red packets "hongbao"
 * ({uid, ...}: none is handed out, a test puts them), cash tickets
 * "coupons", feedback, payments, and the order module's "mall_addresses" and "mall_orders").
 * Callers hold the Store.class lock.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static JsonObject data;

    /** A file of stubs/ (or of the folder that -Dbackend.dir names). */
    static File file(String name) {
        return new File(System.getProperty("backend.dir", "stubs"), name);
    }

    static void load() {
        try (Reader in = Files.newBufferedReader(file("data.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot read stubs/data.json", e);
        }
        for (String list : new String[] {"users", "addresses", "orders", "jifen", "prizes", "feedback", "payments", "coupons",
                "mall_addresses", "mall_orders"}) {
            list(list);
        }
        for (String map : new String[] {"sessions", "codes", "signins", "shakes", "draws", "seq"}) {
            if (!data.has(map)) {
                data.add(map, new JsonObject());
            }
        }
    }

    static JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    static JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    /** The value as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first entry of a list whose field key has the given value, or null. */
    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next number of a counter, starting after the seed's value (or at 1). */
    static String next(String counter) {
        JsonObject seq = obj("seq");
        int n = seq.has(counter) ? seq.get(counter).getAsInt() + 1 : 1;
        seq.addProperty(counter, n);
        return String.valueOf(n);
    }

    /** The common reply {status, description, dataInfo, more, curtime}. */
    static JsonObject reply(String status, String description, JsonElement dataInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("description", description);
        o.add("dataInfo", dataInfo);
        o.addProperty("more", "");
        o.addProperty("curtime", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    static JsonObject fail(String description) {
        return reply("0", description, new JsonArray());
    }

    /** The user whose session the request's token (or ticket, or PHPSESSID cookie) names. */
    static JsonObject user(Req r) {
        String ticket = !r.get("token").isEmpty() ? r.get("token") : r.get("ticket");
        if (ticket.isEmpty() && r.cookie != null && r.cookie.contains("PHPSESSID=")) {
            ticket = r.cookie.replaceAll(".*PHPSESSID=([^;]*).*", "$1");
        }
        String uid = str(obj("sessions"), ticket);
        return uid.isEmpty() ? null : find("users", "uid", uid);
    }

    /** The entries of a list that belong to a user. */
    static JsonArray of(String list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), "uid").equals(str(user, "uid"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The reply listing the session user's entries of a list (myaddress: addresses, myacts: prizes). */
    static JsonObject mine(Req r, String list) {
        JsonObject user = user(r);
        return user == null ? fail("请先登录") : reply("1", "", of(list, user));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
