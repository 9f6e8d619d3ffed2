/*
 * Runs a runtime permission request as a builder: with() takes the activity, permission() collects
 * names, and constantRequest() turns on re-asking. request() checks the manifest, answers at once
 * when everything is granted, and otherwise registers the object under a fresh request code. The
 * static sPending map is the only link between that request and the activity's later result, which
 * removes the entry and hands the arrays to onResult.
 */
package com.google.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request. The activity must hand its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult} (MixsLib does).
 */
public final class XXPermissions {
    /**
     * Maps a request code to its waiting request; an entry lives from ask until its result
     * arrives, and a result whose code is absent is ignored.
     */
    private static final SparseArray<XXPermissions> sPending = new SparseArray<>();
    /**
     * Each ask takes the next code, so a re-ask under constantRequest gets a new one: 0x5800, then
     * 0x5801.
     */
    private static int sNextRequestCode = 0x5800;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private boolean mConstant;
    private OnPermission mCallback;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * A denied permission is asked again until it is granted or denied for good.
     */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    /**
     * @throws ManifestRegisterException when a permission is not declared in the manifest
     */
    public void request(OnPermission callback) {
        mCallback = callback;
        // Runs first, so an undeclared permission throws before any dialog appears.
        checkManifest();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Answered at once, on the calling thread, with a copy of the list; no request code is
            // used.
            callback.hasPermission(new ArrayList<>(mPermissions), true);
        } else {
            ask(denied);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXPermissions request = sPending.get(requestCode);
        if (request != null) {
            sPending.remove(requestCode);
            request.onResult(permissions, grantResults);
        }
    }

    public static void gotoPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private void ask(List<String> permissions) {
        int requestCode = sNextRequestCode++;
        sPending.put(requestCode, this);
        mActivity.requestPermissions(permissions.toArray(new String[0]), requestCode);
    }

    private void onResult(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // An empty result array carries no answers, so every requested permission is checked again
        // directly.
        if (permissions.length == 0) {
            for (String permission : mPermissions) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Granted is everything requested minus the denied set, so permissions granted in an
        // earlier round of a re-ask also appear here.
        List<String> granted = new ArrayList<>(mPermissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            mCallback.hasPermission(granted, true);
            return;
        }
        boolean quick = false;
        for (String permission : denied) {
            // The system stops offering the rationale once the user chose "don't ask again".
            if (!mActivity.shouldShowRequestPermissionRationale(permission)) {
                // One permission denied for good is enough to make the whole result quick.
                quick = true;
            }
        }
        // Example: CAMERA and STORAGE are requested with constantRequest, CAMERA is granted, and
        // STORAGE is denied while its rationale is still offered, so only STORAGE is asked again.
        // Without constantRequest the caller gets noPermission([STORAGE], false), then
        // hasPermission([CAMERA], false).
        if (mConstant && !quick) {
            ask(denied);
            return;
        }
        mCallback.noPermission(denied, quick);
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, false);
        }
    }

    private void checkManifest() {
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null || info.requestedPermissions.length == 0) {
                // A manifest that declares no permissions at all throws with a null name.
                throw new ManifestRegisterException(null);
            }
            List<String> declared = Arrays.asList(info.requestedPermissions);
            for (String permission : mPermissions) {
                if (!declared.contains(permission)) {
                    throw new ManifestRegisterException(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails the check is skipped and the request goes ahead.
            e.printStackTrace();
        }
    }
}
