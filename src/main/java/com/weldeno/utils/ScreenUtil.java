/*
 * Adjusts and restores the display density used for the SDK's screens, so that layouts sized in dp
 * fill a fixed design width. modifyDensity overwrites density, densityDpi and scaledDensity on
 * both the application's and the activity's DisplayMetrics, using a value derived from the pixel
 * size and the orientation reported by SdkSession. saveMetrics snapshots the current values into
 * static fields and resetMetrics writes that snapshot back, so the intended order is saveMetrics,
 * then modifyDensity, then resetMetrics. The size getters convert fixed dp sizes to pixels with
 * whatever density is current at the time of the call.
 */
package com.weldeno.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.weldeno.local.SdkSession;

public class ScreenUtil {
    private static String TAG="ScreenUtil";

    /**
     * 在SDK执行任何Acitivity之前，需要对密度进行修正
     *
     * @param application
     * @param source
     */
    public  static void modifyDensity(final Application application, final Activity source) {

        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        DisplayMetrics activityMetrics = source.getResources().getDisplayMetrics();
        LogUtil.debugLog(TAG, "__ScreenUtil_activity_ModifyDensity:" + activityMetrics.density + "__" + activityMetrics.densityDpi + "__" + activityMetrics.scaledDensity + "__" + activityMetrics.widthPixels + "__" + activityMetrics.heightPixels);

        // Seeded only once. Zero means no baseline yet, and later calls must not re-read
        // appMetrics.density, because by then it holds the value written by an earlier call.
        if (sNocompatDensity == 0) {
            sNocompatDensity = appMetrics.density;
            // Both baselines are taken from density, so their ratio below is 1 and scaledDensity
            // ends up equal to density.
            sNocompatScaledDensity = appMetrics.density;


            // 监听字体修改事件
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        LogUtil.debugLog(TAG, "onConfigurationChanged:" + sNocompatScaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        int orientation = SdkSession.getInstance().getOrientation();
        LogUtil.debugLog(TAG, "Activity_Orientation:" + orientation);
        // If the orientation is neither landscape nor portrait, targetDensity stays 0 and all
        // three fields below are written as 0.
        float targetDensity = 0.0f;
        // Example: landscape 2340x1080 px uses the longer side, 2340 / 640 = 3.65625, so
        // densityDpi becomes (int)(160 * 3.65625) = 585.
        if (orientation== Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏按长边 640dp 计算
            float smallestScreenWidthDp = 640.0f;
            int width = activityMetrics.widthPixels > activityMetrics.heightPixels ?  activityMetrics.widthPixels :  activityMetrics.heightPixels;
            targetDensity = width / smallestScreenWidthDp;
        }
        else if (orientation== Configuration.ORIENTATION_PORTRAIT)
        {
            // 竖屏按短边 360dp 计算
            float smallestScreenWidthDp = 360.0f;
            // Example: portrait 1080x2340 px uses the shorter side, 1080 / 360 = 3.0, so
            // densityDpi becomes 480.
            int width = activityMetrics.widthPixels < activityMetrics.heightPixels ?  activityMetrics.widthPixels :  activityMetrics.heightPixels;
            targetDensity = width / smallestScreenWidthDp;
        }
        // 160 dpi is the baseline at which one dp equals one pixel, so dpi = 160 * density.
        final float DEFAULAT_DENSITY=160.0f;
        final float targetScaleDensity = targetDensity * (sNocompatScaledDensity / sNocompatDensity);
        final int targetDensityDpi = (int) (DEFAULAT_DENSITY * targetDensity);

        // The metrics objects returned by getResources() are written in place, and the application
        // and the activity both receive the same three values.
        appMetrics.density = targetDensity;
        appMetrics.densityDpi = targetDensityDpi;
        appMetrics.scaledDensity = targetScaleDensity;


        activityMetrics.density = targetDensity;
        activityMetrics.densityDpi = targetDensityDpi;
        activityMetrics.scaledDensity = targetScaleDensity;


        LogUtil.debugLog(TAG, "__ScreenUtil_Change__:" + targetDensity + "__" + targetDensityDpi+"___"+targetScaleDensity+"___"+sNocompatScaledDensity +"__"+sNocompatDensity);


    }

    /**
     * 设备屏幕高度
     *
     * @param context
     * @return
     */
    public static float getDeviceHeightPx(Context context) {

        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设备屏幕宽度
     *
     * @param context
     * @return
     */
    public static float getDeviceWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * SDK竖屏宽度，转换成px,这个宽度是520dp
     *
     * @return
     */
    public static float getSdkMainWidthPx(Activity activity, Application application) {

        // Reads the activity's metrics, while the other size getters read the application's; after
        // modifyDensity both hold the same density. Example: density 3.0 gives 520 * 3.0 = 1560
        // px.
        DisplayMetrics metrics =activity.getResources().getDisplayMetrics();
        LogUtil.debugLog(TAG, "MainWidth:" + metrics.density);
        return 520 * metrics.density;
    }

    /**
     * SDK竖屏高度，转换成px,这个高度是512dp
     *
     * @return
     */

    public static float getSdkMainHeighPx(Application application) {

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        LogUtil.debugLog(TAG, "MainHeight:" + metrics.density);
        // Example: 512 dp at density 3.0 gives 1536 px.
        return 512 * metrics.density;

    }

    /**
     * SDK横屏宽度，转换成px,这个宽度是476dp
     * @param application
     * @return
     */
    public static float getHorizontalWidth(Application application)
    {
        DisplayMetrics metrics =application.getResources().getDisplayMetrics();
        LogUtil.debugLog(TAG, "MainWidth:" + metrics.density);
        // Example: 476 dp at density 3.65625 gives 1740.375 px.
        return 476 * metrics.density;
    }

    /**
     * SDK横屏高度，转换成px,这个高度是262dp
     * @param application
     * @return
     */
    public static float getHorizontalHeigh(Application application)
    {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        LogUtil.debugLog(TAG, "MainWidth:" + metrics.density);
        return 262 * metrics.density;
    }


    /**
     * Baseline density captured by the first modifyDensity call; 0 means it has not been captured
     * yet.
     */
    private static float sNocompatDensity;
    private static float sNocompatScaledDensity;

    /**
     * Snapshot filled by saveMetrics and written back by resetMetrics; if resetMetrics runs before
     * any saveMetrics, it writes zeros.
     */
    private static float defaultApplicationDensity;
    private static int defaultApplicationDpi;
    private static float defaultApplicationScaledDensity;
    private static float defaultActivityDensity;
    private static int defaultActivityDpi;
    private static float defaultActivityScaledDensity;

    public static DisplayMetrics getMetrics(Application application) {

        return application.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getActivityMetrics(Activity activity) {

        return activity.getResources().getDisplayMetrics();

    }

    /**
     * Must run before modifyDensity to capture the device's own values. If it runs afterwards, it
     * saves the modified ones and resetMetrics then restores those.
     */
    public static void saveMetrics(Application application, Activity activity) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();

        LogUtil.debugLog(TAG, "__saveMetrics__:" + appMetrics.density + "__" + appMetrics.densityDpi + "__" + appMetrics.scaledDensity + "__" + appMetrics.widthPixels + "__" + appMetrics.heightPixels+"__"+ activityMetrics.density + "__" + activityMetrics.densityDpi + "__" + activityMetrics.scaledDensity + "__" + activityMetrics.widthPixels + "__" + activityMetrics.heightPixels);

        defaultApplicationDensity = appMetrics.density;
        defaultApplicationDpi=appMetrics.densityDpi;
        defaultApplicationScaledDensity=appMetrics.scaledDensity;

        defaultActivityDensity = activityMetrics.density;
        defaultActivityDpi=activityMetrics.densityDpi;
        defaultActivityScaledDensity=activityMetrics.scaledDensity;

    }

    /**
     * Restores only density, densityDpi and scaledDensity; the pixel sizes are never changed by
     * this class.
     */
    public static void resetMetrics(Application application, Activity activity){

        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        appMetrics.density = defaultApplicationDensity;
        appMetrics.densityDpi =defaultApplicationDpi;
        appMetrics.scaledDensity=defaultApplicationScaledDensity;

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = defaultActivityDensity;
        activityMetrics.densityDpi = defaultActivityDpi;
        activityMetrics.scaledDensity = defaultActivityScaledDensity;
        LogUtil.debugLog(TAG, "__resetMetrics__:" + appMetrics.density + "__" + appMetrics.densityDpi + "__" + appMetrics.scaledDensity+ "__" + activityMetrics.density + "__" + activityMetrics.densityDpi + "__" + activityMetrics.scaledDensity);

    }
}
