// Stand-in for Unity's com.unity3d.player.UnityPlayer, the view that hosts the Unity game.
// The game itself is not here: the view is an empty FrameLayout made with the activity, and
// UnitySendMessage hands each message to the game's side by writing it to the log and keeping it
// in `messages` ("gameObject|method|message"), where the start example and tests read it.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public static final List<String> messages = new CopyOnWriteArrayList<>();

    private boolean paused = true;

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        messages.add(gameObject + "|" + method + "|" + message);
    }

    public void start() {
        Log.i(TAG, "start");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public void pause() {
        paused = true;
        Log.i(TAG, "pause");
    }

    public void resume() {
        paused = false;
        Log.i(TAG, "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configurationChanged " + configuration.orientation);
    }

    /** The game takes every input event while it runs. */
    public boolean injectEvent(InputEvent event) {
        // The event is never passed on: this stub only answers true while resumed and false while
        // paused (it starts paused), unlike Unity, which hands the event to the running game.
        return !paused;
    }

    public void destroy() {
        paused = true;
        removeAllViews();
        Log.i(TAG, "destroy");
    }
}
