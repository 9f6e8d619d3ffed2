/*
 * Sets AppGlobals' application before RalleRo.appStartUp, so helpers that read AppGlobals, such as
 * SpHelper and ResourcesUtil, have it from the start.
 */
package xh.sdk;

import android.app.Application;

import com.rallero.api.RalleRo;

import xh.sdk.common.base.AppGlobals;

/**
 * The game's application: gives the SDK its application context and starts RalleRo.
 */
public class XhApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.setApplication(this);
        RalleRo.appStartUp(this);
    }
}
