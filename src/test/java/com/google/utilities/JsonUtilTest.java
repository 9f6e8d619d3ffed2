package com.google.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** PlatformInterface reads the game's JSON through these getters: a missing key gives the empty default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {
    @Test
    public void readsPresentKeysAndDefaultsMissingOnes() throws Exception {
        JSONObject json = new JSONObject("{\"roleName\":\"Ann\",\"level\":12,\"list\":[1]}");
        assertEquals("Ann", JsonUtil.GetString(json, "roleName"));
        assertEquals(12L, JsonUtil.GetLong(json, "level"));
        assertEquals(1, JsonUtil.GetArray(json, "list").length());
        assertEquals("", JsonUtil.GetString(json, "missing"));
        assertEquals(0L, JsonUtil.GetLong(json, "roleName"));
        assertNull(JsonUtil.GetArray(json, "missing"));
    }
}
