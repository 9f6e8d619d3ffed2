/*
 * Shows a single app-wide loading dialog whose logo image rotates without end. The static start
 * and stop methods share one instance through a static field: start builds and shows a dialog only
 * when none is held. Dismissing it, whether through stop or through the back action when
 * cancelable, clears that field so the next start builds a fresh dialog. initDialog picks one of
 * three logos from the value MetaDataUtil returns for key SDK_Arraignment and attaches the
 * repeating rotation.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.weldeno.base.BaseDialog;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.rallero.api.R;

/**
 * 全局加载框
 * 
 */
public class LoadingDialog extends BaseDialog {
    /**
     * Held so initDialog can reach resources and screen metrics for the activity the dialog was
     * built for.
     */
    private Activity mActivity;
    /**
     * The one shared dialog. A non-null value blocks both start overloads, so a second start call,
     * even for another activity, only logs.
     */
    private static LoadingDialog loadingDialog = null;

    public LoadingDialog(Activity activity) {
        super(activity, true, "ch_dialog_loading");
        this.mActivity = activity;
    }

    public LoadingDialog(Activity activity, boolean cancelable) {
        this(activity);
        // Runs after the one-argument constructor, so the base dialog is first built with true and
        // then switched to the requested value.
        setCancel(cancelable);
    }

    @Override
    protected void handleBackAction() {
        // Back closes the dialog only when cancelabel() reports true; otherwise the press is
        // swallowed and the dialog stays up.
        if (cancelabel()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static here, and not only in stop, lets any dismiss path free the slot for
        // the next start.
        loadingDialog = null;
    }

    @Override
    protected void initDialog() {
        ImageView imageView = (ImageView) getView("muu_loading_image");
        String play=MetaDataUtil.getKey(mActivity,"SDK_Arraignment");
        // The values true and 1 select the first logo, 2 selects the third, and any other value
        // falls back to ch_float_logo_img_2.
        if (TextUtils.equals(play,"true")||TextUtils.equals(play,"1")) {
            imageView.setImageDrawable(
                    mActivity.getResources().getDrawable(R.drawable.ch_float_logo_img));
        } else if (TextUtils.equals(play, "2")){
            imageView.setImageDrawable(
                    mActivity.getResources().getDrawable(R.drawable.ch_float_logo_img_3));
        } else {
            imageView.setImageDrawable(
                    mActivity.getResources().getDrawable(R.drawable.ch_float_logo_img_2));
        }

        // Both middle arguments are 40dp halved and converted to pixels, so density 3.0 gives 60.0
        // px for each.
        Rotate3dAnimation animation = new Rotate3dAnimation(0, 360, ScreenUtil.getMetrics(mActivity.getApplication()).density * 40 / 2, ScreenUtil.getMetrics(mActivity.getApplication()).density * 40 / 2, 0, true);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        // RESTART with INFINITE makes each one-second turn begin again from its start value, so
        // the spin runs until the dialog goes away.
        animation.setRepeatCount(Animation.INFINITE);
        imageView.setAnimation(animation);
    }

    public static void stop() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog- dismiss:" + e.getMessage());
            }
            // dismiss() already clears the field, but clearing it here too covers the case where
            // dismiss threw before reaching that line.
            loadingDialog = null;
        } else {
            LogUtil.errorLog("LoadingDialog- dismiss already");
        }
    }

    public static void start(Activity activity) {
        if (loadingDialog == null) {
            try {
                loadingDialog = new LoadingDialog(activity);
                // The field is set before show(), so if show() throws, the new instance stays held
                // and later start calls are refused until stop() runs.
                loadingDialog.show();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog- show:" + e.getMessage());
            }
        } else {
            LogUtil.errorLog("LoadingDialog- show already:" + loadingDialog);
        }
    }

    public static void start(Activity activity, boolean cancelble) {
        if (loadingDialog == null) {
            try {
                loadingDialog = new LoadingDialog(activity, cancelble);
                loadingDialog.show();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog- show:" + e.getMessage());
            }
        } else {
            LogUtil.errorLog("LoadingDialog- show already");
        }
    }
}
