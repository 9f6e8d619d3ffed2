// Stand-in for the Play APK-expansion downloader library's com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller:
// carries a client's requests to the download service over a Messenger.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {
    private static final int MSG_REQUEST_PAUSE_DOWNLOAD = 1;
    private static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
    private static final int MSG_SET_DOWNLOAD_FLAGS = 3;
    private static final int MSG_REQUEST_CLIENT_UPDATE = 4;
    private static final String PARAMS_FLAGS = "flags";
    private static final String PARAM_MESSENGER = "messenger";

    /** The client's side: each request becomes a message to the service. */
    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            private void send(int what, Bundle data) {
                Message msg = Message.obtain(null, what);
                msg.setData(data);
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    Log.e("DownloaderService", "service gone", e);
                }
            }

            @Override
            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE_DOWNLOAD, new Bundle());
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, new Bundle());
            }

            @Override
            public void setDownloadFlags(int flags) {
                Bundle data = new Bundle();
                data.putInt(PARAMS_FLAGS, flags);
                send(MSG_SET_DOWNLOAD_FLAGS, data);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Bundle data = new Bundle();
                data.putParcelable(PARAM_MESSENGER, clientMessenger);
                send(MSG_REQUEST_CLIENT_UPDATE, data);
            }
        };
    }

    /** The service's side: each message becomes a call on the service. */
    public static IStub CreateStub(final IDownloaderService itf) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REQUEST_PAUSE_DOWNLOAD:
                        itf.requestPauseDownload();
                        break;
                    case MSG_REQUEST_CONTINUE_DOWNLOAD:
                        itf.requestContinueDownload();
                        break;
                    case MSG_SET_DOWNLOAD_FLAGS:
                        itf.setDownloadFlags(msg.getData().getInt(PARAMS_FLAGS));
                        break;
                    case MSG_REQUEST_CLIENT_UPDATE:
                        itf.onClientUpdated((Messenger) msg.getData().getParcelable(PARAM_MESSENGER));
                        break;
                }
            }
        });
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
