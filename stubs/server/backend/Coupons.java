package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;

/**
 * Backend stand-in (see StubBackend): cash tickets (现金券) of the order API, the acts of the shop's
 * CashTicketAPI. A ticket {coupon_code, name, price, cat_id, brand_id, goods_id, expire_time, uid,
 * status "0" unused / "1" used, order_sn} is seeded in data.json ("coupons") or made from a prize
 * code of the turntable; addcoupon gives a free code to the session's user.
 */
final class Coupons {

    /** mycoupon: the session user's unused tickets. */
    static Object mine(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.of("coupons", user)) {
            if (usable(e.getAsJsonObject())) {
                out.add(item(e.getAsJsonObject()));
            }
        }
        return Store.reply("1", "", out);
    }

    /** usablecoupon: the user's unused tickets that apply to one of the goods of goods_id_list. */
    static Object usable(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        List<String> goods = Arrays.asList(r.get("goods_id_list").split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.of("coupons", user)) {
            if (usable(e.getAsJsonObject()) && fits(e.getAsJsonObject(), goods)) {
                out.add(item(e.getAsJsonObject()));
            }
        }
        return Store.reply("1", "", out);
    }

    /**
     * usecoupon: the tickets coupon_code ("c1,c2") pay part of the user's unpaid order order_sn; each
     * must be the user's, unused and fit the goods. The order keeps the codes and their sum.
     */
    static Object use(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        JsonObject order = Store.find("orders", "order_sn", r.get("order_sn"));
        if (order == null || !str(order, "uid").equals(str(user, "uid")) || !"0".equals(str(order, "pay_status"))
                || !"0".equals(str(order, "order_status"))) {
            return Store.fail("订单不能使用现金券");
        }
        List<String> goods = Arrays.asList(r.get("goods_id_list").split(","));
        JsonArray tickets = new JsonArray();
        int sum = 0;
        for (String code : r.get("coupon_code").split(",")) {
            JsonObject c = Store.find("coupons", "coupon_code", code.trim());
            if (c == null || !str(c, "uid").equals(str(user, "uid")) || !usable(c) || !fits(c, goods)) {
                return Store.fail("现金券" + code + "不能使用");
            }
            tickets.add(c);
            sum += Integer.parseInt(str(c, "price"));
        }
        for (JsonElement e : tickets) {
            e.getAsJsonObject().addProperty("status", "1");
            e.getAsJsonObject().addProperty("order_sn", str(order, "order_sn"));
        }
        order.addProperty("coupon_code", r.get("coupon_code"));
        order.addProperty("coupon_price", String.valueOf(sum));
        order.addProperty("coupon_amt", Store.money(sum));
        return Store.reply("1", "使用成功", new JsonPrimitive(Store.money(sum)));
    }

    /** coupondetail: name, code and what the ticket applies to (brand, category, goods). */
    static Object detail(Req r) {
        JsonObject c = Store.find("coupons", "coupon_code", r.get("coupon_code"));
        if (c == null) {
            return Store.fail("券码无效");
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", str(c, "name"));
        d.addProperty("coupon_code", str(c, "coupon_code"));
        d.addProperty("brand_name", str(Store.find("brands", "brand_id", str(c, "brand_id")), "brand_name"));
        d.addProperty("goods_type", str(Store.find("cats", "cat_id", str(c, "cat_id")), "cat_name"));
        d.addProperty("goods_name", str(Store.find("goods", "goods_id", str(c, "goods_id")), "goods_name"));
        return Store.reply("1", "", d);
    }

    /** addcoupon: a free seeded code, or the code of one of the user's unused turntable prizes, becomes the user's ticket. */
    static Object add(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.reply("0", "请先登录", new JsonPrimitive(""));
        }
        String code = r.get("coupon_code").trim();
        JsonObject c = Store.find("coupons", "coupon_code", code);
        if (c == null) {
            JsonObject prize = Store.find("prizes", "coupon_code", code);
            if (prize == null || !str(prize, "uid").equals(str(user, "uid"))) {
                return Store.reply("0", "券码无效", new JsonPrimitive(""));
            }
            if (!"0".equals(str(prize, "code_status"))) {
                return Store.reply("0", "该券已被领取", new JsonPrimitive(""));
            }
            prize.addProperty("code_status", "1");
            c = new JsonObject();
            c.addProperty("coupon_code", code);
            c.addProperty("name", str(prize, "bonus_msg"));
            c.addProperty("price", str(Store.find("turntable", "bonus_msg", str(prize, "bonus_msg")), "bonus_amt"));
            c.addProperty("expire_time", "");
            c.addProperty("status", "0");
            Store.list("coupons").add(c);
        } else if (!str(c, "uid").isEmpty()) {
            return Store.reply("0", "该券已被领取", new JsonPrimitive(""));
        }
        c.addProperty("uid", str(user, "uid"));
        return Store.reply("1", "领取成功：" + str(c, "name"), new JsonPrimitive(code));
    }

    private static boolean usable(JsonObject c) {
        return "0".equals(str(c, "status"))
                && (str(c, "expire_time").isEmpty() || Store.today().compareTo(str(c, "expire_time")) <= 0);
    }

    /** Whether the ticket applies to one of the goods (its goods, category or brand; all goods when none is set). */
    private static boolean fits(JsonObject c, List<String> goods) {
        for (String id : goods) {
            JsonObject g = Store.find("goods", "goods_id", id.trim());
            if (g != null && (str(c, "goods_id").isEmpty() || str(c, "goods_id").equals(id.trim()))
                    && (str(c, "cat_id").isEmpty() || Catalogue.inCat(str(g, "cat_id"), str(c, "cat_id")))
                    && (str(c, "brand_id").isEmpty() || str(c, "brand_id").equals(str(g, "brand_id")))) {
                return true;
            }
        }
        return false;
    }

    /** A ticket as the lists give it: {coupon_code, price, expire_time, goods_name (what it applies to)}. */
    private static JsonObject item(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("coupon_code", str(c, "coupon_code"));
        o.addProperty("price", Integer.parseInt(str(c, "price")));
        o.addProperty("expire_time", str(c, "expire_time"));
        String scope = str(Store.find("goods", "goods_id", str(c, "goods_id")), "goods_name");
        scope = scope.isEmpty() ? str(Store.find("cats", "cat_id", str(c, "cat_id")), "cat_name") : scope;
        scope = scope.isEmpty() ? str(Store.find("brands", "brand_id", str(c, "brand_id")), "brand_name") : scope;
        o.addProperty("goods_name", scope.isEmpty() ? "全场通用" : scope);
        return o;
    }
}
