/*
 * Builds a floating window through the With builder. It pairs a FloatView frame around the
 * caller's content view with a full-width bottom bar, and adds both straight to the WindowManager.
 * show() attaches both windows and reShow() sets visibility from meta-data values. When moveAble
 * is set, WindowTouchListener moves the window by the raw finger position minus the grab offset
 * that FloatView records on touch down. It shows the bottom bar while dragging, snaps the window
 * to x = 0 on release when autoAlign is set, and destroys it when the finger is lifted over the
 * bar's central close zone. A shared five-second CountDownTimer dims the icon to half alpha and
 * slides it to x = -50; a tap on the dimmed icon slides it back instead of calling the click
 * listener.
 */
package com.weldeno.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.listener.OnLogoClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.rallero.api.R;

public class MuuFloatWindow {
    /**
     * A drag is only recognised once the finger has moved more than this many pixels on both axes.
     */
    private static final int MINIMUM_OFFSET = 5;//是否为点击事件的偏移量
    /**
     * Request code passed with the overlay-permission screen in openOpsSettings.
     */
    private static final int INTENT_RESULT_CODE = 10;

    private Context mContext;
    /**
     * Set by show() and cleared by remove() and destroy(); it tracks whether both views are
     * attached, separately from their visibility.
     */
    private boolean isShowing;
    //是否允许移动
    private boolean moveAble;
    //控制自动吸附边缘
    private boolean autoAlign;
    //点击后是否仍然可以向下触发单击事件
    private boolean modality;
    private float alpha;
    private int startX, startY;
    /**
     * downX and downY are the finger's offset inside the window at touch down; rowX and rowY are
     * the raw screen position, corrected for the status bar, that drag and close-zone checks use.
     */
    private float downX, downY, rowX, rowY;
    private int height, width;

    //******** 自定义布局或自定义视图id **********
    //自定义布局
    private View contentView;
    //自定义图标视图id布局
    private View mView;

    //******* 底部视图 ********
    private View bottomView;

    //******** 拖动图标 **********
    private Drawable mMoveDrawable;
    private View mBgView;
    private View hintView;
    /**
     * Shared by floatAnimation(false) and countDownHide(); whichever runs first creates it, and
     * both restart the same countdown.
     */
    private CountDownTimer timer;

    private FloatView floatView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager.LayoutParams mLayoutParamsBottom;
    private DisplayMetrics mDisplayMetrics;

    private boolean isActionMove;
    /**
     * True while the finger is over the close zone during a drag; actionUp reads it to decide
     * whether to destroy the window, and autoAlign reads it to suppress movement.
     */
    private boolean isOntouchCloseRange = false;
    private ImageView closeImageView;
    private TextView closeTextview;

    /**
     * Builder values are copied before the init calls because initLayoutParams and initFloatView
     * read modality, size, alpha, start position and moveAble. Nothing is added to the window
     * manager until show().
     */
    protected MuuFloatWindow(With with) {
        mContext = with.context;
        autoAlign = with.autoAlign;
        modality = with.modality;
        contentView = with.contentView;
        moveAble = with.moveAble;
        startX = with.startX;
        startY = with.startY;
        alpha = with.alpha;
        height = with.height;
        width = with.width;
        mView = with.viewId;
        mMoveDrawable = with.moveDrawable;
        mBgView = with.bgView;
        hintView = with.hintView;

        initWindowManager();
        initLayoutParams();
        initLayoutBottomParams();
        initFloatView();
    }

    private void initWindowManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        // The metrics are captured once, at construction, for the default display.
        display.getMetrics(mDisplayMetrics);
    }

    private void initFloatView() {
        floatView = new FloatView(mContext);
        if (moveAble) {
            // Without moveAble no touch listener is attached, so the window can never be dragged,
            // dimmed by a drag or closed through the bottom bar.
            floatView.setOnTouchListener(new WindowTouchListener());
        }

        bottomView = LayoutInflater.from(mContext).inflate(R.layout.muu_float_bottom_view_layout, null, false);
        closeImageView = (ImageView) bottomView.findViewById(R.id.float_bottom_image_close);
        closeTextview = (TextView) bottomView.findViewById(R.id.float_bottom_close_tv);
        // The bar is inflated with no parent because show() adds it as its own window; it starts
        // invisible and appears only during a drag.
        bottomView.setVisibility(View.INVISIBLE);
    }

    private void initLayoutParams() {
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (modality) {
            // With modality on, the window loses FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE, so
            // it takes focus and receives touches outside its bounds instead of letting them pass
            // to the app beneath.
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only WRAP_CONTENT is kept; any other requested height, such as 300, becomes
        // MATCH_PARENT. The width below follows the same rule.
        if (height != WindowManager.LayoutParams.WRAP_CONTENT) {
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        if (width != WindowManager.LayoutParams.WRAP_CONTENT) {
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which is the frame
        // that updateLocation and the slide animations write into.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.format = PixelFormat.RGBA_8888;

        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.windowAnimations = android.R.style.Animation_Translucent;
        mLayoutParams.dimAmount = 0.0f;
        mLayoutParams.alpha = alpha;
        mLayoutParams.x = startX;
        mLayoutParams.y = startY;
    }

    private void initLayoutBottomParams() {
        mLayoutParamsBottom = new WindowManager.LayoutParams();
        mLayoutParamsBottom.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (modality) {
            mLayoutParamsBottom.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParamsBottom.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mLayoutParamsBottom.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParamsBottom.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The bar spans the full width and sits at the bottom edge; its alpha follows the same
        // builder value as the floating window.
        mLayoutParamsBottom.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mLayoutParamsBottom.format = PixelFormat.RGBA_8888;

        mLayoutParamsBottom.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParamsBottom.dimAmount = 0.5f;
        mLayoutParamsBottom.alpha = alpha;
    }

    public void show() {
        // Repeated calls while attached do nothing, which avoids adding the same views to the
        // window manager twice.
        if (!isShowing) {
            LogUtil.debugLog("__Add_View__");
            // Both windows are added together, and remove() and destroy() take both away.
            if (contentView.getParent() == null) {
                // The FloatView constructor already holds the content view, but remove() takes it
                // out, so a later show() must put it back.
                floatView.addView(contentView);
            }
            mWindowManager.addView(floatView, mLayoutParams);
            mWindowManager.addView(bottomView, mLayoutParamsBottom);
            isShowing = true;
            reShow();
        }
    }

    public boolean isShowing() {
        // Returns false once destroy() has cleared floatView or while the view is hidden, and
        // otherwise the attach flag. A hidden but attached window therefore reports false.
        return floatView != null ? (floatView.getVisibility() == View.VISIBLE ? isShowing : false) : false;
    }

    public static boolean openOpsSettings(Activity activity) {
        try {
            // Opens the system screen for granting this package the draw-over-other-apps
            // permission; a false return means starting that activity threw.
            activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
                    + activity.getPackageName())), INTENT_RESULT_CODE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openAppSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            // Opens this app's details screen in system settings, returning false when launching
            // it throws.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppOpsOn(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public void remove() {
        // Goes through isShowing(), so a window that hide() or reShow() made invisible is not
        // removed here.
        if (isShowing()) {
            // The content view is taken out of the frame so show() can add it again without a
            // parent conflict.
            floatView.removeView(contentView);

            mWindowManager.removeView(floatView);
            mWindowManager.removeView(bottomView);

            isShowing = false;
        }
    }

    public void destroy() {
        // Nothing is removed once the activity is finishing; an Application context never is.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        if (activity == null || !activity.isFinishing()) {
            // The raw flag is read before it is cleared, so windows are taken off the window
            // manager even when hidden, and only if they were actually added.
            boolean attached = isShowing;
            if (floatView != null) {
                floatView.removeView(contentView);

                if (attached) {
                    mWindowManager.removeView(floatView);
                }

                // After this, floatView and bottomView are null, so hide, reShow, updateLocation
                // and isShowing() treat the window as gone.
                floatView = null;

                isShowing = false;
            }

            if (bottomView != null) {
                if (attached) {
                    mWindowManager.removeView(bottomView);
                }

                bottomView = null;

                isShowing = false;
            }
        }

    }

    public void hide() {
        FloatView floatView = this.floatView;
        if (floatView != null) {
            // The window stays attached; only its content turns invisible, which also makes
            // isShowing() return false.
            floatView.setVisibility(View.INVISIBLE);
        }
    }

    public void reShow() {
        FloatView floatView = this.floatView;
        if (floatView != null) {
            String FloatViewWindow = MetaDataUtil.getKey(mContext, "BS_Float_Show");
            String showWindow = MetaDataUtil.getKey(mContext, "SDK_TYPE");
            // Only when SDK_TYPE is 2 does visibility depend on BS_Float_Show being true; any
            // other SDK_TYPE value always makes the window visible.
            if (TextUtils.equals(showWindow, "2")) {
                if (TextUtils.equals(FloatViewWindow, "true")) {
                    floatView.setVisibility(View.VISIBLE);
                } else {
                    floatView.setVisibility(View.INVISIBLE);
                }
            } else {
                floatView.setVisibility(View.VISIBLE);
            }
        }
    }

    class FloatView extends FrameLayout {
        int interceptX = 0, interceptY = 0;

        public FloatView(Context context) {
            super(context);
            // A view can have only one parent, so the content view is first detached from any
            // earlier one; otherwise addView would throw IllegalStateException.
            if (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            addView(contentView);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Coordinates here are local to the window, so downX and downY hold where
                    // inside the icon the finger landed, and the drag keeps that point under the
                    // finger.
                    interceptX = (int) ev.getX();
                    interceptY = (int) ev.getY();
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Both axes must move past the offset: a drag of 100 px sideways with 3 px
                    // vertical change stays with the child. Returning true takes the gesture from
                    // the content so the touch listener can drag the window.
                    if (Math.abs(ev.getX() - interceptX) > MINIMUM_OFFSET &&
                            Math.abs(ev.getY() - interceptY) > MINIMUM_OFFSET) {

                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * 更新悬浮窗位置
     */
    private void updateLocation(float x,float y){
        // The check keeps updateViewLayout from being called on a view the window manager does not
        // hold. The float positions are truncated to whole pixels.
        if(floatView!=null && isShowing){
            mLayoutParams.x=(int)x;
            mLayoutParams.y=(int)y;
            mWindowManager.updateViewLayout(floatView,mLayoutParams);
        }
    }

    private void floatAnimation(boolean play){
        if(play){
            ((ImageView)mView).setAlpha(1.0f);
            // Slides the window from x = -50 back to the left edge over 300 ms while keeping its
            // current y.
            ValueAnimator valueAnimator=ValueAnimator.ofFloat(-50,0);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentX=(float)animation.getAnimatedValue();
                    updateLocation(currentX,mLayoutParams.y);
                }
            });
            valueAnimator.start();
        }else{
            // The timer is built once and reused, so each later call only restarts the same
            // five-second countdown.
            if(timer==null){
               timer= new CountDownTimer(5000,1000){

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // After five idle seconds the hint view disappears, the icon drops to half
                        // alpha, and the window slides from its current x to -50, for example from
                        // 0 to -50, leaving part of it off the left edge.
                        hintView.setVisibility(View.GONE);
                        ((ImageView)mView).setAlpha(0.5f);
                        ValueAnimator valueAnimator=ValueAnimator.ofFloat(mLayoutParams.x,-50);
                        valueAnimator.setDuration(300);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float currentX=(float)animation.getAnimatedValue();
                                updateLocation(currentX,mLayoutParams.y);
                            }
                        });
                        valueAnimator.start();
                    }
                };
            }
            timer.start();
        }
    }

    public void moveFloatViewDrawable(){
        ImageView imageView=(ImageView) mView;
        // Called on every drag move, so a dimmed icon brightens as soon as the user starts
        // dragging it.
        if(imageView.getAlpha()==0.5f) {
            imageView.setAlpha(1.0f);
        }
    }

    public void onClickFloatLogo(OnLogoClickListener logoClickListener){
        ImageView imageView=(ImageView) mView;
        // A tap on a dimmed icon only slides it back into view and does not reach the listener; a
        // tap on a bright icon calls FlotLogoClick. Either way the hide countdown starts again.
        if(imageView.getAlpha()==0.5f) {
            floatAnimation(true);
        }else{
            if(logoClickListener!=null)  {
                logoClickListener.FlotLogoClick();
            }
        }
        floatAnimation(false);
    }

    /**
     * 直接进行调用该方法，防止,logo已经隐藏了，点击事件不能触发
     */
    public void onFloatToShow(){
        // Same as onClickFloatLogo without a listener: it brings a dimmed icon back and restarts
        // the countdown.
        ImageView imageView=(ImageView) mView;
        if(imageView.getAlpha()==0.5f) {
            floatAnimation(true);
        }
        floatAnimation(false);
    }

    /**
     * Same countdown and slide as floatAnimation(false), and sharing its timer field.
     */
    public void countDownHide(){
        if(timer==null){
            timer= new CountDownTimer(5000,1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    hintView.setVisibility(View.GONE);
                    ((ImageView)mView).setAlpha(0.5f);
                    ValueAnimator valueAnimator=ValueAnimator.ofFloat(mLayoutParams.x,-50);
                    valueAnimator.setDuration(300);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentX=(float)animation.getAnimatedValue();
                            updateLocation(currentX,mLayoutParams.y);
                        }
                    });
                    valueAnimator.start();
                }
            };
        }
        timer.start();
    }

    /**
     * 悬浮窗可拖拽移动动作监听
     *
     */
    class WindowTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In portrait the status bar height is taken off y; in landscape it is taken off x.
            // For any other orientation value, rowX and rowY keep their last values.
            if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
                rowX =event.getRawX();
                rowY =event.getRawY() - getStatusBarHeight(mContext);
            }else if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE){

                rowX =event.getRawX() - getStatusBarHeight(mContext);
                rowY =event.getRawY();
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp(event);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    actionOutSide(event);
                    break;
            }
            // Returning false does not mark the event as consumed, so FloatView's own touch
            // handling still runs after this listener.
            return false;
        }

        private void actionDown(MotionEvent event) {

        }

        private void actionUp(MotionEvent event) {
            // Snapping to the edge ends by starting the hide countdown; without autoAlign the
            // countdown cancelled in actionMove is not restarted on release.
            if (autoAlign) {
                autoAlign();
            }
            if (bottomView!=null){
                bottomView.setVisibility(View.INVISIBLE);
            }
            // Releasing over the close zone tears down both windows through destroy().
            if (isOntouchCloseRange){
                destroy();
            }
        }

        private void actionMove(MotionEvent event) {
            // Subtracting the grab offset keeps the same point under the finger: raw x 500 with a
            // 30 px offset puts the window at x = 470.
            updateLocation(rowX-downX, rowY -downY);
            moveFloatViewDrawable();

            // A pending hide is cancelled so the icon is not dimmed or slid away mid-drag.
            if(timer!=null){
                timer.cancel();
            }

            float borderDp;
            float topDp;
            // The zone sizes are 40dp and 80dp in pixels; any context that is neither an Activity
            // nor an Application gets zero-sized margins.
            if (mContext instanceof Activity){
                borderDp = 40  * ScreenUtil.getMetrics(((Activity) mContext).getApplication()).density;
                topDp = 80  * ScreenUtil.getMetrics(((Activity) mContext).getApplication()).density;
            }else if (mContext instanceof Application){
                borderDp = 40  * ScreenUtil.getMetrics((Application) mContext).density;
                topDp = 80  * ScreenUtil.getMetrics((Application) mContext).density;
            }else{
                borderDp = 0 ;
                topDp = 0 ;
            }
            // The close zone is 40dp either side of the screen's horizontal centre and the bottom
            // 80dp. At 1080 x 2340 px and density 3, that is x from 420 to 660 and y from 2100 to
            // 2340.
            if (rowX >= ScreenUtil.getDeviceWidthPx(mContext)/2.0f-borderDp
                    && rowX <= ScreenUtil.getDeviceWidthPx(mContext)/2.0f+borderDp
                    && rowY <= ScreenUtil.getDeviceHeightPx(mContext)
                    &&rowY >= ScreenUtil.getDeviceHeightPx(mContext)-topDp){

                closeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.muu_float_bottom_close_check_icon));
                closeTextview.setTextColor(mContext.getResources().getColor(R.color.muu_color_tv_click));
                isOntouchCloseRange = true;
            } else {
                closeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.muu_float_bottom_close_icon));
                closeTextview.setTextColor(mContext.getResources().getColor(R.color.ch_white));
                isOntouchCloseRange = false;
            }

            if (bottomView != null){
                // The bar is shown on each move and hidden again by actionUp.
                bottomView.setVisibility(View.VISIBLE);
            }
        }

        private void actionOutSide(MotionEvent event) {

        }

        private void autoAlign() {
            float startX = mLayoutParams.x;
            // x is set to 0 before the animation starts, so the stored layout already holds the
            // final edge while the animator walks from the old value, for example from 480 down to
            // 0 over 300 ms.
            mLayoutParams.x = 0;

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startX, mLayoutParams.x);
            valueAnimator.setDuration(300);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the snap ends, the five-second hide countdown starts.
                    floatAnimation(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // While the finger is over the close zone the window is not moved, so it stays
                    // where it was dropped for destroy().
                    if (!isOntouchCloseRange){
                        float currentX = (float) animation.getAnimatedValue();
                        updateLocation(currentX,mLayoutParams.y);
                    }
                }
            });
            valueAnimator.start();
        }
    }

    private int getStatusBarHeight(Context context){
        int result = 0;

        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");

        if (resourceId > 0){
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static class With {
        private float alpha = 1.0f;
        /**
         * Defaults give an opaque window sized to its content; only WRAP_CONTENT versus any other
         * value matters for height and width.
         */
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT, width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean autoAlign;//靠近边缘吸附
        private boolean modality;//模拟,点击后是否仍然可以向下触发单击事件
        private View contentView, viewId;
        private Drawable moveDrawable;
        private View bgView;
        private View hintView;
        private int startX, startY;
        private Context context;
        private boolean moveAble;

        public With(Context context, View contentView, View hintView) {
            this.context = context;
            this.contentView = contentView;
            this.hintView = hintView;
        }

        /**
         * The view must be an ImageView or the cast throws ClassCastException. It becomes mView,
         * which the dimming and click methods cast and read alpha from, so this must be set before
         * those methods run.
         */
        public With setMoveDrawable(View viewId, Drawable drawable) {
            this.viewId = viewId;
            this.moveDrawable = drawable;
            ((ImageView) viewId).setBackground(drawable);
            return this;
        }

        public With setBgView(View bgView) {
            this.bgView = bgView;
            return this;
        }

        public With setAutoAlign(boolean align) {
            this.autoAlign = align;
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

        public With setStartLocation(int x, int y) {
            this.startX = x;
            this.startY = y;
            return this;
        }

        public With setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public With setHeight(int height) {
            this.height = height;
            return this;
        }

        public With setWidth(int width) {
            this.width = width;
            return this;
        }

        public MuuFloatWindow create() {
            // The constructor is protected, so code outside the package and subclasses builds the
            // window through this builder.
            MuuFloatWindow muuFloatWindow = new MuuFloatWindow(this);

            return muuFloatWindow;
        }
    }
}
