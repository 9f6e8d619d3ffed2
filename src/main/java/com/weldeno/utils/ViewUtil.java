/*
 * Turns resource names into ids with Resources.getIdentifier in the context's own package,
 * converts dp to pixels, and keeps one click clock for the whole process. getIdentifier returns 0
 * for an unknown name, and the string readers then throw Resources.NotFoundException.
 */
package com.weldeno.utils;

import android.content.Context;

import com.weldeno.local.MuuApplication;

/**
 * Looks resources up by name in the app package, and debounces clicks.
 */
public class ViewUtil {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static int getIdRs(Context context, String name) {
        return getRs(context, name, "id");
    }

    public static int getLayoutRs(Context context, String name) {
        return getRs(context, name, "layout");
    }

    public static int getStyleRs(Context context, String name) {
        return getRs(context, name, "style");
    }

    public static int getDrawableRs(Context context, String name) {
        return getRs(context, name, "drawable");
    }

    private static int getRs(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getRs(context, name, "string"));
    }

    /**
     * Reads the string through the application set by RalleRo.appStartUp.
     */
    public static String getString(String name) {
        // MuuApplication must already hold an application when this is first called.
        return getString(MuuApplication.getInstance().getApp(), name);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL ms of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        // Synchronized so two threads cannot both pass at once; lastClickTime is shared by all
        // callers, so a click on one view blocks a click on another view within 500 ms.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the clock, so tapping every 300 ms is accepted once every 600
        // ms.
        lastClickTime = now;
        return false;
    }
}
