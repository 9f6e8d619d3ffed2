/*
 * Builds a multi-line debug summary and shows it in a toast. The summary holds the SDK session's
 * version and app id and key, the host app's package name and version, and the session's source
 * entry. The version lines are added only when the package lookup succeeds, and the source lines
 * only when the session has a source entry, so a partial summary still shows.
 */
package com.weldeno.moduel.logout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.init.SourceInfo;
import com.weldeno.ui.widget.CHToast;

/**
 * Shows SDK, game and source debug info in a toast.
 */
public class EggHelper {

    public static void showMsg(Context context) {
        StringBuilder builder = new StringBuilder();
        SdkSession session = SdkSession.getInstance();

        builder.append("sdk版本(Juhe):" + session.getSdkVersion());
        builder.append("\n游戏包名:" + context.getPackageName());
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            builder.append("\n游戏版本Name:" +
                    packageInfo.versionName);
            builder.append("\n游戏版本Code:" + packageInfo.versionCode);
        }
        SourceInfo sourceInfo = session.getSourceInfoEntry();
        if (sourceInfo != null) {
            builder.append("\nSourceId:" +
                    sourceInfo.sourceId);
            builder.append("\nUserId:" +
                    sourceInfo.userId);
            builder.append("\nSourceVersion:" +
                    sourceInfo.version);
        }

        builder.append("\nAppId:" + session.getAppId());
        builder.append("\nAppKey:" + session.getAppKey());
        CHToast.show(context, builder.toString());
    }

    /**
     * Looks up the host app's own package. Any exception is printed and turned into null, and
     * showMsg then leaves out the two version lines.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
