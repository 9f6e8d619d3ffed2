// Stand-in for the Play APK-expansion downloader library's com.google.android.vending.expansion.downloader.IDownloaderClient:
// what the download service reports to its client, and the states it reports.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
    /**
     * Only a subset of the library's states, with the library's values.
     */
    int STATE_IDLE = 1;
    int STATE_FETCHING_URL = 2;
    int STATE_PAUSED_NETWORK_UNAVAILABLE = 6;
    int STATE_PAUSED_BY_REQUEST = 7;
    int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 9;
    int STATE_FAILED_FETCHING_URL = 16;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
