/*
 * A VideoView for a splash video whose onMeasure ignores the video's size. Each dimension comes
 * straight from its measure spec through getDefaultSize with a minimum of 0, so the view takes the
 * space its parent grants instead of the size VideoView derives from the video.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * @Description 闪屏视频播放
 */
public class MuuSplashVideoView extends VideoView {

    public MuuSplashVideoView(Context context) {
        super(context);
    }

    public MuuSplashVideoView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public MuuSplashVideoView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the given 0 for
        // UNSPECIFIED, so a 1080 px AT_MOST width gives 1080.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
