// Stand-in for the Play APK-expansion downloader library's com.google.android.vending.expansion.downloader.IDownloaderService:
// what a client asks of the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Lacks the library's requestAbortDownload and requestDownloadStatus.
 */
public interface IDownloaderService {
    /** Allows the download over a cellular network. */
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
