/*
 * Manages a single floating logo window for the SDK, reached through a lazily created singleton.
 * showFloatWindow must run first: it inflates the layout, chooses the logo drawable from
 * meta-data, builds and shows a MuuFloatWindow, and may fetch coupons to show in a dialog. Tapping
 * the logo hides the window and opens a landscape or portrait SDK dialog, which is given the same
 * window and login callback. The other methods act on the current window and do nothing when none
 * exists. closeFloatWindow destroys the window and also marks the session as logged out.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnLogoClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.CouponDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.MuuFloatWindow;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuuFloatClass {

    /**
     * Null before showFloatWindow and after closeFloatWindow, which is why every method that uses
     * it checks for null first.
     */
    private MuuFloatWindow muuFloatWindow;
    private LinearLayout constraintLayout;
    /**
     * The callback from the latest showFloatWindow call, passed into every SDK dialog that
     * openSdkDialog creates.
     */
    private LoginCallBack mLoginCallBack;
    private ImageView logoView;
    private boolean isShowFloat;
    private Activity mActivity;
    private CountDownTimer timer;
    private TextView recharge;
    private CountDownTimer hintTimer;
    // 单例实例
    private static volatile MuuFloatClass instance = null;

    // 单例构造函数（确保外部无法实例化）
    private MuuFloatClass() {
    }

    // 单例获取方法（公有访问点）
    public static MuuFloatClass getInstance() {
        // 第一重检查（避免不必要的同步）
        if (instance == null) {
            synchronized (MuuFloatClass.class) {
                // 第二重检查（确保线程安全）
                if (instance == null) {
                    instance = new MuuFloatClass();
                }
            }
        }
        return instance;
    }

    /**
     * Each call stores the activity and callback for later dialogs, then builds and shows a new
     * window. After closeFloatWindow, calling this again is the only way to get a window back.
     */
    public void showFloatWindow(final Activity activity, final String openId, boolean isLandScape, boolean isLandScape2, LoginCallBack registerCallBack) {
        mActivity = activity;
        mLoginCallBack = registerCallBack;
        final View floatView = LayoutInflater.from(activity).inflate(R.layout.ch_floatwindow_view, null);
        LinearLayout clayout = floatView.findViewById(R.id.float_conlayout);
        ImageView logoImg = (ImageView) floatView.findViewById(R.id.float_window_logo_img);
        TextView hintContent = (TextView) floatView.findViewById(R.id.hint_content);
        TextView rechargeBtn = (TextView) floatView.findViewById(R.id.float_recharge_btn_tv);
        TextView customService = (TextView) floatView.findViewById(R.id.float_customer_btn_tv);
        // The hint text comes from shared preferences; an empty value hides the hint view
        // completely.
        String hint = SpUtil.getString(activity, MuuConsts.SP_HINT_CONTENT, "");
        if (TextUtils.isEmpty(hint)) {
            hintContent.setVisibility(View.GONE);
        } else {
            hintContent.setVisibility(View.VISIBLE);
            hintContent.setText(hint);
        }
        logoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is routed through the window's own onClickFloatLogo. The dialog opens
                // only from that listener, and only when ViewUtil does not report the tap as a
                // fast repeat click.
                if (muuFloatWindow != null) {
                    muuFloatWindow.onClickFloatLogo(new OnLogoClickListener() {
                        @Override
                        public void FlotLogoClick() {
                            if (!ViewUtil.isFastClick()) {
                                openSdkDialog(activity, false);
                            }
                        }
                    });
                }
            }
        });

        // SDK_Arraignment "true" or "1" selects ch_float_logo_img and "2" selects
        // ch_float_logo_img_3. Any other value, including a missing key, selects
        // ch_float_logo_img_2. SplashView uses the same rule to pick its video.
        String SDK_Arraignment = MetaDataUtil.getKey(activity, "SDK_Arraignment");
        Drawable drawable;
        SdkSession settion = SdkSession.getInstance();
        if (TextUtils.equals(SDK_Arraignment, "true") || TextUtils.equals(SDK_Arraignment, "1")) {
            drawable = settion.getAppContext().getResources().getDrawable(R.drawable.ch_float_logo_img);
        } else if (TextUtils.equals(SDK_Arraignment, "2")) {
            drawable = settion.getAppContext().getResources().getDrawable(R.drawable.ch_float_logo_img_3);
        } else {
            drawable = settion.getAppContext().getResources().getDrawable(R.drawable.ch_float_logo_img_2);
        }
        // The window is built around the inflated view and the hint view, placed at start location
        // (0, 350), auto-aligned, movable and not modal. The logo image takes the drawable chosen
        // above.
        muuFloatWindow = new MuuFloatWindow.With(activity, floatView, hintContent)
                .setAutoAlign(true)
                .setModality(false)
                .setMoveAble(true)
                .setMoveDrawable(logoImg, drawable)
                .setBgView(clayout)
                .setStartLocation(0, 350)
                .create();
        muuFloatWindow.countDownHide();
        addViewShow();
        // Coupons are checked only when SDK_TYPE is not "2" and the stored coupon control flag
        // equals 1; the flag defaults to 0, which means no request.
        if (!TextUtils.equals(MetaDataUtil.getKey(mActivity, "SDK_TYPE"), "2")) {
            int couponControl = SpUtil.getInt(mActivity, MuuConsts.SP_COUPON_LIST_CTRL, 0);
            if (couponControl == 1) {
                couponRequest(activity);
            }
        }
    }


    /**
     * The window is hidden before a dialog opens. Only the landscape and portrait values from
     * SdkSession open a dialog, so any other orientation leaves the window hidden with no dialog.
     */
    public void openSdkDialog(Activity activity, boolean isPlatFormView) {
        hide();
        int orientation = SdkSession.getInstance().getOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CustomerSdkDialog sdkDialog = new CustomerSdkDialog(muuFloatWindow, isPlatFormView, mLoginCallBack);
            sdkDialog.show(activity.getFragmentManager(), "android");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            CustomerPorSdkDialog porSdkDialog = new CustomerPorSdkDialog(muuFloatWindow, isPlatFormView, mLoginCallBack);
            porSdkDialog.show(activity.getFragmentManager(), "android");
        }

    }

    private void couponRequest(final Activity activity) {
        // The preference holds a check flag and a time string joined by SPLIT_STRING; the default
        // value is "0", the separator, then "0".
        String divideString = SpUtil.getString(activity, MuuConsts.SP_COUPON_CHECK, ("0" + MuuConsts.SPLIT_STRING + "0"));
        String[] divide = divideString.split(MuuConsts.SPLIT_STRING);
        if (divide != null && divide.length > 0) {
            String couponCheck = divide[0];
            String timeString = divide[1];
            // When the stored time string differs from TimeUtils.getTimeString(), the flag resets
            // to "0". Example: stored "1" with an older time string becomes "0" with the current
            // one, so a request is allowed again. The pair is written back in either case.
            if (!TextUtils.equals(timeString, TimeUtils.getTimeString())) {
                couponCheck = "0";
                timeString = TimeUtils.getTimeString();
            }
            SpUtil.putString(activity, MuuConsts.SP_COUPON_CHECK, (couponCheck + MuuConsts.SPLIT_STRING + timeString));
            // The coupon list is requested only when the flag is "0".
            if (TextUtils.equals(couponCheck, "0")) {
                UserRequestApi.getCouponList(1, new IRequestListener<JSONArray>() {
                    @Override
                    public void success(JSONArray result) {
                        // A null or empty array shows nothing. Each item is read field by field as
                        // strings into a CouponBean.
                        if (result != null && result.length() > 0) {
                            List<CouponBean> couponlist = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                try {
                                    CouponBean couponBean = new CouponBean();
                                    JSONObject couponObj = result.getJSONObject(i);
                                    couponBean.setTitle(couponObj.getString("title"));
                                    couponBean.setCouponId(couponObj.getString("coupon_id"));
                                    couponBean.setType(couponObj.getString("type"));
                                    couponBean.setOrderCoin(couponObj.getString("order_coin"));
                                    couponBean.setGiveCoin(couponObj.getString("give_coin"));
                                    couponBean.setReduceCoin(couponObj.getString("reduce_amt"));
                                    couponBean.setUsageNum(couponObj.getString("usage_num"));
                                    couponBean.setLimitTime(couponObj.getString("limit_time"));
                                    couponBean.setUserCouponId(couponObj.getString("user_coupon_id"));
                                    // Remaining uses equal usage_num minus use_num, for example 5
                                    // - 2 = 3. A non-numeric value throws NumberFormatException,
                                    // which this catch handles by skipping the coupon.
                                    int remainTime = Integer.parseInt(couponObj.getString("usage_num")) - Integer.parseInt(couponObj.getString("use_num"));
                                    couponBean.setRemainTimes(remainTime);
                                    couponlist.add(couponBean);
                                } catch (JSONException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog only appears when at least one coupon parsed without a
                            // JSON or number error.
                            if (couponlist.size() > 0) {
                                CouponDialog couponDialog = new CouponDialog(activity, couponlist);
                                couponDialog.show();
                            }
                        }

                    }

                    // Failures are ignored: no dialog appears, and the flag and time written
                    // before the request stay as they are.
                    @Override
                    public void failed(int errorCode, String desc) {

                    }
                });

            }
        }
    }

    /**
     * 显示悬浮窗
     */
    public void addViewShow() {
        // Used right after the window is created; show() below calls reShow on the window instead.
        if (muuFloatWindow != null) {
            muuFloatWindow.show();
        }
    }


    /**
     * 关闭悬浮窗
     */
    public void closeFloatWindow() {
        //退出登录后,loginResult设为false
        SdkSession.getInstance().setLogin(false);
        // Destroying the window and clearing the reference makes hide, show and the queries do
        // nothing until showFloatWindow builds a new window.
        if (muuFloatWindow != null) {
            muuFloatWindow.destroy();
            muuFloatWindow = null;
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        if (muuFloatWindow != null) {
            muuFloatWindow.hide();
        }
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        if (muuFloatWindow != null) {
            muuFloatWindow.reShow();
        }
    }

    /**
     * 是否显示悬浮窗
     */
    public boolean isFloatShow() {
        // Returns false when no window exists, without asking MuuFloatWindow.
        if (muuFloatWindow != null) {
            return muuFloatWindow.isShowing();
        }
        return false;
    }

    /**
     * 悬浮窗回到原有位置
     */
    public void setFloatToShow() {
        if (muuFloatWindow != null) {
            muuFloatWindow.onFloatToShow();
        }
    }

    /**
     * 开启悬浮窗权限
     */
    public boolean FloatOpenSettings(Activity activity) {
        // When the float-window permission is off, this opens its settings screen and returns
        // false. It returns true only when the permission check already passes.
        if (!MuuFloatWindow.isAppOpsOn(activity)) {
            MuuFloatWindow.openOpsSettings(activity);
            return false;
        }
        return true;
    }


}
