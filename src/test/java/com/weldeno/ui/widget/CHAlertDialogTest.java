/*
 * Checks CHAlertDialog under Robolectric. Once the dialog is shown, its setters fill the title,
 * content and OK views that the test finds by resource id. Clicking OK runs the given listener,
 * while the cancel button dismisses the dialog and calls onDismissAction.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.rallero.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CHAlertDialogTest {

    @Test
    public void showBindsTitleTextAndButtonsByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag, since locals captured by a lambda must
        // be effectively final.
        final boolean[] okClicked = {false};
        CHAlertDialog dialog = new CHAlertDialog(activity);
        // The setters below run only after show(), and the views are looked up by id from the
        // shown dialog.
        dialog.show();
        dialog.setTitle("Update");
        dialog.setContent("A new version");
        dialog.setOkButton("Go", v -> okClicked[0] = true);

        assertEquals("Update", ((TextView) dialog.findViewById(R.id.ch_dialog_alert_title)).getText().toString());
        assertEquals("A new version", ((TextView) dialog.findViewById(R.id.ch_dialog_alert_tv_content)).getText().toString());
        Button ok = dialog.findViewById(R.id.ch_dialog_alert_ok);
        assertEquals("Go", ok.getText().toString());
        ok.performClick();
        assertTrue(okClicked[0]);
        // Clicking OK only runs the listener and leaves the dialog open, unlike the cancel button
        // in the next test.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cancelButtonDismissesAndRunsTheDismissAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] dismissed = {false};
        // The anonymous subclass overrides onDismissAction so the test can see that the dismiss
        // path reached it.
        CHAlertDialog dialog = new CHAlertDialog(activity) {
            @Override
            public void onDismissAction() {
                dismissed[0] = true;
            }
        };
        dialog.show();
        ((Button) dialog.findViewById(R.id.ch_dialog_alert_cancel)).performClick();
        // Drains the main looper so any work the click queued there, such as dismiss callbacks,
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }
}
