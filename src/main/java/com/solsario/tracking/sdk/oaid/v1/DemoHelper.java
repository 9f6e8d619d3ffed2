/*
 * Asks the MSA SDK for device identifiers and turns its single answer into two calls on the given
 * listener.
 */
package com.solsario.tracking.sdk.oaid.v1;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the OAID through the MSA SDK. When the device gives none, onIdsOaid still comes, with "",
 * so the startup report is sent either way.
 */
public class DemoHelper implements IIdentifierListener {

    private final AppIdsUpdater _listener;

    public DemoHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // Registers this object as the listener; the SDK answers through OnSupport.
        MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // An unsupported device, a missing supplier and a null OAID all become the empty string.
        String oaid = isSupport && _supplier != null ? _supplier.getOAID() : null;
        if (oaid == null) {
            oaid = "";
        }
        if (_listener != null) {
            // onIdsValid gets a readable line such as "support: false OAID: ", and onIdsOaid gets
            // the bare id; with a null listener both are skipped.
            _listener.onIdsValid("support: " + isSupport + " OAID: " + oaid);
            _listener.onIdsOaid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);

        void onIdsOaid(String oaid);
    }
}
