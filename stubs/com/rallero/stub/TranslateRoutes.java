// Stand-in for the RalleRo SDK's translation service (sdk/translation on the support host), on this machine only.
package com.rallero.stub;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stands in for the translation service behind sdk/translation (txt = the text, tg = the language
 * asked for). No translation service can be had here: it answers the text it was given, under the
 * asked language. Registered on MuuServer, where manifest meta-data RalleRo_Support_Host points.
 */
public class TranslateRoutes {

    static void register(Map<String, MuuServer.Route> routes) {
        routes.put("sdk/translation", p -> MuuServer.ok(new JSONObject().put("text", p.get("txt")).put("tg", p.get("tg"))));
    }
}
