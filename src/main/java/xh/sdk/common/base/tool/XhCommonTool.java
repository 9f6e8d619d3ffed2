/*
 * Reads one application meta-data entry through the package manager.
 */
package xh.sdk.common.base.tool;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import xh.sdk.common.base.XhLogger;

public class XhCommonTool {

    /**
     * @return the application meta-data value under the key, or "" when there is none
     */
    public static String getMateValue(Activity activity, String key) {
        // Any meta-data type comes back as text through String.valueOf, so an integer entry 5
        // gives "5"; a missing bundle, a missing key or an unknown package all give "", and only
        // the unknown package is logged.
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            XhLogger.e(e.getMessage());
        }
        return "";
    }
}
