/*
 * A singleton over one private preferences file, opened once from AppGlobals' application on first
 * use. The generic get and put methods take any key and default to false and "". The named methods
 * fix the keys for the last login, the last login tip and the full image path. Writes go through
 * apply(), so they are queued to disk but are seen by reads at once.
 */
package xh.sdk.base.tool;

import android.content.Context;
import android.content.SharedPreferences;

import xh.sdk.common.base.AppGlobals;

/**
 * The SDK's saved settings: flags, the language version, the last login, the game icon path.
 */
public class SpHelper {
    private static final String SP_NAME = "xh_sdk";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LAST_LOGIN_TIP = "last_login_tip";
    private static final String KEY_FULL_IMG_PATH = "full_img_path";

    private final SharedPreferences mSp;

    private SpHelper() {
        // Runs inside the holder's initializer, so AppGlobals must hold the application before the
        // first getInstance call.
        mSp = AppGlobals.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public boolean getBooleanValue(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * @return the saved value, or "" when there is none
     */
    public String getStringValue(String key) {
        return mSp.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    /**
     * @return the last logged-in account as XhLoginInfo JSON, or "" when there is none
     */
    public String readUserInfo() {
        return getStringValue(KEY_USER_INFO);
    }

    public void saveUserInfo(String json) {
        putStringValue(KEY_USER_INFO, json);
    }

    public String getLastLoginTip() {
        return getStringValue(KEY_LAST_LOGIN_TIP);
    }

    public void upLastLoginTip(String tip) {
        // Overwrites the previous tip; only the latest one is kept.
        putStringValue(KEY_LAST_LOGIN_TIP, tip);
    }

    public void putFullImgPath(String path) {
        putStringValue(KEY_FULL_IMG_PATH, path);
    }

    private static class InnerHolder {
        private static final SpHelper sInstance = new SpHelper();
    }
}
