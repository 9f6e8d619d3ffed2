/*
 * Drives permission requests on a Robolectric activity and records each callback as a string, then
 * feeds chosen results back through onRequestPermissionsResult to check which callback fires and
 * with which flags.
 */
package com.google.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.lib.MixsLib;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The permission answers: what the game's request hears back for each choice of the user. */
@RunWith(RobolectricTestRunner.class)
public class XXPermissionsTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final List<String> answers = new ArrayList<>();
    /**
     * Records has with the granted list and whether all were granted, and no with the denied list
     * and whether the denial is permanent.
     */
    private final OnPermission record = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean all) {
            answers.add("has " + granted + " " + all);
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {
            answers.add("no " + denied + " " + quick);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets the rationale flag for every permission in the last request, so false marks a denial as
     * permanent, then passes the results with that request's code.
     */
    private ShadowActivity.PermissionsRequest answer(boolean rationale, int... results) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        for (String permission : asked.requestedPermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        new MixsLib().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked;
    }

    @Test
    public void undeclaredFailsAndGrantedAnswersWithoutAsking() {
        // CAMERA is not declared in the manifest, so the request throws before asking.
        assertThrows(ManifestRegisterException.class,
                () -> XXPermissions.with(activity).permission(Manifest.permission.CAMERA).request(record));
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        XXPermissions.with(activity).permission(WRITE).request(record);
        // An already granted permission answers at once with all true, and no system request is
        // made.
        assertEquals("[has [" + WRITE + "] true]", answers.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void partlyDeniedAnswersBothAndTellsPermanentDenial() {
        XXPermissions.with(activity).permission(new String[]{WRITE, READ}).request(record);
        answer(true, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        // One denial with rationale and one grant give both callbacks, the denial first with quick
        // false, and all false because not every permission was granted.
        assertEquals("[no [" + WRITE + "] false, has [" + READ + "] false]", answers.toString());
        answers.clear();
        XXPermissions.with(activity).permission(WRITE).request(record);
        answer(false, PackageManager.PERMISSION_DENIED);
        // With no rationale the same denial is reported as permanent.
        assertEquals("[no [" + WRITE + "] true]", answers.toString());
    }

    @Test
    public void cancelledRequestCountsWhatIsNotGranted() {
        XXPermissions.with(activity).permission(WRITE).request(record);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Empty arrays act as a cancelled dialog, and the permission that was not granted is
        // reported as denied for good.
        new MixsLib().onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        assertEquals("[no [" + WRITE + "] true]", answers.toString());
    }

    @Test
    public void constantRequestAsksAgainUntilDeniedForGood() {
        XXPermissions.with(activity).constantRequest().permission(WRITE).request(record);
        ShadowActivity.PermissionsRequest first = answer(true, PackageManager.PERMISSION_DENIED);
        // A denial that may still be explained is not reported; instead the request is made again
        // with a new code.
        assertEquals(0, answers.size());
        assertNotEquals(first.requestCode, answer(false, PackageManager.PERMISSION_DENIED).requestCode);
        // Only the permanent denial ends the loop and reaches the callback.
        assertEquals("[no [" + WRITE + "] true]", answers.toString());
    }
}
