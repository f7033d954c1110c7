/*
 * Serves the order API over the Store, where addresses and orders belong to the session user by
 * uid. genOrder parses goods_info and branches on oldorder_sn. order() prices each line through
 * Catalogue and charges a delivery fee per gship share, or one fee for the whole total, or none
 * when shipping_status is 3. refund() builds a negative order against a paid open order. Both go
 * through newOrder, which stores the record and derives order_sn from today's date and the next
 * order id. markPaid turns an open unpaid order into a paid one and credits its amount as points.
 */
package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in (see StubBackend): the order API, a user's addresses, orders (pay_status 0 unpaid / 2
 * paid; order_status 0 open, 3 cancelled, -1 refund) and refunds.
 */
final class Orders {

    static Object newaddress(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        if (r.get("name").isEmpty() || r.get("tel").isEmpty() || r.get("address").isEmpty()) {
            return Store.fail("收货地址信息不全");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", Store.next("address"));
        a.addProperty("uid", str(user, "uid"));
        for (String k : new String[] {"name", "tel", "address", "lat", "lng"}) {
            a.addProperty(k, r.get(k));
        }
        Store.list("addresses").add(a);
        return Store.reply("1", "添加成功", new JsonPrimitive(str(a, "id")));
    }

    /** The user's address with the request's id, or null. */
    private static JsonObject address(JsonObject user, String id) {
        JsonObject a = Store.find("addresses", "id", id);
        return a != null && str(a, "uid").equals(str(user, "uid")) ? a : null;
    }

    static Object modaddress(Req r) {
        JsonObject user = Store.user(r);
        JsonObject a = user == null ? null : address(user, r.get("id"));
        if (a == null || r.get("name").isEmpty() || r.get("tel").isEmpty() || r.get("address").isEmpty()) {
            return Store.fail("修改失败");
        }
        for (String k : new String[] {"name", "tel", "address"}) {
            a.addProperty(k, r.get(k));
        }
        return Store.reply("1", "修改成功", new JsonArray());
    }

    static Object deladdress(Req r) {
        JsonObject user = Store.user(r);
        JsonObject a = user == null ? null : address(user, r.get("id"));
        if (a == null) {
            return Store.fail("删除失败");
        }
        Store.list("addresses").remove(a);
        return Store.reply("1", "删除成功", new JsonArray());
    }

    /**
     * gen_order: an order of goods_info ([{gid, gnum, gship, ...}]; a line with gship entries {name, phone,
     * count, fee, addr} goes to those addresses, and the order has no single address); with oldorder_sn, a
     * refund of that paid order's goods (negative gnum), up to what its earlier refunds left.
     */
    static Object genOrder(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        JsonArray items;
        try {
            items = Store.GSON.fromJson(r.get("goods_info"), JsonArray.class);
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.size() == 0) {
            return Store.fail("没有商品");
        }
        return r.get("oldorder_sn").isEmpty() ? order(r, user, items) : refund(r, user, items);
    }

    private static Object order(Req r, JsonObject user, JsonArray items) {
        JsonArray goods = new JsonArray();
        List<String> ids = new ArrayList<String>();
        double total = 0, shipFees = 0;
        boolean multi = false;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = Store.find("goods", "goods_id", str(item, "gid"));
            int n = (int) Store.dbl(item, "gnum");
            if (g == null || "0".equals(str(g, "is_on_sale")) || n <= 0) {
                return Store.fail("商品" + str(item, "gname") + "已下架");
            }
            g = Catalogue.view(g);
            total += Catalogue.amount(g, n);
            ids.add(str(g, "goods_id"));
            JsonObject line = line(g, n, Store.money(Catalogue.price(g)), str(item, "gattr"));
            // Multi-person delivery: the line's own addresses (gship), each with the fee of its share.
            if (item.has("gship") && item.get("gship").isJsonArray()) {
                for (JsonElement s : item.getAsJsonArray("gship")) {
                    JsonObject ship = s.getAsJsonObject().deepCopy();
                    double count = Store.dbl(ship, "count"), fee = count > 0 ? Catalogue.deliveryFee(count * Catalogue.price(g)) : 0;
                    ship.addProperty("fee", Store.money(fee));
                    shipFees += fee;
                    line.getAsJsonArray("gshioinfo").add(ship);
                    multi = true;
                }
            }
            goods.add(line);
        }
        String shipping = r.get("shipping_status").trim().isEmpty() ? "0" : r.get("shipping_status").trim();
        String address = "";
        if (!"3".equals(shipping) && !multi) {
            JsonObject a = address(user, r.get("user_address_id"));
            if (a == null) {
                return Store.fail("没有收货地址");
            }
            JsonObject to = new JsonObject();
            to.addProperty("consignee", str(a, "name"));
            to.addProperty("tel", str(a, "tel"));
            to.addProperty("address", str(a, "address"));
            address = to.toString();
        }
        double fee = "3".equals(shipping) ? 0 : multi ? shipFees : Catalogue.deliveryFee(total);
        JsonObject o = newOrder(user, total + fee, fee, goods, ids, r.get("user_address_id"), address);
        o.addProperty("shipping_name", r.get("shipping_name"));
        o.addProperty("shipinfo", r.get("shipinfo"));
        o.addProperty("shipping_status", shipping);
        o.addProperty("order_status", "0");
        o.addProperty("pay_status", "0");
        o.addProperty("tui_status", "");
        o.addProperty("memo", r.get("memo"));
        o.addProperty("user_tel", r.get("mob"));
        return Store.reply("1", "下单成功", new JsonPrimitive(str(o, "order_sn")));
    }

    /** Its refusals answer with a string dataInfo, as ActivityRefund's Responce reads it. */
    private static Object refund(Req r, JsonObject user, JsonArray items) {
        JsonObject old = Store.find("orders", "order_sn", r.get("oldorder_sn"));
        if (old == null || !str(old, "uid").equals(str(user, "uid")) || !"2".equals(str(old, "pay_status"))
                || !"0".equals(str(old, "order_status"))) {
            return Store.reply("0", "原订单不能退货", new JsonPrimitive(""));
        }
        JsonArray goods = new JsonArray();
        List<String> ids = new ArrayList<String>();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject(), bought = null;
            for (JsonElement b : old.getAsJsonArray("goods_info")) {
                if (str(b.getAsJsonObject(), "goods_id").equals(str(item, "gid"))) {
                    bought = b.getAsJsonObject();
                }
            }
            int n = (int) -Store.dbl(item, "gnum");
            // A refund line may take at most what was bought minus what earlier refunds took. For
            // example, if 3 were bought and an earlier refund took 1, gnum -2 is accepted and gnum
            // -3 is refused.
            if (bought == null || n <= 0 || n > (int) Store.dbl(bought, "goods_number") - refunded(old, str(item, "gid"))) {
                return Store.reply("0", "退货商品有误", new JsonPrimitive(""));
            }
            total -= n * Store.dbl(bought, "goods_price");
            ids.add(str(bought, "goods_id"));
            JsonObject g = Store.find("goods", "goods_id", str(bought, "goods_id"));
            g = g == null ? bought : Catalogue.view(g);
            goods.add(line(g, -n, str(bought, "goods_price"), str(bought, "goods_attr")));
        }
        JsonObject o = newOrder(user, total, 0, goods, ids, str(old, "user_address_id"), str(old, "address"));
        o.addProperty("shipping_name", r.get("shipping_name"));
        o.addProperty("shipping_status", str(old, "shipping_status"));
        o.addProperty("order_status", "-1");
        o.addProperty("pay_status", "2");
        o.addProperty("tui_status", "0");
        o.addProperty("memo", r.get("memo"));
        o.addProperty("user_tel", r.get("mob"));
        o.addProperty("oldorder_sn", str(old, "order_sn"));
        return Store.reply("1", "退货申请已提交", new JsonPrimitive(str(o, "order_sn")));
    }

    /** How many units of goods gid the earlier refunds of order old took. */
    private static int refunded(JsonObject old, String gid) {
        int n = 0;
        for (JsonElement e : Store.list("orders")) {
            if (str(old, "order_sn").equals(str(e.getAsJsonObject(), "oldorder_sn"))) {
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("goods_info")) {
                    // Refund orders store negative goods_number values, so subtracting them makes
                    // the count positive.
                    n -= str(b.getAsJsonObject(), "goods_id").equals(gid) ? (int) Store.dbl(b.getAsJsonObject(), "goods_number") : 0;
                }
            }
        }
        return n;
    }

    private static JsonObject line(JsonObject g, int n, String price, String attr) {
        JsonObject l = new JsonObject();
        l.addProperty("goods_id", str(g, "goods_id"));
        l.addProperty("goods_name", str(g, "goods_name"));
        l.addProperty("goods_number", String.valueOf(n));
        l.addProperty("goods_price", price);
        l.addProperty("goods_sn", str(g, "goods_sn"));
        l.addProperty("goods_ref", str(g, "ref_id"));
        l.addProperty("goods_img", str(g, "goods_img"));
        l.addProperty("goods_attr", attr);
        l.addProperty("shop_id", str(Store.obj("shop"), "shop_id"));
        l.add("gshioinfo", new JsonArray());
        return l;
    }

    private static JsonObject newOrder(JsonObject user, double amount, double fee, JsonArray goods, List<String> ids,
            String addressId, String address) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", Store.next("order"));
        o.addProperty("uid", str(user, "uid"));
        o.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + String.format("%05d", Integer.parseInt(str(o, "order_id"))));
        o.addProperty("order_amount", Store.money(amount));
        o.addProperty("fee", Store.money(fee));
        o.addProperty("user_address_id", addressId);
        o.addProperty("address", address);
        o.addProperty("add_time", Store.now());
        o.addProperty("goods_id", String.join(",", ids));
        o.addProperty("ischeck", "0");
        for (String k : new String[] {"coupon_code", "coupon_price", "coupon_amt"}) {
            o.addProperty(k, "");
        }
        o.add("goods_info", goods);
        Store.list("orders").add(o);
        return o;
    }

    /**
     * list_order: the user's orders, newest first; order_status=0 the open unpaid ones, 2 the paid ones
     * (refunds too).
     */
    static Object listOrder(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        String state = r.get("order_status");
        JsonArray mine = Store.of("orders", user), out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            boolean open = "0".equals(str(o, "order_status"));
            // order_status 0 selects open orders whose pay_status is 0; any other value is matched
            // against pay_status instead, so 2 also returns refunds, which are created with
            // pay_status 2.
            if ("0".equals(state) ? open && "0".equals(str(o, "pay_status")) : state.equals(str(o, "pay_status"))) {
                JsonObject v = o.deepCopy();
                for (String k : new String[] {"shipping_name", "memo", "address"}) {
                    v.addProperty(k, URLEncoder.encode(str(o, k), StandardCharsets.UTF_8));
                }
                out.add(v);
            }
        }
        return Catalogue.page(out, r);
    }

    /** cancel_order: the user's open unpaid order oid is cancelled. */
    static Object cancel(Req r) {
        JsonObject user = Store.user(r);
        JsonObject o = Store.find("orders", "order_id", r.get("oid"));
        if (user == null || o == null || !str(o, "uid").equals(str(user, "uid"))
                || !"0".equals(str(o, "pay_status")) || !"0".equals(str(o, "order_status"))) {
            return Store.fail("订单不能取消");
        }
        o.addProperty("order_status", "3");
        return Store.reply("1", "订单已取消", new JsonArray());
    }

    /** The payment of an open unpaid order arrives: it is paid, and earns its amount in points. */
    static boolean markPaid(String orderSn) {
        JsonObject o = Store.find("orders", "order_sn", orderSn);
        if (o == null || !"0".equals(str(o, "pay_status")) || !"0".equals(str(o, "order_status"))) {
            return false;
        }
        o.addProperty("pay_status", "2");
        Accounts.addPoints(Store.find("users", "uid", str(o, "uid")), (int) Store.dbl(o, "order_amount"), "6",
                "订单" + orderSn);
        return true;
    }
}
