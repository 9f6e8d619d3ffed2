/*
 * Reloads the local SDK state in a background task when the account is switched. A loading dialog
 * shows while the task runs, and the caller's Runnable runs once it finishes.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.app.Application;

import com.weldeno.local.SdkSession;
import com.weldeno.ui.widget.LoadingDialog;

/**
 * 切换账号Manager
 */
public class SwitchAccountMgr extends LocalDataLoader {
    private Runnable callBack;

    public static void doSwitch(Activity activity, Application mApplication, Runnable switchCallBack) {
        // The session is initialized with the activity before the task starts, so every step in
        // doInBackground writes into it.
        SdkSession.init(activity);
        SwitchAccountMgr accountMgr = new SwitchAccountMgr(activity, mApplication);
        accountMgr.setCallBack(switchCallBack);
        accountMgr.execute();
    }

    private SwitchAccountMgr(Activity activity, Application mApplication) {
        super(activity, mApplication);
    }

    @Override
    public void onPreExecute() {
        LoadingDialog.start(getActivity());
    }

    @Override
    public Object doInBackground() {
        // Steps run in this order, so getDeviceNo, and any activation it triggers, comes after the
        // users, configuration and MAC are loaded.
        getUserList();
        getLongitudeAndLatiude();
        loadDataFromResource();
        saveMac();
        getDeviceNo();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        // When the activity is finishing, both the dialog stop and the callback are skipped.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        LoadingDialog.stop();
        if (callBack != null) {
            callBack.run();
        }
    }

    public void setCallBack(Runnable callBack) {
        this.callBack = callBack;
    }
}
