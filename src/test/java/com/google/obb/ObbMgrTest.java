/*
 * Drives the expansion-file download manager through start, service connection, continuation and
 * state text, with the downloader service bound directly inside the test.
 */
package com.google.obb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The OBB download, as Unity drives ObbMgr, on the downloader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObbMgrTest {
    @Test
    public void downloadStartsConnectsAndReportsItsState() {
        // An external dir gives the downloader somewhere to store its files.
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ObbDownloaderService service = Robolectric.buildService(ObbDownloaderService.class).create().get();
        // Binding to the download service name returns this service's binder, so the manager's
        // connection reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloaderService.class), service.onBind(null));
        ObbMgr obb = ObbMgr.Instance();
        obb.OnCreate(app);

        assertEquals(DownloaderClientMarshaller.LVL_CHECK_REQUIRED, obb.StartDownLoadObb());
        assertEquals(ObbDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Idling the main looper delivers the pending connection and messages before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        obb.ContinueDownLoadObb(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The continued download is expected to end in the failed-fetching-URL state, and its text
        // to describe files that could not be found.
        assertEquals(IDownloaderClient.STATE_FAILED_FETCHING_URL, obb.GetState());
        assertEquals("Download failed: the files could not be found", obb.GetStateString(obb.GetState()));
        // The main file name joins main, the version number and the package name, and ends in
        // .obb.
        assertEquals("main.1.com.rallero.api.obb", obb.GetMainObbFileName(1));
    }
}
