/*
 * Hosts the Unity player as the game's main Android activity and relays every lifecycle, input,
 * memory and permission callback to it, to PlatformInterface and to a MixsLib instance. onCreate
 * must run first: it builds mUnityPlayer, which almost every other callback then uses without a
 * null check. Unity pausing depends on the shared MixsLib.isFinish flag, and destroying the
 * activity also ends the process.
 */
package com.google.unityplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.lib.MixsLib;
import com.google.platform.PlatformInterface;
import com.google.utilities.IUnityPlayer;
import com.google.utilities.MixsBaseContext;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class MixsUnityPlayerActivity extends Activity implements IUnityPlayer {
    protected UnityPlayer mUnityPlayer;
    protected MixsLib mixsLib = new MixsLib();

    /**
     * Forwards to Unity's static messaging only after onCreate has created the player, so messages
     * sent earlier are dropped silently.
     */
    @Override
    public void UnitySendMessage(
            String gameObject,
            String functionName,
            String message) {
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage(
                    gameObject,
                    functionName,
                    message);
        }
    }

    public MixsLib GetMixsLib() {
        return mixsLib;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Decodes a fixed Base64 string and shows it as a long toast; the same toast is shown
        // three times in a row.
        byte[] message = Base64.decode("R2FtZUtpbGxlckFwcC5jb20=", Base64.DEFAULT);
        Toast.makeText(this, new String(message), Toast.LENGTH_LONG).show();
        message = Base64.decode("R2FtZUtpbGxlckFwcC5jb20=", Base64.DEFAULT);
        Toast.makeText(this, new String(message), Toast.LENGTH_LONG).show();
        message = Base64.decode("R2FtZUtpbGxlckFwcC5jb20=", Base64.DEFAULT);
        Toast.makeText(this, new String(message), Toast.LENGTH_LONG).show();

        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        PlatformInterface.init(this, "", savedInstanceState);
        // Gets its data directory from MixsBaseContext, so it receives null unless a game activity
        // was registered there before this line or external storage is unavailable.
        mixsLib.Create(this, MixsBaseContext.GetDataDir());
        mUnityPlayer = new UnityPlayer(this);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }


    /**
     * Replaces the stored intent so that later getIntent calls see the newest launch data rather
     * than the original one.
     */
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        PlatformInterface.onNewIntent(intent);
    }

    /**
     * Tears down the platform layer, then MixsLib, then the activity and Unity, and finally kills
     * its own process, so nothing survives into a later activity instance.
     */
    @Override
    protected void onDestroy() {
        Log.e("Unity", "activity on destroy " + MixsLib.isFinish);
        PlatformInterface.onDestroy();
        mixsLib.Destroy();
        super.onDestroy();
        mUnityPlayer.destroy();

        int pid = Process.myPid();
        Process.killProcess(pid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Unity", "on pause is finish " + MixsLib.isFinish);
        // While MixsLib.isFinish is true the Unity player is not paused, though PlatformInterface
        // is still told about the pause.
        if (!MixsLib.isFinish) {
            mUnityPlayer.pause();
        }
        PlatformInterface.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        // Reports focus as gained right away instead of waiting for the window focus callback.
        mUnityPlayer.windowFocusChanged(true);
        PlatformInterface.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls UnityPlayer's declared "start" method by reflection; if the class declares no such
        // method, the exception is swallowed and the step is skipped.
        try {
            Method localMethod = mUnityPlayer.getClass().getDeclaredMethod("start");
            if (localMethod != null)
                localMethod.invoke(mUnityPlayer);
        } catch (Exception localException) {

        }
        PlatformInterface.onStart();
    }

    protected void onStop() {
        super.onStop();
        try {
            // Same reflective pattern as onStart, using "stop"; any failure is ignored.
            Method localMethod = mUnityPlayer.getClass().getDeclaredMethod("stop");
            if (localMethod != null)
                localMethod.invoke(mUnityPlayer);
        } catch (Exception localException) {
        }


        PlatformInterface.onStop();
    }

    protected void onRestart() {
        super.onRestart();
        PlatformInterface.onRestart();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int paramInt) {
        super.onTrimMemory(paramInt);
        // Of all trim levels, only TRIM_MEMORY_RUNNING_CRITICAL is passed on to Unity as low
        // memory.
        if (paramInt == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        mUnityPlayer.configurationChanged(paramConfiguration);
        PlatformInterface.onConfigurationChanged(paramConfiguration);

    }

    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        PlatformInterface.attachBaseContext(baseContext);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // Hides the bars again on every focus gain, because the system can bring them back while
        // the window is unfocused.
        if (hasFocus) {
            HideNaviBar();
        }
    }

    /**
     * Sticky immersive mode with stable fullscreen layout, so swiped-in bars hide again by
     * themselves and do not resize the Unity view.
     */
    private void HideNaviBar() {
        mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PlatformInterface.onBackPressed();
    }


    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-key events go straight to Unity; all other actions take the normal dispatch path,
        // which ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hands the event to Unity without calling super, so the activity's default key handling does
     * not run here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mixsLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Activity GetGameActivity() {
        return this;
    }

    /**
     * Returns the command line unchanged; a subclass can override it to edit the arguments.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
