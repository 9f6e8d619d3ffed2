/*
 * Runs XhSdk.init on a Robolectric activity and expects it to fail with a LinkageError. Either of
 * the two forms that the JVM gives for a failed class initializer is accepted.
 */
package xh.sdk;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xh.sdk.common.base.AppGlobals;

/** With the hidden strings empty, the SDK's init stops where it reads its channel file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XhSdkTest {
    @Test
    public void initStopsAtTheMissingChannelFile() {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When a class's static initializer throws, the JVM raises ExceptionInInitializerError on
        // first use and NoClassDefFoundError on every later use. LinkageError, the type expected
        // here, is their common supertype.
        Throwable thrown = assertThrows(LinkageError.class, () -> new XhSdk().init(activity));
        if (thrown instanceof NoClassDefFoundError) { // an earlier test in this JVM already failed the same class init
            org.junit.Assert.assertTrue(thrown.getMessage(), thrown.getMessage().contains("DevicesCacheHelper"));
            return;
        }
        org.junit.Assert.assertEquals(ExceptionInInitializerError.class, thrown.getClass());
        // On the first failure, the initializer's own exception, a RuntimeException, is carried as
        // the cause.
        org.junit.Assert.assertEquals(RuntimeException.class, thrown.getCause().getClass());
    }
}
