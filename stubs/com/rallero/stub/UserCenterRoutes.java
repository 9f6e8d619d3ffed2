package com.rallero.stub;

import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.MuuServerState.Role;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the user-center side of the RalleRo SDK's game server: user info, VIP level (from
 * EXP: paid orders of PayRoutes plus EXP granted), sign-in and points, coin ledger, tasks, coupons,
 * gifts, the point mall, roles (MuuServerState.roles), password change, guest upgrade, mobile
 * binding and account deletion. Registered on MuuServer; every answer is computed from what is
 * held here and in MuuServerState for the user whose token the request carries.
 */
public class UserCenterRoutes {

    /** EXP needed for VIP level 0, 1, 2 ...: the graded recharge of the SDK's VIP table (VipRuleFragment). */
    public static final int[] LEVEL_EXP = {0, 120, 450, 990, 1760, 3575, 8000, 17500, 35000, 80000, 240000};
    /** What the server holds for each user, by user id. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Catalogues of the game, in the order shown. */
    public static final List<Coupon> COUPONS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Gift> GIFTS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Goods> GOODS = Collections.synchronizedList(new ArrayList<>());
    public static final Map<Integer, String> GOODS_TYPES = new TreeMap<>();
    /** sdk/banner entries: {type, img, content, url}; type 1 shows content, type 2 opens url. */
    public static final List<String[]> BANNERS = Collections.synchronizedList(new ArrayList<>());
    private static int seq = 1000;

    public static class User {
        public final String addTime = now();
        public int points, exp;
        public String lastSignIn = "";
        public String pendingCc = "";
        /** Coupon id -> user coupon id of each coupon claimed. */
        public final Map<String, String> coupons = new ConcurrentHashMap<>();
        /** Gift id -> gift code of each gift claimed. */
        public final Map<String, String> gifts = new ConcurrentHashMap<>();
        /** VIP levels whose VIP gift was claimed. */
        public final List<Integer> vipGifts = Collections.synchronizedList(new ArrayList<>());
        /** Coin ledger rows {add_time, coin, type}; point-mall orders. */
        public final List<String[]> coinLog = Collections.synchronizedList(new ArrayList<>());
        public final List<JSONObject> pointOrders = Collections.synchronizedList(new ArrayList<>());
    }

    public static class Coupon {
        /** type 1: give_coin coins on an order of order_coin; type 3: reduce_amt off. */
        public String id, title, type, orderCoin, giveCoin = "0", reduceAmt = "0", limitTime;
        public int usageNum = 1;
        /** Task title and text when a task hands out this coupon; null when it is no task's reward. */
        public String task, describe;
    }

    public static class Gift {
        public String id, name, start, end, description;
        public int needLevel, total, claimed;
    }

    public static class Goods {
        public String id, img = "", name, content, amount = "0";
        public int type, point, virtual = 1, total, userLimit, dailyLimit, payType = 1;
        public int used;
    }

    static {
        GOODS_TYPES.put(1, "Items");
        GOODS_TYPES.put(2, "Gifts");
        coupon("1", "First recharge bonus", "1", "100", "20", "0", "First recharge", "Recharge once to get the coupon");
        coupon("2", "Recharge discount", "3", "500", "0", "50", null, null);
        gift("1", "Newcomer gift", 0, 100, "10 gems, 1000 gold");
        gift("2", "VIP 1 gift", 1, 50, "50 gems");
        goods("1", 1, "Gem pack", 100, 50, "<p>10 gems</p>");
        goods("2", 1, "Gold pack", 30, 100, "<p>1000 gold</p>");
        goods("3", 2, "Lucky box", 500, 10, "<p>A random rare item</p>");
        BANNERS.add(new String[]{"1", "", "<h3>Welcome</h3><p>Events of the week.</p>", ""});
        BANNERS.add(new String[]{"2", "", "", "https://rallero.local/events"});
    }

    private static void coupon(String id, String title, String type, String order, String give, String reduce, String task, String describe) {
        Coupon c = new Coupon();
        c.id = id;
        c.title = title;
        c.type = type;
        c.orderCoin = order;
        c.giveCoin = give;
        c.reduceAmt = reduce;
        c.limitTime = day(30);
        c.task = task;
        c.describe = describe;
        COUPONS.add(c);
    }

    private static void gift(String id, String name, int level, int total, String description) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.needLevel = level;
        g.total = total;
        g.start = day(-1);
        g.end = day(30);
        g.description = description;
        GIFTS.add(g);
    }

    private static void goods(String id, int type, String name, int point, int total, String content) {
        Goods g = new Goods();
        g.id = id;
        g.type = type;
        g.name = name;
        g.point = point;
        g.total = total;
        g.content = content;
        g.userLimit = 5;
        g.dailyLimit = 2;
        GOODS.add(g);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    public static User of(Account a) {
        return USERS.computeIfAbsent(a.uid, k -> new User());
    }

    /** EXP: what was granted plus the money of the user's paid orders. */
    public static int exp(Account a) {
        int exp = of(a).exp;
        for (PayRoutes.Order o : PayRoutes.ORDERS.values()) {
            if (o.uid.equals(a.uid) && o.paid() && o.price != null) {
                exp += (int) Double.parseDouble(o.price);
            }
        }
        return exp;
    }

    public static int level(Account a) {
        int exp = exp(a), level = 0;
        while (level + 1 < LEVEL_EXP.length && exp >= LEVEL_EXP[level + 1]) {
            level++;
        }
        a.level = level;
        return level;
    }

    private static boolean giftOpen(Account a, Gift g) {
        return !of(a).gifts.containsKey(g.id) && g.claimed < g.total && level(a) >= g.needLevel;
    }

    private static JSONObject couponJson(Coupon c, String userCouponId) throws JSONException {
        return new JSONObject().put("title", c.title).put("coupon_id", c.id).put("type", c.type).put("order_coin", c.orderCoin)
                .put("give_coin", c.giveCoin).put("reduce_amt", c.reduceAmt).put("usage_num", String.valueOf(c.usageNum))
                .put("limit_time", c.limitTime).put("user_coupon_id", userCouponId == null ? "" : userCouponId);
    }

    /** A route for a logged-in user: the account whose token the request carries. */
    private interface UserRoute {
        JSONObject handle(Account a, User u, Map<String, String> p) throws JSONException;
    }

    private static MuuServer.Route user(UserRoute r) {
        return p -> {
            Account a = MuuServer.user(p);
            if (a == null) {
                return MuuServer.fail(MuuServer.TOKEN_INVALID, "Token invalid");
            }
            synchronized (UserCenterRoutes.class) {
                return r.handle(a, of(a), p);
            }
        };
    }

    static void register(Map<String, MuuServer.Route> routes) {
        MuuServerState s = MuuServer.STATE;
        routes.put("user/getUserInfo", user((a, u, p) -> {
            JSONArray expInfo = new JSONArray();
            for (int e : LEVEL_EXP) {
                expInfo.put(new JSONObject().put("exp", String.valueOf(e)));
            }
            boolean gift = false, coupon = false;
            for (Gift g : GIFTS) {
                gift |= giftOpen(a, g);
            }
            for (Coupon c : COUPONS) {
                coupon |= !u.coupons.containsKey(c.id);
            }
            return MuuServer.ok(new JSONObject().put("username", a.name).put("bind_email", a.email).put("mobile", a.mobile)
                    .put("user_points", String.valueOf(u.points)).put("user_level", String.valueOf(level(a)))
                    .put("user_exp", String.valueOf(exp(a))).put("exp_info", expInfo).put("add_time", u.addTime)
                    .put("is_sign", day(0).equals(u.lastSignIn) ? "1" : "0").put("is_get_gift", gift ? "1" : "0")
                    .put("is_get_coupon", coupon ? "1" : "0"));
        }));
        routes.put("user/signIn", user((a, u, p) -> {
            if (day(0).equals(u.lastSignIn)) {
                return MuuServer.fail(3001, "Already signed in today");
            }
            int point = 10 + 5 * level(a);
            u.lastSignIn = day(0);
            u.points += point;
            return MuuServer.ok(new JSONObject().put("point", String.valueOf(point)));
        }));
        routes.put("user/orderList", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (PayRoutes.Order o : PayRoutes.ORDERS.values()) {
                if (o.uid.equals(a.uid)) {
                    list.put(new JSONObject().put("order_no", o.sdkOrderNo).put("order_amt", o.price)
                            .put("pay_status", o.paid() ? "2" : "1").put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                            .format(new Date(Long.parseLong(o.sdkOrderNo.substring(2, 15))))));
                }
            }
            return MuuServer.ok(list);
        }));
        routes.put("user/coinDetail", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (String[] row : u.coinLog) {
                list.put(new JSONObject().put("add_time", row[0]).put("coin", row[1]).put("type", row[2]));
            }
            return MuuServer.ok(list);
        }));
        routes.put("user/taskList", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            long endOfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(day(1), new java.text.ParsePosition(0)).getTime();
            for (Coupon c : COUPONS) {
                if (c.task != null && !u.coupons.containsKey(c.id)) {
                    list.put(new JSONObject().put("title", c.task).put("describe", c.describe)
                            .put("limit_time", (int) ((endOfDay - System.currentTimeMillis()) / 1000))
                            .put("coupon_info", new JSONObject().put("type", c.type).put("order_coin", c.orderCoin)
                                    .put("give_coin", c.giveCoin).put("reduce_amt", c.reduceAmt)));
                }
            }
            return MuuServer.ok(list);
        }));
        routes.put("user/couponList", user((a, u, p) -> {
            // lt 1: the pop-up (claimable, with use_num), 2: claimable, 3: the user's own.
            String lt = p.get("lt");
            JSONArray list = new JSONArray();
            for (Coupon c : COUPONS) {
                String mine = u.coupons.get(c.id);
                if ("3".equals(lt) ? mine != null : mine == null) {
                    JSONObject o = couponJson(c, mine);
                    list.put("1".equals(lt) ? o.put("use_num", "0") : o);
                }
            }
            return MuuServer.ok(list);
        }));
        routes.put("user/saveUserCoupon", user((a, u, p) -> {
            for (Coupon c : COUPONS) {
                if (c.id.equals(p.get("ci"))) {
                    if (u.coupons.containsKey(c.id)) {
                        return MuuServer.fail(3002, "Coupon already claimed");
                    }
                    u.coupons.put(c.id, String.valueOf(++seq));
                    return MuuServer.ok(new JSONArray());
                }
            }
            return MuuServer.fail(3003, "Coupon does not exist");
        }));
        routes.put("user/roleInfo", user((a, u, p) -> {
            Map<String, JSONArray> byServer = new TreeMap<>();
            for (Role r : s.roles.values()) {
                if (r.uid.equals(a.uid)) {
                    byServer.computeIfAbsent(r.serverNo, k -> new JSONArray())
                            .put(new JSONObject().put("id", r.roleId).put("value", r.roleName));
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byServer.entrySet()) {
                list.put(new JSONObject().put("id", e.getKey()).put("value", "S" + e.getKey()).put("childs", e.getValue()));
            }
            return MuuServer.ok(list);
        }));
        routes.put("user/exchangeGift", user((a, u, p) -> {
            // The VIP gift: points by VIP level, once per level, to one of the user's roles.
            int level = level(a);
            if (level < 1) {
                return MuuServer.fail(3004, "VIP level too low");
            }
            if (s.roles.get(a.uid + "|" + p.get("ps") + "|" + p.get("cr")) == null) {
                return MuuServer.fail(1006, "Role does not exist");
            }
            if (u.vipGifts.contains(level)) {
                return MuuServer.fail(3005, "VIP gift already claimed");
            }
            u.vipGifts.add(level);
            u.points += level <= 3 ? 50 : level <= 6 ? 100 : level <= 9 ? 200 : 500;
            return MuuServer.ok(new JSONArray());
        }));
        routes.put("user/cancelAccount", user((a, u, p) -> {
            s.accounts.remove(a);
            USERS.remove(a.uid);
            a.token = null;
            return MuuServer.ok(null);
        }));
        routes.put("user/modifyUserPassword", user((a, u, p) -> {
            if (a.pw.isEmpty() || !a.pw.equals(p.get("pw"))) {
                return MuuServer.fail(1003, "Wrong password");
            }
            if (!p.get("np").equals(p.get("rp"))) {
                return MuuServer.fail(3006, "Passwords differ");
            }
            a.pw = p.get("np");
            return MuuServer.ok(null);
        }));
        routes.put("user/sendUpgradeCode", user((a, u, p) -> {
            if (!"2".equals(a.type)) {
                return MuuServer.fail(3007, "Only a guest account can be upgraded");
            }
            if (s.find(x -> x.email.equalsIgnoreCase(p.get("e"))) != null) {
                return MuuServer.fail(1004, "Email already bound");
            }
            MuuServer.sendCode("e:" + p.get("e").toLowerCase(Locale.ENGLISH));
            return MuuServer.ok(null);
        }));
        routes.put("user/accountUpgrade", user((a, u, p) -> {
            String e = p.get("e").toLowerCase(Locale.ENGLISH);
            if (!"2".equals(a.type)) {
                return MuuServer.fail(3007, "Only a guest account can be upgraded");
            }
            if (!MuuServer.codeOk("e:" + e, p.get("ac"))) {
                return MuuServer.fail(1005, "Wrong verification code");
            }
            a.type = "1";
            a.name = e;
            a.email = e;
            a.pw = p.get("pw");
            return MuuServer.ok(null);
        }));
        routes.put("user/sendMobileCode", user((a, u, p) -> {
            if (s.find(x -> x.mobile.equals(p.get("m")) && x.cc.equals(p.get("cc"))) != null) {
                return MuuServer.fail(1004, "Mobile already bound");
            }
            u.pendingCc = p.get("cc");
            MuuServer.sendCode("m:" + p.get("cc") + p.get("m"));
            return MuuServer.ok(null);
        }));
        routes.put("user/accountMobileUpgrade", user((a, u, p) -> {
            if (!"2".equals(a.type)) {
                return MuuServer.fail(3007, "Only a guest account can be upgraded");
            }
            if (!MuuServer.codeOk("m:" + p.get("cc") + p.get("m"), p.get("ac"))) {
                return MuuServer.fail(1005, "Wrong verification code");
            }
            a.type = "6";
            a.name = p.get("m");
            a.mobile = p.get("m");
            a.cc = p.get("cc");
            a.pw = p.get("pw");
            return MuuServer.ok(null);
        }));
        routes.put("user/bindMobile", user((a, u, p) -> {
            if (!MuuServer.codeOk("m:" + u.pendingCc + p.get("m"), p.get("ac"))) {
                return MuuServer.fail(1005, "Wrong verification code");
            }
            a.mobile = p.get("m");
            a.cc = u.pendingCc;
            return MuuServer.ok(null);
        }));
        routes.put("user/bindMobileGift", user((a, u, p) -> {
            if (a.mobile.isEmpty()) {
                return MuuServer.fail(3008, "No mobile bound");
            }
            if (a.bindGift) {
                return MuuServer.fail(3005, "Reward already claimed");
            }
            a.bindGift = true;
            u.coinLog.add(new String[]{now(), "50", "bind mobile"});
            return MuuServer.ok(new JSONArray());
        }));
        routes.put("sdk/banner", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (String[] b : BANNERS) {
                list.put(new JSONObject().put("type", b[0]).put("img", b[1]).put("content", b[2]).put("url", b[3]));
            }
            return MuuServer.ok(list);
        }));
        routes.put("gift/allGiftsInfo", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (Gift g : GIFTS) {
                list.put(new JSONObject().put("gift_id", g.id).put("gift_name", g.name).put("start_time", g.start).put("end_time", g.end)
                        .put("gift_description", g.description).put("get_condition", "VIP " + g.needLevel)
                        .put("surplus_quantity", String.valueOf((g.total - g.claimed) * 100 / g.total))
                        .put("status", u.gifts.containsKey(g.id) ? "1" : "0"));
            }
            return MuuServer.ok(list);
        }));
        routes.put("gift/myGiftsInfo", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (Gift g : GIFTS) {
                if (u.gifts.containsKey(g.id)) {
                    list.put(new JSONObject().put("gift_id", g.id).put("gift_name", g.name).put("start_time", g.start)
                            .put("end_time", g.end).put("gift_description", g.description).put("lbm", u.gifts.get(g.id)));
                }
            }
            return MuuServer.ok(list);
        }));
        routes.put("gift/getGift", user((a, u, p) -> {
            for (Gift g : GIFTS) {
                if (g.id.equals(p.get("gi"))) {
                    if (!giftOpen(a, g)) {
                        return MuuServer.fail(3009, u.gifts.containsKey(g.id) ? "Gift already claimed" : "Gift not available");
                    }
                    g.claimed++;
                    String lbm = "GC" + MuuServer.md5(a.uid + "|" + g.id).substring(0, 10).toUpperCase(Locale.ENGLISH);
                    u.gifts.put(g.id, lbm);
                    return MuuServer.ok(new JSONObject().put("gift_name", g.name).put("lbm", lbm));
                }
            }
            return MuuServer.fail(3003, "Gift does not exist");
        }));
        routes.put("point/goodsType", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> e : GOODS_TYPES.entrySet()) {
                list.put(new JSONObject().put("type", e.getKey()).put("name", e.getValue()));
            }
            return MuuServer.ok(list);
        }));
        routes.put("point/goodsList", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (Goods g : GOODS) {
                if (String.valueOf(g.type).equals(p.get("gt"))) {
                    list.put(new JSONObject().put("id", g.id).put("img", g.img).put("name", g.name).put("content", g.content)
                            .put("point", String.valueOf(g.point)).put("is_virtual", String.valueOf(g.virtual))
                            .put("used", String.valueOf(g.used)).put("total", String.valueOf(g.total)).put("amount", g.amount)
                            .put("limit", String.valueOf(g.total)).put("user_limit", String.valueOf(g.userLimit))
                            .put("single_limit", "1").put("daily_limit", String.valueOf(g.dailyLimit))
                            .put("pay_type", String.valueOf(g.payType)));
                }
            }
            return MuuServer.ok(list);
        }));
        routes.put("point/exchange", user((a, u, p) -> {
            for (Goods g : GOODS) {
                if (g.id.equals(p.get("gi"))) {
                    int mine = 0;
                    for (JSONObject o : u.pointOrders) {
                        mine += g.id.equals(o.getString("goods_id")) ? 1 : 0;
                    }
                    if (g.used >= g.total || mine >= g.userLimit) {
                        return MuuServer.fail(3010, "Exchange limit reached");
                    }
                    if (u.points < g.point) {
                        return MuuServer.fail(3011, "Not enough points");
                    }
                    u.points -= g.point;
                    g.used++;
                    String orderNo = "PO" + (++seq);
                    String giftCode = g.virtual == 1 ? "PM" + MuuServer.md5(orderNo).substring(0, 10).toUpperCase(Locale.ENGLISH) : "";
                    u.pointOrders.add(new JSONObject().put("platform_orderno", orderNo).put("goods_id", g.id).put("goods_name", g.name)
                            .put("receive_name", p.containsKey("rn") ? p.get("rn") : "").put("mobile", p.containsKey("m") ? p.get("m") : "")
                            .put("address", p.containsKey("ad") ? p.get("ad") : "").put("add_time", now())
                            .put("point", String.valueOf(g.point)));
                    return MuuServer.ok(new JSONObject().put("gift_code", giftCode));
                }
            }
            return MuuServer.fail(3003, "Goods do not exist");
        }));
        routes.put("point/orderList", user((a, u, p) -> {
            JSONArray list = new JSONArray();
            for (int i = u.pointOrders.size() - 1; i >= 0; i--) {
                list.put(u.pointOrders.get(i));
            }
            return MuuServer.ok(list);
        }));
        routes.put("game/serviceInfo", user((a, u, p) -> MuuServer.ok(new JSONObject().put("facebook_url", s.facebookUrl)
                .put("service_email", s.serviceEmail))));
    }
}
