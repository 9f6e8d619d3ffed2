/*
 * Produces one uuid string per install and keeps it in private preferences, so every later
 * instance returns the same value.
 */
package com.solsario.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device uuid kept in preferences: made once from ANDROID_ID, or random when that is missing or
 * the id shared by many old devices.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "dod_device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final String uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // A stored id always wins, so the value does not change when ANDROID_ID does.
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty() && !"9774d56d682e549c".equals(androidId)) {
                // nameUUIDFromBytes hashes the id, so the same ANDROID_ID always yields the same
                // uuid, even after the preferences are cleared.
                id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            } else {
                // When the id is missing, empty or equal to the listed value, a random uuid is
                // used; it changes if the preferences are lost.
                id = UUID.randomUUID().toString();
            }
            // apply writes in the background; uuid is set from the in-memory value either way.
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = id;
    }

    public String getDodUuid() {
        return uuid;
    }
}
