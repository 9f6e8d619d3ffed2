// Stands in for the ad-tracking report server that com.solsario.tracking sends its GET requests to
// (/client/startup, register, login, createrole, recharge, realname and /third/get_ad_report_odds).
package com.solsario.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingServer {

    public static final int PORT = 18481;

    /** One report as received: its path (e.g. "/client/login") and its query fields. */
    public static class Report {
        public final String path;
        public final Map<String, String> query;

        Report(String path, Map<String, String> query) {
            this.path = path;
            this.query = query;
        }
    }

    /** Every report received, in order. */
    public static final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());

    /** Recharges at or above this amount are worth an ad report. */
    public static int minReportAmount = 1;

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        for (String p : new String[]{"startup", "register", "login", "createrole", "recharge", "realname"}) {
            server.createContext("/client/" + p, TrackingServer::client);
        }
        server.createContext("/third/get_ad_report_odds", TrackingServer::adReportOdds);
        server.start();
    }

    /** Waits up to timeoutMs for a report on path and returns the newest one, or null. */
    public static Report await(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            synchronized (reports) {
                for (int i = reports.size() - 1; i >= 0; i--) {
                    if (reports.get(i).path.equals(path)) {
                        return reports.get(i);
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static void client(HttpExchange ex) throws IOException {
        Map<String, String> q = record(ex);
        boolean ok = !isEmpty(q.get("appkey")) && !isEmpty(q.get("uuid"));
        reply(ex, ok ? 0 : 1, null, ok ? "" : "appkey and uuid are required");
    }

    private static void adReportOdds(HttpExchange ex) throws IOException {
        Map<String, String> q = record(ex);
        try {
            reply(ex, 0, Integer.parseInt(q.get("amount")) >= minReportAmount, "");
        } catch (NumberFormatException e) {
            reply(ex, 1, false, "bad amount");
        }
    }

    private static Map<String, String> record(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        reports.add(new Report(ex.getRequestURI().getPath(), q));
        return q;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static void reply(HttpExchange ex, int code, Object data, String message) throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
