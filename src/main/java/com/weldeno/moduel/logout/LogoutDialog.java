/*
 * Confirmation dialog for logging out, with its layout and buttons looked up by resource name.
 * Confirm fires the logout request without a callback, closes the dialog and at once reports
 * success to the caller's listener, so the listener never learns the network outcome. Cancel only
 * closes the dialog. A separate tap counter keeps the last five hit times and opens the debug
 * toast when they fall close together.
 */
package com.weldeno.moduel.logout;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;

/**
 * @Description: 登出对话框
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private Button confirm;
    private Button cancel;
    /**
     * Holds the five most recent hit times, oldest first. It is null until the first hit and again
     * after each trigger.
     */
    private long[] eggHits;
    private IRequestListener<String> listener;
    public LogoutDialog(Activity activity, IRequestListener<String> listener) {
        super(activity, "ch_dialog_new_logout");
        this.listener = listener;
        setCancel(true);
    }

    @Override
    protected void initDialog() {
        cancel = (Button) getView("ch_dialog_logout_cancel");
        confirm = (Button) getView("ch_dialog_logout_ok");
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirm) {
            // A null callback means the request's success or failure is dropped here, and the
            // listener below is told success either way.
            LogoutRequestApi.logout(activity, null);
            dismiss();
            if (listener != null) {
                listener.success(null);
            }
        } else if (v == cancel) {
            dismiss();
        }
    }

    /**
     * Shows the debug info once five hits land within 800 ms.
     */
    private void handleEgg() {
        try {
            if (eggHits == null) {
                eggHits = new long[5];
            }
            // Shifts the window left, dropping the oldest time so the newest can go in the last
            // slot.
            System.arraycopy(eggHits, 1, eggHits, 0, eggHits.length - 1);
            eggHits[eggHits.length - 1] = SystemClock.uptimeMillis();
            long time = SystemClock.uptimeMillis() - 800;
            // Hits at 0, 100, 200, 300 and 400 ms make eggHits[0] = 0, which is at or above 400 -
            // 800, so the toast shows. A slot still holding 0 from the fresh array only passes if
            // uptime is under 800 ms.
            if (eggHits[0] >= time) {
                // Resetting to null means the next trigger needs five fresh hits.
                eggHits = null;
                EggHelper.showMsg(activity);
            }
        } catch (Exception e) {
        }
    }
}
