/*
 * Holds one shared copy-on-write set, which allows dialogs to be added and removed while isShow
 * iterates over it.
 */
package xh.sdk.base.tool;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import xh.sdk.base.dialog.XhBaseDialog;

/**
 * The SDK dialogs now shown: XhBaseDialog adds itself on show and removes itself on dismiss.
 */
public class XHDialogSetHelper {
    private final Set<XhBaseDialog> mBaseDialogSet = new CopyOnWriteArraySet<>();

    private XHDialogSetHelper() {
    }

    public static XHDialogSetHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public Set<XhBaseDialog> getBaseDialogSet() {
        // Returns the live set, not a copy, so changes made by callers are seen by isShow.
        return mBaseDialogSet;
    }

    public boolean isShow() {
        // Dialogs in the set that are not showing are skipped; one showing dialog is enough for
        // true.
        for (XhBaseDialog dialog : mBaseDialogSet) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static class InnerHolder {
        private static final XHDialogSetHelper sInstance = new XHDialogSetHelper();
    }
}
