// Stand-in for the Play APK-expansion downloader library's com.google.android.vending.expansion.downloader.impl.DownloaderService,
// the base of the app's download service. It keeps the download state and flags, answers its
// clients over Messengers and checks the network as the library does; the expansion file's address
// comes from Play's licensing server, which can't be had here, so a download that gets that far
// reports STATE_FAILED_FETCHING_URL to the client.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

/**
 * Subclasses need no getPublicKey, getSALT or getAlarmReceiverClassName here, unlike the library's
 * base, which uses them for the license check and its alarms.
 */
public abstract class DownloaderService extends Service implements IDownloaderService {
    private static final String TAG = "DownloaderService";

    private final IStub mServiceStub = DownloaderServiceMarshaller.CreateStub(this);
    private IDownloaderClient mClient;
    private int mState = IDownloaderClient.STATE_IDLE;
    private int mFlags;

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceStub.getMessenger().getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        download();
        return START_NOT_STICKY;
    }

    @Override
    public void requestPauseDownload() {
        setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
    }

    @Override
    public void requestContinueDownload() {
        download();
    }

    @Override
    public void setDownloadFlags(int flags) {
        mFlags = flags;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClient = DownloaderClientMarshaller.CreateProxy(clientMessenger);
        mClient.onDownloadStateChanged(mState);
    }

    private void download() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // Only no connection, or cellular without the flag, pauses here; the library also pauses
        // for roaming and other network states.
        if (network == null || !network.isConnected()) {
            setState(IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE);
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE
                && (mFlags & FLAGS_DOWNLOAD_OVER_CELLULAR) == 0) {
            setState(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
        } else {
            setState(IDownloaderClient.STATE_FETCHING_URL);
            Log.e(TAG, "no licensing server here to give the expansion file's address");
            setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mClient != null) {
            mClient.onDownloadStateChanged(state);
        }
    }
}
