/*
 * Keeps the session user's addresses and orders in the Store lists mall_addresses and mall_orders,
 * each record tagged with the user's uid, and every public call fails when the request has no
 * user. generateOrder builds an unpaid order from the client's own goods_info prices. It takes the
 * address from aid, else the user's first address, else leaves the fields empty. receiptOrder
 * moves only a shipped order (status 2) to received (3).
 */
package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in (see StubBackend): the order module's API at order.mall.example/index.php
 * (com.test.order): the user's addresses ("mall_addresses": address_id, consignee, mobile,
 * address, zipcode, city) and orders ("mall_orders": order_status 0 unpaid, 1 paid, 2 shipped,
 * 3 received) with their goods lines.
 */
final class MallOrders {

    static Object addressList(Req r) {
        JsonObject user = Store.user(r);
        return user == null ? Store.fail("请先登录") : Store.reply("1", "", Store.of("mall_addresses", user));
    }

    /** The address form of add_address / update_address, or null when a field is missing. */
    private static JsonObject form(Req r) {
        JsonObject f;
        try {
            f = Store.GSON.fromJson(r.get("address"), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
        for (String k : new String[] {"consignee", "mobile", "address", "zipcode", "city"}) {
            if (f == null || str(f, k).trim().isEmpty()) {
                return null;
            }
        }
        return f;
    }

    static Object addAddress(Req r) {
        JsonObject user = Store.user(r), f = form(r);
        if (user == null || f == null) {
            return Store.fail(user == null ? "请先登录" : "地址信息不全");
        }
        f.addProperty("address_id", Store.next("mall_address"));
        f.addProperty("uid", str(user, "uid"));
        Store.list("mall_addresses").add(f);
        JsonObject id = new JsonObject();
        id.addProperty("aid", str(f, "address_id"));
        return Store.reply("1", "添加成功", id);
    }

    /** The user's address aid, or null. */
    private static JsonObject address(JsonObject user, String aid) {
        JsonObject a = user == null ? null : Store.find("mall_addresses", "address_id", aid);
        return a != null && str(a, "uid").equals(str(user, "uid")) ? a : null;
    }

    static Object updateAddress(Req r) {
        JsonObject a = address(Store.user(r), r.get("aid")), f = form(r);
        if (a == null || f == null) {
            return Store.fail("修改失败");
        }
        for (String k : f.keySet()) {
            a.add(k, f.get(k));
        }
        return Store.reply("1", "修改成功", new JsonArray());
    }

    static Object deleteAddress(Req r) {
        JsonObject a = address(Store.user(r), r.get("aid"));
        if (a == null) {
            return Store.fail("删除失败");
        }
        Store.list("mall_addresses").remove(a);
        return Store.reply("1", "删除成功", new JsonArray());
    }

    /**
     * generate_order: an unpaid order of goods_info ([{sid, gid, gname, gprice, gnum, gattr, gapp,
     * gimg}]) for mob and email, delivered to the user's address aid, else the first; dataInfo {msn}.
     */
    static Object generateOrder(Req r) {
        JsonObject user = Store.user(r);
        JsonArray items;
        try {
            items = Store.GSON.fromJson(r.get("goods_info"), JsonArray.class);
        } catch (RuntimeException e) {
            items = null;
        }
        if (user == null || items == null || items.size() == 0 || r.get("mob").trim().isEmpty()
                || !r.get("email").contains("@")) {
            return refused(user == null ? "请先登录" : "订单信息有误");
        }
        JsonObject o = new JsonObject();
        JsonArray goods = new JsonArray();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject(), line = new JsonObject();
            int n = (int) Store.dbl(item, "gnum");
            if (n <= 0) {
                return refused("订单信息有误");
            }
            total += n * Store.dbl(item, "gprice");
            line.addProperty("goods_name", str(item, "gname"));
            line.addProperty("goods_number", String.valueOf(n));
            line.addProperty("goods_price", Store.money(Store.dbl(item, "gprice")));
            line.addProperty("goods_attr", str(item, "gattr"));
            goods.add(line);
        }
        JsonArray addresses = Store.of("mall_addresses", user);
        JsonObject to = address(user, r.get("aid"));
        to = to != null ? to : addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : new JsonObject();
        o.addProperty("order_id", Store.next("mall_order"));
        o.addProperty("uid", str(user, "uid"));
        // The order number is M, today's date without its dashes, then the new order id padded to
        // five digits; for example, order id 7 ends in 00007.
        o.addProperty("order_sn", "M" + Store.today().replace("-", "") + String.format("%05d", Integer.parseInt(str(o, "order_id"))));
        o.addProperty("add_time", Store.now());
        o.addProperty("order_amount", Store.money(total));
        o.addProperty("order_status", "0");
        o.addProperty("user_tel", r.get("mob").trim());
        o.addProperty("email", r.get("email").trim());
        o.addProperty("consignee", str(to, "consignee"));
        o.addProperty("address", (str(to, "city") + " " + str(to, "address")).trim());
        o.add("goods", goods);
        Store.list("mall_orders").add(o);
        JsonObject msn = new JsonObject();
        msn.addProperty("msn", str(o, "order_sn"));
        return Store.reply("1", "下单成功", msn);
    }

    /** order_list: a page (page, psize) of the user's orders in order_status, newest first, with pageInfo {totalNum}. */
    static Object orderList(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        JsonArray mine = Store.of("mall_orders", user), all = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            if (str(o, "order_status").equals(r.get("order_status"))) {
                JsonObject v = new JsonObject();
                for (String k : new String[] {"order_id", "order_sn", "add_time", "order_amount"}) {
                    v.add(k, o.get(k));
                }
                all.add(v);
            }
        }
        JsonObject reply = Catalogue.page(all, r), page = new JsonObject();
        page.addProperty("totalNum", String.valueOf(all.size()));
        reply.add("pageInfo", page);
        return reply;
    }

    /** The user's order oid, or null. */
    private static JsonObject order(Req r) {
        JsonObject user = Store.user(r), o = Store.find("mall_orders", "order_id", r.get("oid"));
        return user != null && o != null && str(o, "uid").equals(str(user, "uid")) ? o : null;
    }

    /** order_info: one entry per goods line, each with the order's own fields and its own order_amount (price × number). */
    static Object orderInfo(Req r) {
        JsonObject o = order(r);
        if (o == null) {
            return Store.fail("没有此订单");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            for (String k : new String[] {"order_sn", "user_tel", "add_time", "consignee", "address"}) {
                line.add(k, o.get(k));
            }
            line.addProperty("order_amount", Store.money(Store.dbl(line, "goods_number") * Store.dbl(line, "goods_price")));
            lines.add(line);
        }
        return Store.reply("1", "", lines);
    }

    /** receipt_order: a shipped order is received. */
    static Object receiptOrder(Req r) {
        JsonObject o = order(r);
        if (o == null || !"2".equals(str(o, "order_status"))) {
            return refused("订单不能确认收货");
        }
        o.addProperty("order_status", "3");
        return Store.reply("1", "已确认收货", new JsonArray());
    }

    /** A refusal of generate_order or receipt_order: {status "0", description}, without dataInfo. */
    private static JsonObject refused(String description) {
        JsonObject no = new JsonObject();
        no.addProperty("status", "0");
        no.addProperty("description", description);
        return no;
    }
}
