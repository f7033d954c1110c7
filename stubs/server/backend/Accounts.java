package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.tauth.Tencent;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Backend stand-in (see StubBackend): users, SMS codes, sign-up, log-in (password or QQ) and sessions,
 * passwords, sign-ins, points, prizes and red packets.
 */
final class Accounts {
    private static final Random RANDOM = new Random();

    static JsonObject byLogin(String name) {
        for (String key : new String[] {"mobile", "email", "uname"}) {
            JsonObject u = name.isEmpty() ? null : Store.find("users", key, name);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /**
     * p_getpvcode: "sends" a code to tel (kept in the store and logged): type=reg for a number not
     * yet signed up, type=repwd for a signed-up one, no type (with a session token) to bind a number.
     */
    static Object getCode(Req r) {
        String tel = r.get("tel"), type = r.get("type").isEmpty() ? "bind" : r.get("type");
        if (!tel.matches("1\\d{10}")) {
            return Store.fail("手机号码格式不正确");
        }
        JsonObject owner = Store.find("users", "mobile", tel);
        if ("reg".equals(type) && owner != null) {
            return Store.fail("该手机号已注册");
        }
        if ("repwd".equals(type) && owner == null) {
            return Store.fail("该手机号未注册");
        }
        if ("bind".equals(type) && Store.user(r) == null) {
            return Store.fail("请先登录");
        }
        if ("bind".equals(type) && owner != null) {
            return Store.fail("该手机号已绑定其他账号");
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("type", type);
        code.addProperty("verified", false);
        Store.obj("codes").add(tel, code);
        System.out.println("backend: SMS code for " + tel + ": " + str(code, "code"));
        return Store.reply("1", "验证码已发送", new JsonArray());
    }

    /** The code last sent to tel for this purpose, if vcode is it. */
    private static JsonObject code(String tel, String vcode, String type) {
        JsonObject c = Store.obj("codes").getAsJsonObject(tel);
        return c != null && str(c, "type").equals(type) && str(c, "code").equals(vcode) ? c : null;
    }

    /**
     * p_chkpvcode: checks the code; for type=reg it clears the number for sign-up, without type it binds the
     * number to the session's user.
     */
    static Object checkCode(Req r) {
        String tel = r.get("tel");
        JsonObject c = code(tel, r.get("vcode"), r.get("type").isEmpty() ? "bind" : r.get("type"));
        if (c == null) {
            return Store.fail("验证码错误");
        }
        if ("bind".equals(str(c, "type"))) {
            JsonObject user = Store.user(r);
            if (user == null) {
                return Store.fail("请先登录");
            }
            user.addProperty("mobile", tel);
            Store.obj("codes").remove(tel);
            return Store.reply("1", "绑定成功", new JsonArray());
        }
        c.addProperty("verified", true);
        return Store.reply("1", "验证成功", new JsonArray());
    }

    /** register_p: signs up the mobile whose code was checked; status "success". */
    static Object register(Req r) {
        String mobile = r.get("mobile");
        JsonObject c = Store.obj("codes").getAsJsonObject(mobile);
        if (c == null || !"reg".equals(str(c, "type")) || !c.get("verified").getAsBoolean()) {
            return Store.fail("请先验证手机号");
        }
        if (Store.find("users", "mobile", mobile) != null) {
            return Store.fail("该手机号已注册");
        }
        if (r.get("password").isEmpty()) {
            return Store.fail("密码不能为空");
        }
        JsonObject user = newUser(r.get("username").isEmpty() ? mobile : r.get("username"), mobile, r.get("password"));
        Store.obj("codes").remove(mobile);
        addPoints(user, Store.obj("points").get("register").getAsInt(), "1", "注册");
        return Store.reply("success", "注册成功", new JsonArray());
    }

    /** p_repwd: a new password pwd for the signed-up number tel, with the code sent to it. */
    static Object resetPassword(Req r) {
        JsonObject user = Store.find("users", "mobile", r.get("tel"));
        if (user == null || code(r.get("tel"), r.get("vcode"), "repwd") == null) {
            return Store.fail("验证码错误");
        }
        if (r.get("pwd").isEmpty()) {
            return Store.fail("密码不能为空");
        }
        user.addProperty("password", r.get("pwd"));
        Store.obj("codes").remove(r.get("tel"));
        return Store.reply("1", "密码重置成功", new JsonArray());
    }

    /** p_doUpdatePassword: ticket, oldpassword, password, repassword. */
    static Object changePassword(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        if (!str(user, "password").equals(r.get("oldpassword"))) {
            return Store.fail("原密码错误");
        }
        if (r.get("password").isEmpty() || !r.get("password").equals(r.get("repassword"))) {
            return Store.fail("两次输入的密码不一致");
        }
        user.addProperty("password", r.get("password"));
        return Store.reply("1", "密码修改成功", new JsonArray());
    }

    /** A new user with the next uid and a card number. */
    private static JsonObject newUser(String uname, String mobile, String password) {
        JsonObject user = new JsonObject();
        String uid = Store.next("uid");
        user.addProperty("uid", uid);
        user.addProperty("uname", uname);
        user.addProperty("mobile", mobile);
        user.addProperty("email", "");
        user.addProperty("password", password);
        user.addProperty("cardno", String.format("8%07d", Integer.parseInt(uid)));
        Store.list("users").add(user);
        return user;
    }

    /**
     * login_p: email (or mobile, or user name) and password; opens a session named by its ticket. With
     * login_type=qq: the QQ user of open_id (signed in to QQ with access_token), signed up on first use.
     */
    static Object login(Req r) {
        if ("qq".equals(r.get("login_type"))) {
            return qqLogin(r);
        }
        JsonObject user = byLogin(r.get("email").trim());
        if (user == null || !str(user, "password").equals(r.get("password"))) {
            // As the PHP server does, a refused log-in still opens an (anonymous) session.
            r.cookiesOut.add("PHPSESSID=" + UUID.randomUUID().toString().replace("-", "") + "; path=/");
            return Store.fail(user == null ? "用户不存在" : "密码错误");
        }
        return session(user, r);
    }

    /**
     * QQ log-in (the shop's Urlconstant.LOGIN_MEMBER, login_type=qq): the user bound to the QQ
     * open_id, made at the first log-in (no password, so no password log-in) and named by its QQ nickname.
     */
    static Object qqLogin(Req r) {
        String openId = r.get("open_id");
        if (openId.isEmpty() || r.get("access_token").isEmpty()) {
            return Store.fail("QQ授权失败");
        }
        JsonObject user = Store.find("users", "qq_openid", openId);
        if (user == null) {
            // The nickname of QQ's profile of open_id (QQ here: its stand-in in stubs/sdk).
            Tencent qq = Tencent.createInstance("", null);
            qq.setOpenId(openId);
            JSONObject profile = qq.getQQToken().getProfile();
            user = newUser(profile == null ? "" : profile.optString("nickname"), "", "");
            user.addProperty("qq_openid", openId);
        }
        return session(user, r);
    }

    /**
     * A new session for the user: the log-in reply {status, description, ticket, uname, uid, email, mobile}
     * and its cookie.
     */
    static JsonObject session(JsonObject user, Req r) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        Store.obj("sessions").addProperty(ticket, str(user, "uid"));
        r.cookiesOut.add("PHPSESSID=" + ticket + "; path=/");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("description", "登录成功");
        reply.addProperty("ticket", ticket);
        for (String k : new String[] {"uname", "uid", "email", "mobile"}) {
            reply.addProperty(k, str(user, k));
        }
        return reply;
    }

    static void addPoints(JsonObject user, int points, String type, String info) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.next("jifen"));
        p.addProperty("uid", str(user, "uid"));
        p.addProperty("num_jf", String.valueOf(points));
        p.addProperty("get_type", type);
        p.addProperty("ref_info", info);
        p.addProperty("shop_id", str(Store.obj("shop"), "shop_id"));
        p.addProperty("add_time", Store.now());
        Store.list("jifen").add(p);
    }

    /** {earned, used} points of a user. */
    private static int[] points(JsonObject user) {
        int[] sum = new int[2];
        for (JsonElement e : Store.of("jifen", user)) {
            int n = e.getAsJsonObject().get("num_jf").getAsInt();
            sum[n >= 0 ? 0 : 1] += Math.abs(n);
        }
        return sum;
    }

    /** addwp: today's sign-in, once a day; dataInfo = the user's usable points. */
    static Object addwp(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.reply("0", "请先登录", new JsonPrimitive(""));
        }
        boolean first = !Store.today().equals(str(Store.obj("signins"), str(user, "uid")));
        if (first) {
            Store.obj("signins").addProperty(str(user, "uid"), Store.today());
            addPoints(user, Store.obj("points").get("signin").getAsInt(), "3", "签到");
        }
        int[] p = points(user);
        return Store.reply(first ? "1" : "0", first ? "签到成功" : "今天已签到",
                new JsonPrimitive(String.valueOf(p[0] - p[1])));
    }

    /**
     * addshake: one shake of ActivityShake wins the shop's "shake" points, up to "shake_times" shakes a
     * day; dataInfo = the user's usable points.
     */
    static Object addshake(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.reply("0", "请先登录", new JsonPrimitive(""));
        }
        JsonObject rules = Store.obj("points");
        String[] today = (str(Store.obj("shakes"), str(user, "uid")) + "/0").split("/");
        int times = Store.today().equals(today[0]) ? Integer.parseInt(today[1]) : 0;
        boolean win = times < rules.get("shake_times").getAsInt();
        if (win) {
            Store.obj("shakes").addProperty(str(user, "uid"), Store.today() + "/" + (times + 1));
            addPoints(user, rules.get("shake").getAsInt(), "4", "摇一摇");
        }
        int[] p = points(user);
        return Store.reply(win ? "1" : "0", win ? "摇中" + rules.get("shake").getAsInt() + "积分"
                : "今天的" + rules.get("shake_times").getAsInt() + "次已经摇完了，明天再来", new JsonPrimitive(String.valueOf(p[0] - p[1])));
    }

    static Object mycountjifen(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.reply("0", "请先登录", new JsonObject());
        }
        int[] p = points(user);
        int coupons = 0;
        for (JsonElement e : Store.of("prizes", user)) {
            coupons += "0".equals(str(e.getAsJsonObject(), "code_status")) ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", str(user, "uid"));
        for (String k : new String[] {"uid", "cardno", "email"}) {
            info.addProperty(k, str(user, k));
        }
        info.addProperty("shop_id", str(Store.obj("shop"), "shop_id"));
        info.addProperty("num_jifen", String.valueOf(p[0]));
        info.addProperty("num_coupond", String.valueOf(coupons));
        info.addProperty("num_hongbao", String.valueOf(Store.of("hongbao", user).size()));
        info.addProperty("tel", str(user, "mobile"));
        info.addProperty("jifen_used", String.valueOf(p[1]));
        info.addProperty("can_usejf", String.valueOf(p[0] - p[1]));
        return Store.reply("1", "", info);
    }

    /** jifenlist: the user's point records, newest first. */
    static Object jifenlist(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.fail("请先登录");
        }
        JsonArray mine = Store.of("jifen", user), out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            out.add(mine.get(i));
        }
        return Store.reply("1", "", out);
    }

    /**
     * The turntable draw of activity act_id for the session's user, once a day: the turntable
     * entries of data.json take turns; ranks 1 to 4 are prizes, kept with a coupon code and the prize
     * list's number (PrizeDetailAdapter: 2 一等奖 … 5 答谢奖). dataInfo
     * = {bonus_rank, bonus_amt, bonus_msg}. Its URL (UrlManager.CIRCLE_URL) comes with UrlManager.
     */
    static Object draw(Req r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return Store.reply("0", "请先登录", new JsonObject());
        }
        String key = str(user, "uid") + "/" + r.get("act_id");
        JsonObject result = new JsonObject();
        if (Store.today().equals(str(Store.obj("draws"), key))) {
            result.addProperty("bonus_rank", "0");
            result.addProperty("bonus_amt", "0");
            result.addProperty("bonus_msg", "今天已经抽过了，明天再来");
            return Store.reply("1", "", result);
        }
        Store.obj("draws").addProperty(key, Store.today());
        JsonArray wheel = Store.list("turntable");
        result = wheel.get(Integer.parseInt(Store.next("draw")) % wheel.size()).getAsJsonObject().deepCopy();
        int rank = Integer.parseInt(str(result, "bonus_rank"));
        if (rank >= 1 && rank <= 4) {
            JsonObject prize = new JsonObject();
            prize.addProperty("uid", str(user, "uid"));
            prize.addProperty("act_name", str(Store.find("activities", "act_id", r.get("act_id")), "act_name"));
            prize.addProperty("bonus_rank", String.valueOf(rank + 1));
            prize.addProperty("bonus_msg", str(result, "bonus_msg"));
            prize.addProperty("code_status", "0");
            prize.addProperty("coupon_code", String.format("%08d", RANDOM.nextInt(100000000)));
            prize.addProperty("coupon_date", Store.today());
            Store.list("prizes").add(prize);
        }
        return Store.reply("1", "", result);
    }
}
