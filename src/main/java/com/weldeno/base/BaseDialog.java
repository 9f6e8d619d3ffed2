/*
 * Builds a dialog whose layout is chosen by name. The constructor only stores the activity and
 * layout name and hooks dismissal. onCreate runs on the first show: it sets the title-less
 * content, applies the cancel flag and calls initDialog, where subclasses bind views with getView.
 */
package com.weldeno.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.utils.ViewUtil;

/**
 * Dialog on an activity whose layout, views and strings are looked up by resource name.
 * The layout is set and initDialog() runs when the dialog is first shown, after the subclass
 * constructor has set its fields.
 */
public class BaseDialog extends Dialog implements IDialogAction {
    protected Activity activity;
    private final String layoutName;
    /**
     * Defaults to cancelable; setCancel may change it before or after the first show.
     */
    private boolean cancel = true;

    public BaseDialog(Activity activity, String layoutName) {
        this(activity, false, layoutName);
    }

    /**
     * @param transparent true: no window frame or dim behind the dialog (loading and pop-up views)
     */
    public BaseDialog(Activity activity, boolean transparent, String layoutName) {
        // The style id comes from the resource named ch_base_style in the activity's package.
        super(activity, ViewUtil.getStyleRs(activity, "ch_base_style"));
        this.activity = activity;
        this.layoutName = layoutName;
        // Hooked in the constructor, so every dismissal, whether by code or by the back key,
        // reaches onDismissAction.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissAction();
            }
        });
        if (transparent && getWindow() != null) {
            // Only the dim is removed here; nothing else about the window changes.
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResId("layout", layoutName));
        // Applies the stored flag, which setCancel may have changed before onCreate ran.
        setCancelable(cancel);
        // Outside touches never close the dialog, whatever the cancel flag.
        setCanceledOnTouchOutside(false);
        initDialog();
    }

    /**
     * Binds the views; runs once, when the dialog is first shown.
     */
    protected void initDialog() {
    }

    /**
     * Back key; dismisses by default.
     */
    protected void handleBackAction() {
        dismiss();
    }

    /**
     * Called whenever the dialog is dismissed.
     */
    public void onDismissAction() {
    }

    @Override
    public void onBackPressed() {
        // This override replaces the platform's check of the cancelable flag, so back dismisses
        // even after setCancel(false) unless handleBackAction is overridden.
        handleBackAction();
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
        setCancelable(cancel);
    }

    public boolean cancelabel() {
        return cancel;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(String idName) {
        // The cast is unchecked: T is taken from the caller's variable, and a wrong type fails
        // with ClassCastException at that assignment.
        return (T) findViewById(ViewUtil.getIdRs(activity, idName));
    }

    public String getString(String resName) {
        return ViewUtil.getString(activity, resName);
    }

    public int getResId(String type, String name) {
        // Returns 0 when no resource of that type and name exists.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
