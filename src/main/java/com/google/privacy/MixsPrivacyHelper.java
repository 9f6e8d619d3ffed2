/*
 * Shows the privacy prompt and remembers acceptance under the key agreed in a private preferences
 * file. Init either calls agree() at once or builds a dialog from resources found by name. The
 * dialog's two buttons end in agree() or cancel().
 */
package com.google.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;

/**
 * The privacy consent prompt shown at start. Once the user has agreed, later starts skip the
 * prompt and go straight to agree().
 */
public class MixsPrivacyHelper {
    /**
     * Created lazily by getInstance; the object keeps no state of its own.
     */
    private static MixsPrivacyHelper sInstance;

    public static MixsPrivacyHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MixsPrivacyHelper();
        }
        return sInstance;
    }

    public void Init(Activity activity, final MixsPrivacyCallback callback) {
        final SharedPreferences sp = activity.getSharedPreferences("MixsPrivacy", Context.MODE_PRIVATE);
        // Already agreed: agree runs on the calling thread and no dialog is built.
        if (sp.getBoolean("agreed", false)) {
            callback.agree();
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, so only the two buttons end the prompt.
        dialog.setCancelable(false);
        dialog.setContentView(getResId(activity, "layout", "mixs_privacy_dialog"));
        dialog.findViewById(getResId(activity, "id", "mixs_privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before agree runs.
                sp.edit().putBoolean("agreed", true).commit();
                dialog.dismiss();
                callback.agree();
            }
        });
        dialog.findViewById(getResId(activity, "id", "mixs_privacy_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved on cancel, so the prompt appears again at the next Init.
                dialog.dismiss();
                callback.cancel();
            }
        });
        dialog.show();
    }

    private int getResId(Context context, String type, String name) {
        // getIdentifier returns 0 when the name does not exist in the app's resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
