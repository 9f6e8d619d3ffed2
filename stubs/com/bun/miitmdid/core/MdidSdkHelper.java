// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper. No device identifier
// service is here: it reports through the listener that this device gives no identifier, so the
// caller takes its fallback.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /**
     * Void here; the MSA SDK's InitSdk returns an int status code.
     */
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
    }
}
