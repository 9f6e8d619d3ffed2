// Stand-in for the data the RalleRo SDK's game server keeps (see MuuServer).
package com.rallero.stub;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the data of the RalleRo SDK's game server: what MuuServer was told and what it
 * handed out (games and their keys, accounts, codes sent, tokens, roles, logs). Pay and user-center
 * routes keep their own things in PayRoutes and UserCenterRoutes.
 */
public class MuuServerState {

    /** A game known to the server: app id (param g) -> app key that signs its requests. */
    public final Map<String, String> appKeys = new ConcurrentHashMap<>();
    public final List<Account> accounts = Collections.synchronizedList(new ArrayList<>());
    /** Codes sent, by where they went: "e:" + email or "m:" + country code + mobile. The outbox. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Roles by user id + "|" + server + "|" + game role id. */
    public final Map<String, Role> roles = new ConcurrentHashMap<>();
    /** Device numbers (dn) that reported stat/deviceActive. */
    public final Set<String> devices = ConcurrentHashMap.newKeySet();
    /** Everything reported to sdk/gameLog, sdk/gameEventLog, stat/gameHeart, stat/openLoginInterface: path + " " + data. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /** sdk/init settings of the game: v_ctrl bits (256 Google login ... 16 heartbeat), notice, update (text sent with an apk url), float-window hint, privacy page. */
    public int vCtrl = 0;
    public String notice = "";
    public String apkUrl = "";
    public String updateContent = "New version";
    public int versionCode = 1;
    public String hintContent = "";
    public String privacyPolicy = "";
    /** Sent with each login: light "1" shows the recharge tile and tab; the ticket page that the user center's customer-service tile opens. */
    public String light = "0";
    public String ticketLoginUrl = "";
    /** game/serviceInfo: the customer-service address and email. */
    public String facebookUrl = "https://www.facebook.com/rallero.local";
    public String serviceEmail = "service@rallero.local";
    /** Google Play's public key of the app, which signs purchases: none unless a test's own call sets one; while there is none, every purchase is refused. */
    public PublicKey playPublicKey;
    public String gameName = "RalleRo";
    private int nextId = 100000;

    public MuuServerState() {
        appKeys.put("10001", "rallero-local-app-key");
    }

    public static class Account {
        public String uid, name, pw = "", type, email = "", mobile = "", cc = "", thirdId = "";
        public String token, autoToken;
        public boolean bindGift;
        public int level = 1;
        public long lastLogin;
        public final Set<String> devices = ConcurrentHashMap.newKeySet();
    }

    public static class Role {
        public String uid, serverNo, roleId, roleName, level, sdkRoleId, sessionId;
    }

    public synchronized Account newAccount(String type, String name) {
        Account a = new Account();
        a.uid = String.valueOf(++nextId);
        a.type = type;
        a.name = name;
        accounts.add(a);
        return a;
    }

    /** The account whose field (by account type: "2" guest device, "6" mobile, ...) matches. */
    public Account find(java.util.function.Predicate<Account> p) {
        synchronized (accounts) {
            for (Account a : accounts) {
                if (p.test(a)) {
                    return a;
                }
            }
        }
        return null;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
