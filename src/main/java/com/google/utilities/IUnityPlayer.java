/*
 * Lets the SDK reach the game: it can send a message to a named game object's method or get the
 * hosting activity.
 */
package com.google.utilities;

import android.app.Activity;

/**
 * The activity that hosts the Unity player: the SDK sends its answers to the game through it.
 */
public interface IUnityPlayer {
    void UnitySendMessage(String gameObject, String functionName, String message);

    Activity GetGameActivity();
}
