// Stand-in for the RalleRo SDK's game server (the com.rallero.api.MuuApi paths), on this machine only.
package com.rallero.stub;

import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.MuuServerState.Role;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stands in for the RalleRo SDK's game server (com.rallero.api.MuuApi paths on HttpConsts.HOST_PASSPORT),
 * on 127.0.0.1:18480. Each request carries the form field "data" = Base64 of a JSON object of the
 * parameters, signed in "sn" = upper MD5 of the sorted "k=v&..." plus the game's app key; the answer
 * is {code, msg, data}, 200 for success. Answers are computed from MuuServerState.
 */
public class MuuServer {

    public static final int PORT = 18480;
    public static final int TOKEN_INVALID = 401;
    public static final MuuServerState STATE = new MuuServerState();
    /** Path ("login/guestLogin") -> route; pay and user-center routes register here too. */
    public static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Answers one path: {code, msg, data}. */
    public interface Route {
        JSONObject handle(Map<String, String> p) throws JSONException;
    }

    static {
        coreRoutes();
        PayRoutes.register(ROUTES);
        AdRoutes.register(ROUTES);
        TranslateRoutes.register(ROUTES);
        UserCenterRoutes.register(ROUTES);
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            // A server of an earlier Robolectric sandbox (another class loader) gives up the port.
            Object old = System.getProperties().get("muu.stub.server");
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            // Another process's stand-in (a second build on this machine) may hold the port for a while.
            for (int tries = 0; server == null; tries++) {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                } catch (java.net.BindException e) {
                    if (tries == 240) {
                        throw e;
                    }
                    Thread.sleep(500);
                }
            }
            server.createContext("/", MuuServer::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "MuuServer");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.getProperties().put("muu.stub.server", server);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            Route route = ROUTES.get(path);
            Map<String, String> p = route == null ? null : params(form);
            if (route == null) {
                answer = fail(404, "Unknown path " + path);
            } else if (p == null || !signed(p)) {
                answer = fail(1001, "Signature error");
            } else {
                answer = route.handle(p);
            }
        } catch (Exception e) {
            answer = fail(500, String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The parameters in the form field data, or null. */
    static Map<String, String> params(String form) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("data")) {
                String json = new String(Base64.getDecoder().decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")), StandardCharsets.UTF_8);
                JSONObject o = new JSONObject(json);
                Map<String, String> p = new HashMap<>();
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, o.optString(k));
                }
                return p;
            }
        }
        return null;
    }

    /** sn must be the upper MD5 of the other parameters, sorted "k=v" joined by "&", plus the app key of game g. */
    static boolean signed(Map<String, String> p) {
        String key = STATE.appKeys.get(p.get("g"));
        String sn = p.remove("sn");
        if (key == null || sn == null) {
            return false;
        }
        String[] keys = p.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k));
        }
        return sn.equals(md5(sb + key).toUpperCase(Locale.ENGLISH));
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "success").put("data", data == null ? new JSONObject() : data);
    }

    public static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account whose token the request carries (t, ui), or null. */
    public static Account user(Map<String, String> p) {
        String t = p.get("t");
        return t == null || t.isEmpty() ? null : STATE.find(a -> a.uid.equals(p.get("ui")) && t.equals(a.token));
    }

    private static Account find(String type, Predicate<Account> p) {
        return STATE.find(a -> a.type.equals(type) && p.test(a));
    }

    static String sendCode(String to) {
        String code = String.format(Locale.ENGLISH, "%06d", new Random().nextInt(1000000));
        STATE.codes.put(to, code);
        return code;
    }

    /** True when the code sent to "to" is ac; a code is good once. */
    static boolean codeOk(String to, String ac) {
        return ac != null && !ac.isEmpty() && STATE.codes.remove(to, ac);
    }

    private static JSONObject login(Account a, Map<String, String> p) throws JSONException {
        a.token = MuuServerState.newToken();
        a.autoToken = MuuServerState.newToken();
        a.devices.add(p.get("dn"));
        boolean registered = a.lastLogin == 0;
        a.lastLogin = System.currentTimeMillis();
        return ok(new JSONObject().put("uid", a.uid).put("is_register", registered ? "1" : "0").put("username", a.name).put("token", a.token)
                .put("auto_token", a.autoToken).put("account_type", a.type)
                .put("is_bind_email", a.email.isEmpty() ? "0" : "1").put("is_bind_mobile", a.mobile.isEmpty() ? "0" : "1")
                .put("is_bind_gift", a.bindGift ? "1" : "0").put("user_level", String.valueOf(a.level))
                .put("is_white", "0").put("light", STATE.light).put("ticket_login_url", STATE.ticketLoginUrl));
    }

    private static JSONObject passwordLogin(Account a, String pw, Map<String, String> p) throws JSONException {
        if (a == null) {
            return fail(1002, "Account does not exist");
        }
        return !a.pw.isEmpty() && a.pw.equals(pw) ? login(a, p) : fail(1003, "Wrong password");
    }

    /** rt 1 registers a new account; rt 2 (verify-code login) logs in or registers; both need the code sent. */
    private static JSONObject register(Map<String, String> p, String type, String to, Account old) throws JSONException {
        if (!codeOk(to, p.get("ac"))) {
            return fail(1005, "Wrong verification code");
        }
        if (old != null) {
            return "2".equals(p.get("rt")) ? login(old, p) : fail(1004, "Account already exists");
        }
        Account a = STATE.newAccount(type, "1".equals(type) ? p.get("e").toLowerCase(Locale.ENGLISH) : p.get("m"));
        a.email = "1".equals(type) ? a.name : "";
        a.mobile = "6".equals(type) ? a.name : "";
        a.cc = "6".equals(type) ? p.get("cc") : "";
        a.pw = p.get("pw") == null ? "" : p.get("pw");
        return login(a, p);
    }

    private static Account email(String e) {
        return find("1", a -> a.email.equalsIgnoreCase(e));
    }

    private static Account mobile(String m, String cc) {
        return find("6", a -> a.mobile.equals(m) && a.cc.equals(cc));
    }

    private static Route log(String name) {
        return p -> {
            STATE.logs.add(name + " " + new JSONObject(p));
            return ok(null);
        };
    }

    private static void coreRoutes() {
        MuuServerState s = STATE;
        ROUTES.put("stat/deviceActive", p -> {
            s.devices.add(p.get("dn"));
            return ok(null);
        });
        ROUTES.put("sdk/init", p -> ok(new JSONObject().put("apk_url", s.apkUrl).put("update_content", s.apkUrl.isEmpty() ? "" : s.updateContent)
                .put("version_code", s.versionCode).put("init_ctrl", "1").put("v_ctrl", String.valueOf(s.vCtrl)).put("gv_check", "0")
                .put("pay_url", "http://127.0.0.1:" + PORT).put("exchange_type", "1").put("hint_content", s.hintContent)
                .put("notice", s.notice).put("privacy_policy", s.privacyPolicy)));
        ROUTES.put("login/guestLogin", p -> {
            Account a = find("2", x -> x.devices.contains(p.get("dn")));
            if (a == null) {
                a = s.newAccount("2", null);
                a.name = "Guest" + a.uid;
            }
            return login(a, p);
        });
        ROUTES.put("login/normalLogin", p -> passwordLogin(email(p.get("un")), p.get("pw"), p));
        ROUTES.put("login/mobileLogin", p -> passwordLogin(mobile(p.get("m"), p.get("cc")), p.get("pw"), p));
        ROUTES.put("login/thirdLogin", p -> {
            // tt 1 Facebook, 2 Google; the platform's token is taken as given.
            String type = "1".equals(p.get("tt")) ? "3" : "7";
            if (p.get("tk") == null || p.get("tk").isEmpty()) {
                return fail(1007, "Third party token missing");
            }
            Account a = find(type, x -> x.thirdId.equals(p.get("ti")));
            if (a == null) {
                a = s.newAccount(type, ("3".equals(type) ? "fb_" : "gg_") + p.get("ti"));
                a.thirdId = p.get("ti");
            }
            return login(a, p);
        });
        ROUTES.put("register/normalReg", p -> register(p, "1", "e:" + p.get("e").toLowerCase(Locale.ENGLISH), email(p.get("e"))));
        ROUTES.put("register/mobileReg", p -> register(p, "6", "m:" + p.get("cc") + p.get("m"), mobile(p.get("m"), p.get("cc"))));
        ROUTES.put("account/sendRegisterCode", p -> {
            sendCode("e:" + p.get("e").toLowerCase(Locale.ENGLISH));
            return ok(null);
        });
        ROUTES.put("account/sendCode", p -> {
            if (email(p.get("e")) == null) {
                return fail(1002, "Account does not exist");
            }
            sendCode("e:" + p.get("e").toLowerCase(Locale.ENGLISH));
            return ok(null);
        });
        ROUTES.put("account/sendMobileCode", p -> {
            // ut 1 register / verify-code login, ut 2 forgotten password (the account must exist).
            if ("2".equals(p.get("ut")) && mobile(p.get("m"), p.get("cc")) == null) {
                return fail(1002, "Account does not exist");
            }
            sendCode("m:" + p.get("cc") + p.get("m"));
            return ok(null);
        });
        ROUTES.put("account/modifyPasswd", p -> {
            Account a = email(p.get("e"));
            if (a == null || !codeOk("e:" + a.email, p.get("ac"))) {
                return fail(1005, "Wrong verification code");
            }
            a.pw = p.get("np");
            return ok(null);
        });
        ROUTES.put("account/modifyMobilePasswd", p -> {
            Account a = mobile(p.get("m"), p.get("cc"));
            if (a == null || !codeOk("m:" + a.cc + a.mobile, p.get("ac"))) {
                return fail(1005, "Wrong verification code");
            }
            a.pw = p.get("np");
            return ok(null);
        });
        ROUTES.put("account/findAccount", p -> {
            JSONArray list = new JSONArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            synchronized (s.accounts) {
                for (Account a : s.accounts) {
                    if (a.devices.contains(p.get("dn"))) {
                        list.put(new JSONObject().put("username", a.name).put("login_state", s.gameName).put("last_login", f.format(new Date(a.lastLogin))));
                    }
                }
            }
            return ok(new JSONObject().put("email", s.serviceEmail).put("account", list));
        });
        ROUTES.put("user/bindEmail", p -> {
            if (user(p) == null) {
                return fail(TOKEN_INVALID, "Token invalid");
            }
            if (s.find(a -> a.email.equalsIgnoreCase(p.get("e"))) != null) {
                return fail(1004, "Email already bound");
            }
            sendCode("e:" + p.get("e").toLowerCase(Locale.ENGLISH));
            return ok(null);
        });
        ROUTES.put("user/verifyEmail", p -> {
            Account a = user(p);
            if (a == null) {
                return fail(TOKEN_INVALID, "Token invalid");
            }
            if (!codeOk("e:" + p.get("e").toLowerCase(Locale.ENGLISH), p.get("ac"))) {
                return fail(1005, "Wrong verification code");
            }
            a.email = p.get("e").toLowerCase(Locale.ENGLISH);
            return ok(null);
        });
        ROUTES.put("login/userLogout", p -> {
            Account a = user(p);
            if (a == null) {
                return fail(TOKEN_INVALID, "Token invalid");
            }
            a.token = null;
            return ok(null);
        });
        ROUTES.put("game/enterGame", p -> {
            Account a = user(p);
            if (a == null) {
                return fail(TOKEN_INVALID, "Token invalid");
            }
            String key = a.uid + "|" + p.get("ps") + "|" + p.get("cr");
            Role r = s.roles.get(key);
            boolean first = r == null;
            if (first) {
                r = new Role();
                r.uid = a.uid;
                r.serverNo = p.get("ps");
                r.roleId = p.get("cr");
                r.sdkRoleId = String.valueOf(s.roles.size() + 1);
                s.roles.put(key, r);
            }
            r.roleName = p.get("rn");
            r.level = p.get("rl");
            r.sessionId = MuuServerState.newToken();
            return ok(new JSONObject().put("server_id", r.serverNo).put("pay_sort", "1").put("role_id", r.sdkRoleId)
                    .put("session_id", r.sessionId).put("isFirstRole", first ? "1" : "0"));
        });
        ROUTES.put("game/roleLevel", p -> {
            Account a = user(p);
            if (a == null) {
                return fail(TOKEN_INVALID, "Token invalid");
            }
            Role r = s.roles.get(a.uid + "|" + p.get("ps") + "|" + p.get("cr"));
            if (r == null) {
                return fail(1006, "Role does not exist");
            }
            r.level = p.get("rl");
            return ok(null);
        });
        ROUTES.put("sdk/refreshToken", p -> {
            // ut 2: un is a mobile number; the stored password MD5 or the auto-login token proves it.
            String un = p.get("un");
            Account a = s.find(x -> "2".equals(p.get("ut")) ? x.mobile.equals(un) : un != null && un.equalsIgnoreCase(x.name));
            if (a == null || !((!a.pw.isEmpty() && a.pw.equals(p.get("pw"))) || (a.autoToken != null && a.autoToken.equals(p.get("at"))))) {
                return fail(1003, "Wrong password");
            }
            a.token = MuuServerState.newToken();
            return ok(new JSONObject().put("token", a.token));
        });
        ROUTES.put("stat/gameHeart", p -> user(p) == null ? fail(TOKEN_INVALID, "Token invalid") : log("stat/gameHeart").handle(p));
        ROUTES.put("sdk/gameLog", log("sdk/gameLog"));
        ROUTES.put("stat/openLoginInterface", log("stat/openLoginInterface"));
    }
}
