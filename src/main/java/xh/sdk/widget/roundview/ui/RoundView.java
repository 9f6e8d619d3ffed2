/*
 * A lazily created singleton whose close call only logs the calling method and line, with no view
 * state to change.
 */
package xh.sdk.widget.roundview.ui;

import xh.sdk.common.base.XhLogger;

/**
 * The SDK's floating button. Nothing in this code shows it, so closing has nothing to remove.
 */
public class RoundView {

    private RoundView() {
    }

    public static RoundView getInstance() {
        return InnerHolder.sInstance;
    }

    public void closeRoundView() {
        XhLogger.invoke();
    }

    private static class InnerHolder {
        private static final RoundView sInstance = new RoundView();
    }
}
