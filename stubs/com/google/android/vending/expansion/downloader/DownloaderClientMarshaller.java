// Stand-in for the Play APK-expansion downloader library's com.google.android.vending.expansion.downloader.DownloaderClientMarshaller:
// decides whether the expansion file must be downloaded, and links a client with the download
// service over Messengers.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final String EXTRA_PENDING_INTENT = "EPI";

    private static final int MSG_ONDOWNLOADSTATECHANGED = 10;
    private static final int MSG_ONDOWNLOADPROGRESS = 11;
    private static final String PARAM_NEW_STATE = "newState";
    private static final String PARAM_PROGRESS = "progress";

    /**
     * No download is needed when the main expansion file of this version is already in the OBB
     * folder; otherwise the service is started (its license check comes first).
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // "main.<versionCode>.<package>.obb", the name Play gives a main expansion file.
        String fileName = "main." + pi.versionCode + "." + context.getPackageName() + ".obb";
        // Only the main file's presence is tested here, not its size or any patch file, and
        // DOWNLOAD_REQUIRED is never returned; the library also consults its download database and
        // can return that code.
        if (new File(Helpers.generateSaveFileName(context, fileName)).exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
        return LVL_CHECK_REQUIRED;
    }

    /** The service's side: each report becomes a message to the client. */
    public static IDownloaderClient CreateProxy(final Messenger client) {
        return new IDownloaderClient() {
            private void send(int what, Bundle data) {
                Message msg = Message.obtain(null, what);
                msg.setData(data);
                try {
                    client.send(msg);
                } catch (RemoteException e) {
                    Log.e("DownloaderClient", "client gone", e);
                }
            }

            @Override
            public void onServiceConnected(Messenger m) {
            }

            @Override
            public void onDownloadStateChanged(int newState) {
                Bundle data = new Bundle();
                data.putInt(PARAM_NEW_STATE, newState);
                send(MSG_ONDOWNLOADSTATECHANGED, data);
            }

            @Override
            public void onDownloadProgress(DownloadProgressInfo progress) {
                Bundle data = new Bundle();
                data.putParcelable(PARAM_PROGRESS, progress);
                send(MSG_ONDOWNLOADPROGRESS, data);
            }
        };
    }

    /** The client's side: binds to the service and turns its messages into client calls. */
    public static IStub CreateStub(final IDownloaderClient itf, final Class<?> downloaderService) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ONDOWNLOADSTATECHANGED:
                        itf.onDownloadStateChanged(msg.getData().getInt(PARAM_NEW_STATE));
                        break;
                    case MSG_ONDOWNLOADPROGRESS:
                        itf.onDownloadProgress((DownloadProgressInfo) msg.getData().getParcelable(PARAM_PROGRESS));
                        break;
                }
            }
        });
        return new IStub() {
            private boolean bound;
            private final ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    itf.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                bound = c.bindService(new Intent(c, downloaderService), connection, Context.BIND_DEBUG_UNBIND);
            }

            @Override
            public void disconnect(Context c) {
                if (bound) {
                    c.unbindService(connection);
                    bound = false;
                }
            }
        };
    }
}
