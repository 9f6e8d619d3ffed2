/*
 * Restarts the expansion-file download from an alarm broadcast. It takes the notification
 * PendingIntent out of the intent and passes it, with ObbDownloaderService as the service class,
 * to the downloader library, which decides whether the service needs starting.
 */
package com.google.obb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Restarts ObbDownloaderService when the downloader's alarm goes off; the alarm intent carries the
 * notification's PendingIntent.
 */
public class ObbAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PendingIntent notificationClient = intent.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT);
            // A NameNotFoundException from the package lookup is only printed; the alarm is then
            // dropped and no service starts.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, notificationClient, ObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
