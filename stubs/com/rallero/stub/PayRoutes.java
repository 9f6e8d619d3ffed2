package com.rallero.stub;

import com.rallero.stub.MuuServerState.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the pay side of the RalleRo SDK's game server: SDK orders for Google Play purchases
 * (pay/orderInfo), their verification (pay/verifyOrder, pay/verifyFreeProduct), the gifts for shares,
 * reviews and adverts (gift/sendGift) and the game event log (sdk/gameEventLog). Registered on
 * MuuServer. Nothing here pays: an order is paid only when a purchase for it is verified, signed
 * with Google Play's key of the app (MuuServerState.playPublicKey).
 */
public class PayRoutes {

    /** SDK orders by sdk_orderno. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Free products granted, by purchase token. */
    public static final Set<String> FREE_GRANTS = ConcurrentHashMap.newKeySet();
    /** Gifts sent: user id + "|" + gift type. */
    public static final Set<String> GIFTS = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);

    public static class Order {
        public String sdkOrderNo, uid, gameOrderNo, productId, price, currency, roleId;
        /** Purchase token of the purchase that paid it; null while unpaid. */
        public String purchaseToken;

        public boolean paid() {
            return purchaseToken != null;
        }
    }

    static void register(Map<String, MuuServer.Route> routes) {
        routes.put("pay/orderInfo", p -> {
            Account a = MuuServer.user(p);
            if (a == null) {
                return MuuServer.fail(MuuServer.TOKEN_INVALID, "Token invalid");
            }
            if (empty(p.get("pi")) || empty(p.get("co"))) {
                return MuuServer.fail(2001, "Order parameters missing");
            }
            Order o = new Order();
            o.sdkOrderNo = "RL" + System.currentTimeMillis() + SEQ.incrementAndGet();
            o.uid = a.uid;
            o.gameOrderNo = p.get("co");
            o.productId = p.get("pi");
            o.price = p.get("pa");
            o.currency = p.get("u");
            o.roleId = p.get("cr");
            ORDERS.put(o.sdkOrderNo, o);
            return MuuServer.ok(new JSONObject().put("sdk_orderno", o.sdkOrderNo).put("money", o.price));
        });
        routes.put("pay/verifyOrder", p -> {
            Account a = MuuServer.user(p);
            if (a == null) {
                return MuuServer.fail(MuuServer.TOKEN_INVALID, "Token invalid");
            }
            JSONArray list = new JSONArray(p.get("oi"));
            List<String> signed = rawData(p.get("oi"));
            JSONArray result = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject data = item.getJSONObject("data");
                boolean byPlay = i < signed.size() && signedByPlay(signed.get(i), item.optString("sign"));
                result.put(verify(a, data.optString("obfuscatedProfileId", item.optString("mg_orderid")), data, byPlay));
            }
            return MuuServer.ok(result);
        });
        routes.put("pay/verifyFreeProduct", p -> {
            if (MuuServer.user(p) == null) {
                return MuuServer.fail(MuuServer.TOKEN_INVALID, "Token invalid");
            }
            JSONObject data = new JSONObject(p.get("fpi"));
            // A free product comes with no Play order id and is purchased (state 0).
            if (!signedByPlay(p.get("fpi"), p.get("fpi_sign"))) {
                return MuuServer.fail(2005, "Purchase signature error");
            }
            if (!data.optString("orderId").isEmpty() || data.optInt("purchaseState", 0) != 0 || data.optString("purchaseToken").isEmpty()) {
                return MuuServer.fail(2003, "Not a free product");
            }
            FREE_GRANTS.add(data.getString("purchaseToken"));
            return MuuServer.ok(new JSONArray().put(new JSONObject().put("status", "1").put("product", data.optString("productId"))));
        });
        routes.put("gift/sendGift", p -> {
            Account a = MuuServer.user(p);
            if (a == null) {
                return MuuServer.fail(MuuServer.TOKEN_INVALID, "Token invalid");
            }
            // One gift per account and type (7 Facebook share, 9 Zalo share, 14 review, else an advert id).
            if (!GIFTS.add(a.uid + "|" + p.get("ty"))) {
                return MuuServer.fail(2004, "Gift already sent");
            }
            return MuuServer.ok(new JSONObject().put("ty", p.get("ty")).put("uid", a.uid));
        });
        routes.put("sdk/gameEventLog", p -> {
            MuuServer.STATE.logs.add("sdk/gameEventLog " + new JSONObject(p));
            return MuuServer.ok(new JSONArray());
        });
    }

    /** True when sign is Play's signature (SHA1withRSA, Base64) of the purchase JSON; false while the server holds no key. */
    static boolean signedByPlay(String json, String sign) {
        PublicKey key = MuuServer.STATE.playPublicKey;
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(json.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    /** The text of each item's "data" (the purchase JSON that Play signed) as the SDK wrote it into oi. */
    static List<String> rawData(String oi) {
        List<String> raw = new ArrayList<>();
        int depth = 0, start = -1;
        for (int i = 0; i < oi.length(); i++) {
            char c = oi.charAt(i);
            if (c == '"') {
                if (depth == 2 && oi.startsWith("\"data\":", i)) {
                    start = i + 7;
                }
                for (i++; i < oi.length() && oi.charAt(i) != '"'; i++) {
                    i += oi.charAt(i) == '\\' ? 1 : 0;
                }
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 2 && start >= 0) {
                raw.add(oi.substring(start, i + 1));
                start = -1;
            }
        }
        return raw;
    }

    /**
     * One answer entry for a purchase: status "1" when it is signed by Play and pays (or already
     * paid) this account's order for that product, else "0".
     */
    private static JSONObject verify(Account a, String sdkOrderNo, JSONObject purchase, boolean byPlay) throws JSONException {
        Order o = ORDERS.get(sdkOrderNo);
        String token = purchase.optString("purchaseToken");
        boolean ok;
        synchronized (PayRoutes.class) {
            ok = byPlay && o != null && o.uid.equals(a.uid)
                    && o.productId.equals(purchase.optString("productId"))
                    && purchase.optInt("purchaseState", 0) == 0
                    && !token.isEmpty() && !purchase.optString("orderId").isEmpty()
                    && MuuServer.md5(a.uid).equals(purchase.optString("obfuscatedAccountId"))
                    && (!o.paid() || o.purchaseToken.equals(token));
            if (ok && !o.paid()) {
                o.purchaseToken = token;
            }
        }
        return new JSONObject().put("status", ok ? "1" : "0")
                .put("unit", o == null ? "" : text(o.currency))
                .put("order", o == null ? "" : text(o.gameOrderNo))
                .put("price", o == null ? "0" : text(o.price))
                .put("cp_roleid", o == null ? "" : text(o.roleId));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
