package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Floating review (arraignment) badge: a window over the game that can be dragged, sticks to the
 * nearer side edge, and 5 s after countDownHide() hides its hint and fades its logo.
 */
public class ArraignFloatWindow {
    private final With with;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean isShowing;

    private ArraignFloatWindow(With with) {
        this.with = with;
        windowManager = (WindowManager) with.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (!with.modality) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = with.startX;
        params.y = with.startY;
        if (with.moveAble) {
            with.contentView.setOnTouchListener(new View.OnTouchListener() {
                private float downX, downY;
                private int startX, startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        if (with.moveView != null) {
                            with.moveView.setAlpha(1.0f);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        params.x = startX + (int) (event.getRawX() - downX);
                        params.y = startY + (int) (event.getRawY() - downY);
                        windowManager.updateViewLayout(with.contentView, params);
                    } else if (event.getAction() == MotionEvent.ACTION_UP && with.autoAlign) {
                        int screenWidth = with.context.getResources().getDisplayMetrics().widthPixels;
                        params.x = params.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth();
                        windowManager.updateViewLayout(with.contentView, params);
                    }
                    return true;
                }
            });
        }
    }

    public void show() {
        if (!isShowing) {
            windowManager.addView(with.contentView, params);
            isShowing = true;
        }
    }

    public void countDownHide() {
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                with.hintView.setVisibility(View.GONE);
                if (with.moveView != null) {
                    with.moveView.setAlpha(0.5f);
                }
            }
        }.start();
    }

    public static class With {
        private final Context context;
        private final View contentView;
        private final View hintView;
        private View moveView;
        private boolean autoAlign, modality, moveAble;
        private int startX, startY;

        public With(Context context, View contentView, View hintView) {
            this.context = context;
            this.contentView = contentView;
            this.hintView = hintView;
        }

        public With setAutoAlign(boolean autoAlign) {
            this.autoAlign = autoAlign;
            return this;
        }

        public With setModality(boolean modality) {
            this.modality = modality;
            return this;
        }

        public With setMoveAble(boolean moveAble) {
            this.moveAble = moveAble;
            return this;
        }

        public With setMoveDrawable(View moveView, Drawable drawable) {
            this.moveView = moveView;
            ((ImageView) moveView).setBackground(drawable);
            return this;
        }

        public With setStartLocation(int x, int y) {
            this.startX = x;
            this.startY = y;
            return this;
        }

        public ArraignFloatWindow create() {
            return new ArraignFloatWindow(this);
        }
    }
}
