/*
 * Posts every toast to the main thread through ThreadManager and uses the application context, so
 * no activity is needed.
 */
package xh.sdk.base.tool;

import android.widget.Toast;

import xh.sdk.common.base.AppGlobals;

/**
 * Toasts from any thread.
 */
public class ToastUtil {

    public static void showRawMsg(String msg) {
        ThreadManager.getInstance().runOnUiThread(
                () -> Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Shows the text that the language file holds for the key.
     */
    public static void showResStr(String langKey) {
        // The text is looked up now, on the calling thread; only the showing is posted.
        showRawMsg(LanguageHelper.getInstance().getString(langKey));
    }
}
