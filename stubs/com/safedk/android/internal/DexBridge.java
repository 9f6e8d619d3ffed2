// Stand-in for SafeDK's com.safedk.android.internal.DexBridge: there is no SafeDK monitoring
// here, so the application hook does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
