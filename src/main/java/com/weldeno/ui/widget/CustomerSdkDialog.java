/*
 * Shows the account-center dialog: tab rows on one side and a swappable child-fragment area (the
 * "fragment_content" container) on the other. Showing the dialog hides the floating window, and
 * dismissing it shows that window again. onCreateView styles the window and runs initView, which
 * binds the views, adds the first fragment, fetches user info and builds the sign-in animation.
 * Tab clicks and calls from hosted fragments swap the content through the child fragment manager,
 * and setModelClick with setOtherModel keeps the tab highlight in step. Coupon and gift badge
 * state is kept in SpUtil preferences.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.moduel.init.SwitchAccountMgr;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.fragment.AccountUpgradeFragment;
import com.weldeno.ui.fragment.AllRecordFragment;
import com.weldeno.ui.fragment.BindEmailFragment;
import com.weldeno.ui.fragment.BindPhoneFragment;
import com.weldeno.ui.fragment.CheckInPointsFragment;
import com.weldeno.ui.fragment.CouponFragment;
import com.weldeno.ui.fragment.EncounterWelfareFragment;
import com.weldeno.ui.fragment.ForgetPwdFragment;
import com.weldeno.ui.fragment.GiftFragment;
import com.weldeno.ui.fragment.GoodsDetailsFragment;
import com.weldeno.ui.fragment.MisoperationRecoveryFragment;
import com.weldeno.ui.fragment.MyFragment;
import com.weldeno.ui.fragment.NewsFragment;
import com.weldeno.ui.fragment.PointMallFragment;
import com.weldeno.ui.fragment.StolenRecoveryFragment;
import com.weldeno.ui.fragment.UserLevelFragment;
import com.weldeno.ui.fragment.UserModelFragment;
import com.weldeno.ui.fragment.VipCouponFragment;
import com.weldeno.ui.fragment.VipGiftFragment;
import com.weldeno.ui.fragment.VipRechargeFragment;
import com.weldeno.ui.fragment.VipRuleFragment;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

import java.util.Map;

public class CustomerSdkDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onAttach and used by the network callbacks for resources, toasts, preferences
     * and runOnUiThread.
     */
    private Activity mActivity;
    private RelativeLayout newsBannerLayout;
    private RelativeLayout rechargeRecordLayout;
    private ConstraintLayout userLevelLayout;
    private RelativeLayout bindPhoneLayout, pointMallLayout;
    private View couponViewTips;
    private View giftViewTips;
    private TextView userNameTv;
    private TextView userLevelTv;
    /**
     * Sign-in reward animation, built once in setSignInAnimation and replayed on every successful
     * sign-in.
     */
    private AnimationSet set;
    /**
     * When true, the dialog opens on the coupon fragment instead of the user-model fragment.
     */
    private boolean isCoupon;

    /**
     * Hidden in show and shown again in onDismiss.
     */
    private MuuFloatWindow muuFloatWindow;

    private ImageView vipLvImg;
    private ImageView signInImg;
    private TextView signInTips, signInSuccessTv;

    private LoginCallBack loginCallBack;

    public CustomerSdkDialog() {
    }

    /**
     * Constructor used for a normal open; the system recreates fragments only through the
     * no-argument constructor, so these three fields are set only on this path.
     */
    public CustomerSdkDialog(MuuFloatWindow muuFloatWindow, boolean isCoupon, LoginCallBack loginCallBack) {
        this.muuFloatWindow = muuFloatWindow;
        this.loginCallBack = loginCallBack;
        this.isCoupon = isCoupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // A restored instance came through the no-argument constructor, so its float window and
        // login callback are null; it is dismissed at once instead of being shown.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // The window is centered with the left-slide animation style, and given a colourless
        // ColorDrawable (colour 0) so no default dialog frame shows behind the layout.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.windowAnimations = R.style.sdk_left_animation;
        window.setAttributes(mLayoutParams);
        window.setBackgroundDrawable(new ColorDrawable());

        View view = inflater.inflate(R.layout.muu_sdk_dialog, null);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Density is adjusted before any layout is inflated; onResume applies it again.
        ScreenUtil.modifyDensity(activity.getApplication(), activity);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        muuFloatWindow.hide();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (muuFloatWindow != null) {
            muuFloatWindow.reShow();
        }
    }

    /**
     * Fetches the user's level, sign-in state, badge flags and points, then applies them to the
     * header. All values arrive as strings in a map, and each flag counts as set only when it is
     * exactly "1".
     */
    public void getUserInfo() {
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                // Stops any loading dialog that is still showing; the initial call from initView
                // does not start one.
                LoadingDialog.stop();
                String user_level = data.get("user_level");
                String isSign = data.get("is_sign");
                String is_get_gift = data.get("is_get_gift");
                String is_get_coupon = data.get("is_get_coupon");

                userLevelTv.setText("LV" + user_level);
                // The crown drawable is looked up by name, so level "3" resolves to the resource
                // named vip_level_icon_3; each level value needs a matching drawable.
                vipLvImg.setImageDrawable(mActivity.getResources().getDrawable(ViewUtil.getDrawableRs(mActivity, "vip_level_icon_" + user_level)));

                if (TextUtils.equals(isSign, "1")) {
                    //已签到
                    setSignInStatus(true);
                } else {
                    //未签到
                    setSignInStatus(false);
                }

                boolean getGift = TextUtils.equals(is_get_gift, "1");
                boolean getCoupon = TextUtils.equals(is_get_coupon, "1");
                setTips(getCoupon, getGift);

                // Stores the points total so other screens can read it from preferences.
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY, data.get("user_points"));
            }

            @Override
            public void failed(int code, String message) {
                CHToast.show(mActivity, message);
            }
        });
    }

    /**
     * A badge shows only when the server reports the item as available and the user has not yet
     * opened that tab. The preference defaults to true, and onClick writes false, so after the
     * first visit the badge stays hidden even if the server later reports "1" again.
     */
    private void setTips(boolean getCoupon, boolean getGift) {
        if (getCoupon && SpUtil.getBoolean(mActivity, MuuConsts.SP_ISCLICK_COUPON, true)) {
            couponViewTips.setVisibility(View.VISIBLE);
        } else {
            couponViewTips.setVisibility(View.GONE);
        }
        if (getGift && SpUtil.getBoolean(mActivity, MuuConsts.SP_ISCLICK_GIFT, true)) {
            giftViewTips.setVisibility(View.VISIBLE);
        } else {
            giftViewTips.setVisibility(View.GONE);
        }
    }

    /**
     * true dims the button to half alpha, hides the hint while keeping its space (INVISIBLE), and
     * disables clicks; false restores all three.
     */
    private void setSignInStatus(boolean isClickedSignIn) {
        if (isClickedSignIn) {
            signInImg.setAlpha(0.5f);
            signInTips.setVisibility(View.INVISIBLE);
            signInImg.setEnabled(false);
        } else {
            signInImg.setAlpha(1.0f);
            signInTips.setVisibility(View.VISIBLE);
            signInImg.setEnabled(true);
        }
    }

    /**
     * Tab and action rows bound in initView; rechargeLayout may be hidden by setAccount.
     */
    private LinearLayout topTabLayout, logoutLayout, couponLayout, rechargeLayout, giftLayout;

    /**
     * Binds every view, routes all clicks to onClick, adds the first child fragment, then fills
     * the header and starts the user-info request.
     */
    private void initView(View view) {

        topTabLayout = (LinearLayout) view.findViewById(R.id.main_sdk_top_tab_layout);
        newsBannerLayout = (RelativeLayout) view.findViewById(R.id.linear_layout_news_banner);
        rechargeRecordLayout = (RelativeLayout) view.findViewById(R.id.linear_layout_vip_interests);
        couponLayout = (LinearLayout) view.findViewById(R.id.main_linearlayout_customer);
        giftLayout = (LinearLayout) view.findViewById(R.id.main_linearlayout_gift);
        rechargeLayout = (LinearLayout) view.findViewById(R.id.main_linearlayout_recharge);
        logoutLayout = (LinearLayout) view.findViewById(R.id.main_linearlayout_logout);
        userNameTv = (TextView) view.findViewById(R.id.user_name_tv);
        userLevelTv = (TextView) view.findViewById(R.id.user_level_tv);
        userLevelLayout = (ConstraintLayout) view.findViewById(R.id.user_level_cons_layout);
        bindPhoneLayout = (RelativeLayout) view.findViewById(R.id.linear_layout_bind_mobile);
        pointMallLayout = (RelativeLayout) view.findViewById(R.id.linear_layout_point_mall);
        vipLvImg = (ImageView) view.findViewById(R.id.img_user_level_crown);
        signInImg = view.findViewById(R.id.user_qiandao_img);
        signInTips = view.findViewById(R.id.qiandao_tips);
        signInSuccessTv = view.findViewById(R.id.qiandao_success_tv);
        couponViewTips = view.findViewById(R.id.view_coupon_tips);
        giftViewTips = view.findViewById(R.id.view_gift_tips);

        newsBannerLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        userLevelLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        pointMallLayout.setOnClickListener(this);
        signInImg.setOnClickListener(this);

        topTabLayout.setVisibility(View.GONE);
        // The container starts empty, so the first fragment is added rather than replaced. The
        // coupon entry also highlights tab 0; the other branch applies no tab styling and leaves
        // the layout's initial look.
        if (isCoupon) {
            //优惠券入口
            setModelClick(0);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(ViewUtil.getIdRs(getActivity(), "fragment_content")
                            , CouponFragment.newInstance(this))
                    .commit();
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(ViewUtil.getIdRs(getActivity(), "fragment_content")
                            , UserModelFragment.newInstance(this))
                    .commit();

        }

        setAccount();
        setTextViewStyles(userLevelTv);
        // The sign-in button starts disabled, so it cannot be pressed before getUserInfo reports
        // the real state.
        setSignInStatus(true);

        getUserInfo();

        setSignInAnimation();
    }

    /**
     * Builds a 2000 ms rise of 100 pixels combined with a fade from opaque to clear. Passing false
     * to AnimationSet lets each child keep its own interpolator.
     */
    private void setSignInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -100);
        translateAnimation.setDuration(2000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
    }


    /**
     * 改字体样式为渐变
     *
     * @param textView
     */
    private void setTextViewStyles(TextView textView) {
        // The gradient runs vertically from y=0 to the text size in pixels. CLAMP repeats the end
        // colours beyond that range, and the paint shader overrides the view's text colour.
        LinearGradient linearGradient = new LinearGradient(
                0f,
                0f,
                0f,
                textView.getPaint().getTextSize(),
                Color.parseColor("#FAE1B2"),
                Color.parseColor("#F3CC8B"),
                Shader.TileMode.CLAMP
        );
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }



    /**
     * Shows the current user id with an "M" prefix, so id "123" is shown as "M123".
     */
    private void setAccount() {
        String account = SdkSession.getInstance().getCurrentUserId();
        userNameTv.setText("M" + account);

        String isOpenCustomerServer = SpUtil.getString(getActivity(), "muu_sdk_light", "0");
        // The recharge row is hidden when the "muu_sdk_light" preference is "0" or absent; this
        // method never makes it visible again.
        if (TextUtils.equals(isOpenCustomerServer, "0")) {
            rechargeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ScreenUtil.modifyDensity(mActivity.getApplication(), mActivity);
        // The window is resized on every resume, because the platform may lay it out again after
        // the dialog returns to the foreground.
        getDialog().getWindow().setLayout(
                (int) ScreenUtil.getHorizontalWidth(getActivity().getApplication()),
                (int) ScreenUtil.getHorizontalHeigh(getActivity().getApplication()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Each tab first updates the highlight through setModelClick and then replaces the content
        // fragment. Indexes 5, 6 and 7 match none of the special cases there, so all four styled
        // tabs drop to their unselected look.
        if (view == newsBannerLayout) {
            //通知公告
            setModelClick(0);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    NewsFragment.newInstance(this, false));
            transaction.commit();
        } else if (view == rechargeRecordLayout) {
            setModelClick(1);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    UserLevelFragment.newInstance(this, 0));
            transaction.commit();
        } else if (view == couponLayout) {
            //优惠券
            setModelClick(5);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content")
                    , CouponFragment.newInstance(this));
            transaction.commit();
            couponViewTips.setVisibility(View.GONE);
            // Writing false clears the coupon badge for later opens as well; see setTips.
            SpUtil.putBoolean(mActivity, MuuConsts.SP_ISCLICK_COUPON, false);
        } else if (view == giftLayout) {
            //新手礼包
            setModelClick(6);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    GiftFragment.newInstance(this, true));
            transaction.commit();
            giftViewTips.setVisibility(View.GONE);
            SpUtil.putBoolean(mActivity, MuuConsts.SP_ISCLICK_GIFT, false);
        } else if (view == userLevelLayout) {
            //Vip等级
            setModelClick(7);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    UserLevelFragment.newInstance(this, 0));
            transaction.commit();
        } else if (view == bindPhoneLayout) {
            //手机绑定
            setModelClick(8);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    UserModelFragment.newInstance(this));
            transaction.commit();
        } else if (view == pointMallLayout) {
            //积分商城
            setModelClick(9);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content")
                    , PointMallFragment.newInstance(this));
            transaction.commit();
        } else if (view == rechargeLayout) {
            //充值
            if (!ViewUtil.isFastClick()) {
                String url;
                if (HttpConsts.HOST_RECHARGE_ONLINE) {
                    // The stored payment URL is used only when online recharge is enabled and the
                    // manifest meta-data "Service_Type" is "1"; in every other case the fixed
                    // recharge host is used.
                    if (TextUtils.equals("1", MetaDataUtil.getKey(getActivity(), "Service_Type"))) {
                        url = SpUtil.getString(getActivity(), MuuConsts.SP_PAYMENT_URL, "") + "/";
                    } else {
                        url = HttpConsts.HOST_RECHARGE;
                    }
                } else {
                    url = HttpConsts.HOST_RECHARGE;
                }

                // The auto-login query carries the app id, an MD5 of the user id, the Base64 token
                // and the upper-cased system locale, so an en_US device sends
                // language=EN&country=US.
                WebviewUtils.isOpenByBrowser(getActivity(), true, url + "login/autoLogin"
                        + "?game_id=" + SdkSession.getInstance().getAppId()
                        + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId())
                        + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken())
                        + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase()
                        + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase());
            }

        } else if (view == logoutLayout) {
            //退出按钮在此不做处理
        } else if (view == signInImg) {
            // Sign-in shows a loading dialog until the request ends; the fast-click guard stops
            // duplicate sign-in requests.
            if (!ViewUtil.isFastClick()) {
                LoadingDialog.start(mActivity);
                UserRequestApi.userSignIn(new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        // UI work is posted to the main thread before views are touched.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.stop();
                                String point = data.get("point");
                                signInSuccessTv.setText("+" + point);
                                signInSuccessTv.setVisibility(View.VISIBLE);
                                // ViewGroup still draws a child whose animation is running even
                                // when the child is INVISIBLE, so "+points" rises and fades, then
                                // stays hidden when the animation ends.
                                signInSuccessTv.startAnimation(set);
                                signInSuccessTv.setVisibility(View.INVISIBLE);
                                // Marks the button as signed so it cannot be pressed again during
                                // this session.
                                setSignInStatus(true);
                                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_sign_in_success_4"));
                            }
                        });
                    }

                    @Override
                    public void failed(int code, String message) {
                        LoadingDialog.stop();
                        CHToast.show(mActivity, message);
                    }
                });
            }

        }
    }

    /**
     * Closes the dialog, sends logout and exit, then switches account and reports accountLogout to
     * the game's callback, if one was given. The fast-click guard keeps a double tap from running
     * the sequence twice.
     */
    public void logoutAccount() {
        if (!ViewUtil.isFastClick()) {
            // Dismissing first triggers onDismiss, which shows the floating window again before
            // the logout calls run.
            dismiss();
            LogoutRequestApi.logout(getActivity(), null);
            LogoutRequestApi.exit();
            SwitchAccountMgr.doSwitch(getActivity(), getActivity().getApplication(), new Runnable() {
                @Override
                public void run() {
                    if (loginCallBack != null) {
                        loginCallBack.accountLogout();
                    }
                }
            });
        }

    }

    /**
     * 模块点击
     *
     * @param model
     */
    public void setModelClick(int model) {
        if (model == 0) {
            newsBannerLayout.setBackground(null);
            ((ImageView) newsBannerLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) newsBannerLayout.getChildAt(1)).setVisibility(View.GONE);
        } else if (model == 1) {
            rechargeRecordLayout.setBackground(null);
            ((ImageView) rechargeRecordLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) rechargeRecordLayout.getChildAt(1)).setVisibility(View.GONE);
        } else if (model == 8) {
            bindPhoneLayout.setBackground(null);
            ((ImageView) bindPhoneLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) bindPhoneLayout.getChildAt(1)).setVisibility(View.GONE);
        } else if (model == 9) {
            pointMallLayout.setBackground(null);
            ((ImageView) pointMallLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) pointMallLayout.getChildAt(1)).setVisibility(View.GONE);
        }
        setOtherModel(model);
    }

    /**
     * Resets every styled tab except the chosen one: tab background, image hidden, label shown.
     * This is the inverse of the selected look set in setModelClick.
     */
    private void setOtherModel(int model) {
        if (model != 0) {
            ((ImageView) newsBannerLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) newsBannerLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            newsBannerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.muu_sdk_main_tab_bg));
        }
        if (model != 1) {
            ((ImageView) rechargeRecordLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) rechargeRecordLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            rechargeRecordLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.muu_sdk_main_tab_bg));
        }
        if (model != 8) {
            ((ImageView) bindPhoneLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) bindPhoneLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            bindPhoneLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.muu_sdk_main_tab_bg));
        }
        if (model != 9) {
            ((ImageView) pointMallLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) pointMallLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            pointMallLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.muu_sdk_main_tab_bg));
        }
    }

    /**
     * After an email bind succeeds, returns to the news tab and shows news with the same argument
     * the news tab uses.
     */
    public void bindEmailSuc() {
        setModelClick(0);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                NewsFragment.newInstance(this, false));
        transaction.commit();
    }


    /**
     * 切换fragment
     *
     * @param index 0：切换到手机邮箱绑定 1:显示我的界面 2: 忘记密码界面 3： 游客升级界面
     *              4：切换到邮箱绑定 5：切换到绑定手机号
     *              6:客服复用 9：切换到新手礼包  10:切换到邮箱绑定通知 11：切换到充值界面
     *              12:VIP充值规则 ， 13：VIP等级， 14:VIP礼包， 15:VIP优惠券
     */
    public void replaceFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (index == 0) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    UserModelFragment.newInstance(this));
        } else if (index == 1) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    MyFragment.newInstance(this));
        } else if (index == 2) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    ForgetPwdFragment.newInstance(this));
        } else if (index == 3) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    AccountUpgradeFragment.newInstance(this));
        } else if (index == 4) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    BindEmailFragment.newInstance(this));
        } else if (index == 5) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    BindPhoneFragment.newInstance(this));
        } else if (index == 6) {
            // Index 6 adds no fragment: it opens the stored ticket-login URL in a browser, but
            // only when that URL is non-empty and this is not a fast repeat.
            if (!ViewUtil.isFastClick()) {
                String replaceUrl = SpUtil.getString(getActivity(), "muu_sdk_ticket_login_url", "");
                if (!TextUtils.isEmpty(replaceUrl)) {
                    WebActivity.openByBrowser(getActivity(), replaceUrl);
                }
            }
        } else if (index == 9) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    GiftFragment.newInstance(this, true));
        } else if (index == 10) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    NewsFragment.newInstance(this, false));
        } else if (index == 11) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    VipRechargeFragment.newInstance(this));
        } else if (index == 12) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    VipRuleFragment.newInstance(this));
        } else if (index == 13) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    UserLevelFragment.newInstance(this, 1));
        } else if (index == 14) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    VipGiftFragment.newInstance(this));
        } else if (index == 15) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    VipCouponFragment.newInstance(this));
        } else if (index == 16) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    CheckInPointsFragment.newInstance(this, null));
        } else if (index == 17) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    EncounterWelfareFragment.newInstance(this));
        } else if (index == 18) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    StolenRecoveryFragment.newInstance(this));
        } else if (index == 19) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    MisoperationRecoveryFragment.newInstance(this));
        } else if (index == 20) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content")
                    , PointMallFragment.newInstance(this));
        } else if (index == 21) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    AllRecordFragment.newInstance(this));
        } else if (index == 22) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                    CouponFragment.newInstance(this));
        }
        transaction.commit();
    }

    /**
     * Opens the gift fragment with false; the gift tab and replaceFragment(9) pass true. The tab
     * highlight is left as it is.
     */
    public void openGiftFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                GiftFragment.newInstance(this, false));
        transaction.commit();
    }

    /**
     * Opens the detail page for one point-mall item; the bean is passed straight to the fragment.
     */
    public void openGoodsFragment(PointMallBean goodsInfo) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"),
                GoodsDetailsFragment.newInstance(this, goodsInfo));
        transaction.commit();
    }

    /**
     * The name is shown exactly as given, while setAccount adds an "M" prefix; the level is shown
     * as "LV" plus the value, as in getUserInfo.
     */
    public void setUserInfo(String userName, String level) {
        userNameTv.setText(userName);
        userLevelTv.setText("LV" + level);
    }
}
