// Stand-in for the Play APK-expansion downloader library's com.google.android.vending.expansion.downloader.Helpers:
// where expansion files live and how they are named, and the text of each download state.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.rallero.api.R;

import java.io.File;

public class Helpers {
    /** The full path of an expansion file in the app's OBB folder, "Android/obb/<package>". */
    public static String generateSaveFileName(Context c, String fileName) {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + c.getPackageName()
                + File.separator + fileName;
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case IDownloaderClient.STATE_IDLE:
                return R.string.state_idle;
            case IDownloaderClient.STATE_FETCHING_URL:
                return R.string.state_fetching_url;
            case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
                return R.string.state_paused_network_unavailable;
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                return R.string.state_paused_by_request;
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                return R.string.state_paused_need_cellular_permission;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return R.string.state_failed_fetching_url;
            // Downloading, completed and the library's other states fall here as unknown; the
            // library gives each state its own string.
            default:
                return R.string.state_unknown;
        }
    }
}
