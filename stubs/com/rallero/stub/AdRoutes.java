package com.rallero.stub;

import com.rallero.stub.MuuServerState.Account;

import org.json.JSONObject;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the rewarded-ad side of the RalleRo SDK's game server: sdk/upvideoinfo, where the
 * SDK reports each rewarded video watched (adi = the ad unit). Registered on MuuServer.
 */
public class AdRoutes {

    /** Rewarded videos reported: user id + "|" + ad unit. */
    public static final List<String> VIDEO_REWARDS = Collections.synchronizedList(new ArrayList<>());

    static void register(Map<String, MuuServer.Route> routes) {
        routes.put("sdk/upvideoinfo", p -> {
            Account a = MuuServer.user(p);
            if (a == null) {
                return MuuServer.fail(MuuServer.TOKEN_INVALID, "Token invalid");
            }
            VIDEO_REWARDS.add(a.uid + "|" + p.get("adi"));
            return MuuServer.ok(new JSONObject().put("adi", p.get("adi")));
        });
    }
}
