package backend;

import static backend.Store.dbl;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Backend stand-in (see StubBackend): the shop API's catalogue, goods with their prices and promotions,
 * categories, activities, news.
 */
final class Catalogue {

    /**
     * listgoods: filters type, miao, cat_id / p_cat (a category and those below it), brand_id, good_ids,
     * keyword.
     */
    static Object listgoods(Req r) {
        List<String> ids = Arrays.asList(r.get("good_ids").split(","));
        String keyword = r.get("keyword").trim();
        JsonArray hits = new JsonArray();
        for (JsonElement e : Store.list("goods")) {
            JsonObject g = view(e.getAsJsonObject());
            boolean match = !"0".equals(str(g, "is_on_sale"))
                    && (r.get("type").isEmpty() || "1".equals(str(g, "is_" + r.get("type"))))
                    && (!"1".equals(r.get("miao")) || "1".equals(str(g, "is_miao")))
                    && (r.get("cat_id").isEmpty() || inCat(str(g, "cat_id"), r.get("cat_id")))
                    && (r.get("p_cat").isEmpty() || inCat(str(g, "cat_id"), r.get("p_cat")))
                    && (r.get("brand_id").isEmpty() || r.get("brand_id").equals(str(g, "brand_id")))
                    && (r.get("good_ids").isEmpty() || ids.contains(str(g, "goods_id")))
                    && (keyword.isEmpty() || (str(g, "goods_name") + " " + str(g, "brand_name") + " "
                            + str(g, "cat_name")).contains(keyword));
            if (match) {
                hits.add(g);
            }
        }
        return page(hits, r);
    }

    /**
     * One page of a list as the reply's dataInfo, by page (from 1) and psize (20 when absent); more = "1"
     * when pages follow.
     */
    static JsonObject page(JsonArray all, Req r) {
        int page = Math.max(r.num("page", 1), 1);
        int psize = r.num("psize", 20) > 0 ? r.num("psize", 20) : 20;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * psize; i < Math.min(page * psize, all.size()); i++) {
            out.add(all.get(i));
        }
        JsonObject reply = Store.reply("1", "", out);
        reply.addProperty("more", page * psize < all.size() ? "1" : "0");
        return reply;
    }

    static Object getcats(Req r) {
        String parent = r.get("parent_id").isEmpty() ? "0" : r.get("parent_id");
        return Store.reply("1", "", children(parent));
    }

    /** getallcats: {"0": [top categories], "<cat_id>": [its children], ...}. */
    static Object getallcats(Req r) {
        JsonObject tree = new JsonObject();
        tree.add("0", children("0"));
        for (JsonElement e : Store.list("cats")) {
            JsonArray kids = children(str(e.getAsJsonObject(), "cat_id"));
            if (kids.size() > 0) {
                tree.add(str(e.getAsJsonObject(), "cat_id"), kids);
            }
        }
        return Store.reply("1", "", tree);
    }

    private static JsonArray children(String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.list("cats")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "parent_id").equals(parent)) {
                JsonObject v = c.deepCopy();
                v.addProperty("shop_id", str(Store.obj("shop"), "shop_id"));
                int level = 1;
                for (JsonObject p = c; !"0".equals(str(p, "parent_id")); level++) {
                    p = Store.find("cats", "cat_id", str(p, "parent_id"));
                }
                v.addProperty("clevel", String.valueOf(level));
                out.add(v);
            }
        }
        return out;
    }

    /** Whether category cat is the category ancestor or lies below it. */
    static boolean inCat(String cat, String ancestor) {
        for (JsonObject c = Store.find("cats", "cat_id", cat); c != null;
                c = Store.find("cats", "cat_id", str(c, "parent_id"))) {
            if (str(c, "cat_id").equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    static Object goodsinfo(Req r) {
        JsonObject g = Store.find("goods", "goods_id", r.get("id"));
        return g == null || "0".equals(str(g, "is_on_sale")) ? Store.fail("商品不存在或已下架")
                : Store.reply("1", "", view(g));
    }

    /**
     * A goods entry as the API gives it: with shop, brand and category names, today's price and promotion
     * mark.
     */
    static JsonObject view(JsonObject seed) {
        JsonObject g = seed.deepCopy();
        for (String promo : new String[] {"tejia_price", "tejia_begin_time", "tejia_end_time", "mailijian_man",
                "mailijian_jian", "mailijian_begin_time", "mailijian_end_time"}) {
            if (!g.has(promo)) {
                g.addProperty(promo, "");
            }
        }
        if (!g.has("even_price")) {
            g.addProperty("even_price", "-1");
        }
        g.addProperty("shop_id", str(Store.obj("shop"), "shop_id"));
        g.addProperty("brand_name", str(Store.find("brands", "brand_id", str(g, "brand_id")), "brand_name"));
        g.addProperty("cat_name", str(Store.find("cats", "cat_id", str(g, "cat_id")), "cat_name"));
        g.addProperty("promote_price", Store.money(price(g)));
        g.addProperty("tj", tejia(g) || !str(g, "mailijian_man").isEmpty() || dbl(g, "even_price") >= 0 ? "1" : "0");
        if (!g.has("goods_thumb")) {
            g.addProperty("goods_thumb", str(g, "goods_img"));
        }
        return g;
    }

    /** Whether the goods' special price (tejia) applies now. */
    static boolean tejia(JsonObject g) {
        String now = Store.now(), begin = str(g, "tejia_begin_time"), end = str(g, "tejia_end_time");
        return !str(g, "tejia_price").isEmpty() && (begin.isEmpty() || begin.compareTo(now) <= 0)
                && (end.isEmpty() || now.compareTo(end) <= 0);
    }

    /** Today's unit price: the special price while it runs, else the shop price. */
    static double price(JsonObject g) {
        return tejia(g) ? dbl(g, "tejia_price") : dbl(g, "shop_price");
    }

    /**
     * What n units cost, as the cart (FragmentShoppingCar) prices a line: mailijian_jian off for each
     * whole mailijian_man of the line (满减), else every second unit at even_price when the goods has one
     * (偶降); view() marks every such goods tj "1", the cart's condition for both.
     */
    static double amount(JsonObject g, int n) {
        if (!str(g, "mailijian_man").isEmpty()) {
            return n * price(g) - (int) (n * price(g) / dbl(g, "mailijian_man")) * dbl(g, "mailijian_jian");
        }
        int pairs = !str(g, "even_price").isEmpty() && dbl(g, "even_price") >= 0 ? n / 2 : 0;
        return (n - pairs) * price(g) + pairs * dbl(g, "even_price");
    }

    /** The delivery fee for an order amount: free from the shop's delivery_amt on. */
    static double deliveryFee(double amount) {
        JsonObject d = Store.obj("delivery");
        return amount >= dbl(d, "delivery_amt") ? 0 : dbl(d, "delivery_fee");
    }

    static Object getactivity(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.list("activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (r.get("act_top").isEmpty() || r.get("act_top").equals(str(a, "act_top"))) {
                a.addProperty("shop_id", str(Store.obj("shop"), "shop_id"));
                out.add(a);
            }
        }
        return Store.reply("1", "", out);
    }

    static Object shopnews(Req r) {
        JsonObject a = Store.find("news", "article_id", r.get("id"));
        return a == null ? Store.fail("文章不存在") : Store.reply("1", "", a);
    }

    static Object listshopnews(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.list("news")) {
            String type = r.get("article_type");
            if (type.isEmpty() || type.equals(str(e.getAsJsonObject(), "article_type"))) {
                out.add(e);
            }
        }
        return page(out, r);
    }

    /**
     * getGoodsListPrice: today's prices of the goods_id_list goods that are on sale ("dataInfo":[] = none
     * is).
     */
    static Object getGoodsListPrice(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.get("goods_id_list").split(",")) {
            JsonObject g = Store.find("goods", "goods_id", id.trim());
            if (g != null && !"0".equals(str(g, "is_on_sale"))) {
                JsonObject v = view(g), p = new JsonObject();
                for (String k : new String[] {"goods_id", "promote_price", "tejia_begin_time", "tejia_end_time",
                        "tejia_price", "mailijian_begin_time", "mailijian_end_time", "mailijian_man", "mailijian_jian"}) {
                    p.addProperty(k, str(v, k));
                }
                out.add(p);
            }
        }
        return Store.reply("1", "", out);
    }

    /** getIsNeedDeliveryFee: the fee for the amount amt, with the shop's delivery terms. */
    static Object getIsNeedDeliveryFee(Req r) {
        double amt;
        try {
            amt = Double.parseDouble(r.get("amt"));
        } catch (NumberFormatException e) {
            return Store.fail("金额有误");
        }
        JsonObject info = Store.obj("delivery").deepCopy();
        info.addProperty("ship_fee", Store.money(deliveryFee(amt)));
        return Store.reply("1", "", info);
    }
}
