/*
 * One test checks what starting the launcher produces: the application class, the Unity view, the
 * loaded config and the privacy prompt. The other registers a listener with ActivityLifeCirleMgr
 * before the activity exists. It drives the activity through pause, restart, configuration change,
 * new intent, result, permissions and destroy, and compares the recorded order of listener calls.
 * It also checks that key input is handled only while resumed, and that destroy kills the process.
 */
package com.google.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.platform.ActivityLifeCirleMgr;
import com.google.platform.IActivityLifeCircle;
import com.google.platform.PlatformInterface;
import com.google.thirdPlatform.CHApplication;
import com.rallero.stub.MuuServer;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The app as the manifest starts it, and the activity's lifecycle forwarding. */
@RunWith(RobolectricTestRunner.class)
public class MixsUnityPlayerActivityTest {
    @Before
    public void startServer() {
        // Both tests build the launcher activity, so the server is started before each.
        MuuServer.start();
    }

    @Test
    public void startShowsTheGameAndThePrivacyPrompt() {
        MixsUnityPlayerActivity game = Robolectric.buildActivity(MixsUnityPlayerActivity.class).setup().get();
        // The manifest's application class is CHApplication.
        assertTrue(game.getApplication() instanceof CHApplication);
        // The UnityPlayer view is the first child of the content view.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals("1001", PlatformInterface.getMixsSdkCfg("XHGameId"));
        // The prompt is already showing right after setup.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lifecycleReachesUnityAndTheListeners() {
        List<String> calls = new ArrayList<>();
        // Registered before the activity is built, so attachBaseContext is recorded first.
        ActivityLifeCirleMgr.getInstance().AddLifeCircle(new IActivityLifeCircle() {
            public void attachBaseContext(Context base) { calls.add("attach"); }
            public void onStart() { calls.add("start"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onRestart() { calls.add("restart"); }
            public void onConfigurationChanged(Configuration c) { calls.add("config"); }
            public void onSaveInstanceState(Bundle b) { calls.add("save"); }
            public void onActivityResult(int r, int c, Intent d) { calls.add("result " + r); }
            public void onNewIntent(Intent i) { calls.add("intent"); }
            public void onRequestPermissionsResult(int r, String[] p, int[] g) { calls.add("permissions " + r); }
        });
        ActivityController<MixsUnityPlayerActivity> app = Robolectric.buildActivity(MixsUnityPlayerActivity.class).setup();
        MixsUnityPlayerActivity game = app.get();
        // The user agrees; the platform's init stops at the hidden string of xh.sdk (README).
        assertThrows(LinkageError.class, () -> ShadowDialog.getLatestDialog().findViewById(
                game.getResources().getIdentifier("mixs_privacy_agree", "id", game.getPackageName())).performClick());
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // Returns true while the activity is resumed.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, key));
        app.pause();
        // Returns false after pause.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, key));
        // The listener sees restart, start and resume in that order.
        app.stop().restart().resume();
        app.configurationChange(new Configuration(game.getResources().getConfiguration()));
        app.newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        game.startActivityForResult(pick, 5);
        // Request code 5 reaches the listener as "result 5".
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, null);
        // Called directly, so the listener must see request code 7.
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        app.pause().stop().destroy();
        // "save" is absent because the test never asks the controller to save state.
        assertEquals("[attach, start, resume, pause, stop, restart, start, resume, config, intent, result 5, permissions 7, pause, stop, destroy]", calls.toString());
        // Destroy kills the app's own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
