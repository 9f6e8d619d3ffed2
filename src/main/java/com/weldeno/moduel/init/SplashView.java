/*
 * Shows a full-screen splash dialog that cannot be cancelled and plays a bundled video, and closes
 * it on request. The video is chosen by the orientation stored in SdkSession and the
 * SDK_Arraignment meta-data value. showSplash creates and shows the dialog and keeps it in a field
 * so that dismissSplash can close it later. dismissSplash does nothing while the activity is
 * finishing, or when no splash is showing.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldeno.local.SdkSession;
import com.weldeno.ui.widget.MuuSplashVideoView;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

public class SplashView {

    private Activity activity;
    /**
     * Null until showSplash runs, which is why dismissSplash checks it before dismissing.
     */
    private AlertDialog dialog;
    private MuuSplashVideoView videoView;
    private ImageView splashListImg;

    public SplashView(Activity act) {
        activity = act;
    }

    public void dismissSplash() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void showSplash() {
        // The style and layout are looked up by name through getResId. The dialog is shown before
        // addView attaches its content and window settings.
        dialog = new AlertDialog.Builder(activity, getResId("style", "ch_base_style")).create();
        dialog.setCancelable(false);
        View splashview = LayoutInflater.from(activity).inflate(getResId("layout", "ch_dialog_splash_view"), null);
        dialog.show();
        videoView = splashview.findViewById(R.id.muu_splash_video_view);
        int orientation = SdkSession.getInstance().getOrientation();
        String SDK_Arraignment = MetaDataUtil.getKey(activity.getApplication(), "SDK_Arraignment");
        // Portrait and landscape each pick one of three raw videos by the same rule as the float
        // logo: "true" or "1", then "2", then any other value. Any other orientation sets no
        // video.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (TextUtils.equals(SDK_Arraignment, "true") || TextUtils.equals(SDK_Arraignment, "1")) {
                videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.muu_splash_video_por_1));
            } else if (TextUtils.equals(SDK_Arraignment, "2")) {
                videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.muu_splash_video_por_2));
            } else {
                videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.muu_splash_video_por));
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (TextUtils.equals(SDK_Arraignment, "true") || TextUtils.equals(SDK_Arraignment, "1")) {
                videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.muu_splash_video_1));
            } else if (TextUtils.equals(SDK_Arraignment, "2")) {
                videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.muu_splash_video_2));
            } else {
                videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.muu_splash_video));
            }
        }

        // Playback starts only once the player is prepared. When the first video frame renders,
        // the view's background becomes transparent, and returning true marks each info event as
        // handled.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // 视频开始渲染后去掉背景色
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
                mp.start();

            }
        });
        addView(dialog, splashview);
    }

    /**
     * Maps a resource type name to the matching ViewUtil lookup; an unknown type returns 0.
     */
    private int getResId(String resType, String resId) {
        if (resType.equals("style")) {
            return ViewUtil.getStyleRs(activity, resId);
        } else if (resType.equals("id")) {
            return ViewUtil.getIdRs(activity, resId);
        } else if (resType.equals("layout")) {
            return ViewUtil.getLayoutRs(activity, resId);
        } else if (resType.equals("drawable")) {
            return ViewUtil.getDrawableRs(activity, resId);
        }
        return 0;
    }

    private void addView(AlertDialog dialog, View contentView) {
        Window window = dialog.getWindow();
        // FLAG_ALT_FOCUSABLE_IM is cleared, then the window is set full screen with the content
        // behind it dimmed to 0.30.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 控制dialog的背景透明度
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.30f;
        window.setAttributes(windowParams);
        window.setContentView(contentView);
        // The window is sized to match the parent in both directions after the content is set, so
        // the splash covers the whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);  // 填充父布局
    }
}
