/*
 * Static registry for the current game activity, its application context and the IUnityPlayer
 * bridge. SetUnityPlayer fills or clears all three together, and the other helpers return null or
 * do nothing until it has been called with a non-null player.
 */
package com.google.utilities;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class MixsBaseContext {
    private static Context mApplicationContext;
    private static Activity mGameActivity;
    private static IUnityPlayer mUnityPlayer;

    /**
     * Passing null clears every reference; otherwise the activity comes from the player, and the
     * context is derived from that activity.
     */
    public static void SetUnityPlayer(IUnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        if (mUnityPlayer != null) {
            mGameActivity = unityPlayer.GetGameActivity();
            mApplicationContext = mGameActivity.getApplicationContext();
        } else {
            mApplicationContext = null;
            mGameActivity = null;
        }
    }

    public static Activity GetGameActivity() {
        return mGameActivity;
    }

    public static Context GetApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Drops the message when no player is registered.
     */
    public static void UnitySendMessage(
            String gameObject,
            String functionName,
            String message) {
        if (mUnityPlayer != null) {
            mUnityPlayer.UnitySendMessage(
                    gameObject,
                    functionName,
                    message);
        }
    }

    /**
     * Returns the app-specific external files directory, or null when no activity is set or
     * external storage is unavailable.
     */
    public static String GetDataDir() {
        if (mGameActivity == null) {
            return null;
        }
        File file = mGameActivity.getExternalFilesDir(null);
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }
}
