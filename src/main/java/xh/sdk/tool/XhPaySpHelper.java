/*
 * Wraps a private preferences file holding the pending orders.
 */
package xh.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

import xh.sdk.common.base.AppGlobals;

/**
 * Orders waiting for their Google purchase to be confirmed, keyed by user id and product id.
 */
public class XhPaySpHelper {
    private static final String SP_NAME = "xh_sdk_pay";

    private final SharedPreferences mSp;

    /**
     * The file is opened when the holder first loads, at the first getInstance call, so AppGlobals
     * must already hold the Application by then.
     */
    private XhPaySpHelper() {
        mSp = AppGlobals.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static XhPaySpHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void putStringValue(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        mSp.edit().putString(key, value).apply();
    }

    /**
     * @return the saved value, or "" when there is none
     */
    public String getStringValue(String key) {
        return mSp.getString(key, "");
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }

    /**
     * Clears every pending order at once, not just one user's.
     */
    public void removeAll() {
        mSp.edit().clear().apply();
    }

    private static class InnerHolder {
        private static final XhPaySpHelper sInstance = new XhPaySpHelper();
    }
}
