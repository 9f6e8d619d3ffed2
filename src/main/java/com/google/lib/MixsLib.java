/*
 * Holds one process-wide flag, isFinish, that other code reads to learn whether the activity has
 * been torn down. It also relays permission results into XXPermissions. Because the flag is static
 * it outlives the activity, so Create must clear it again.
 */
package com.google.lib;

import android.app.Activity;

import com.google.permissions.XXPermissions;
import com.google.utils.MixsLog;

/**
 * The game activity's helper library: it lives from the activity's onCreate to its onDestroy and
 * takes the activity's permission answers for the permission requests.
 */
public class MixsLib {
    /**
     * True once Destroy has run: the game activity is going away.
     */
    public static boolean isFinish = false;

    public void Create(Activity activity, String dataDir) {
        // Reset here because an earlier activity's Destroy may have left the flag set in the same
        // process.
        isFinish = false;
        MixsLog.Log("MixsLib create, data dir " + dataDir);
    }

    public void Destroy() {
        isFinish = true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this relay XXPermissions never finds its pending request, and the OnPermission
        // callback never fires.
        XXPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
