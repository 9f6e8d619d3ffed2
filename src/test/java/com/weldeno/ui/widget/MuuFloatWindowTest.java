/*
 * Builds a MuuFloatWindow on the Application context, shows it, destroys it, and checks that it no
 * longer shows and that its content view has been detached.
 */
package com.weldeno.ui.widget;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MuuFloatWindowTest {

    /** The window also takes an Application context, which is never finishing: destroy takes it away. */
    @Test
    public void destroyTakesAWindowOnTheApplicationContextAway() {
        Application app = RuntimeEnvironment.getApplication();
        View content = new FrameLayout(app);
        MuuFloatWindow window = new MuuFloatWindow.With(app, content, new View(app)).create();
        window.show();
        window.destroy();
        assertFalse(window.isShowing());
        // A null parent shows that destroy removed the content from the window's view tree.
        assertNull(content.getParent());
    }
}
