/*
 * Bottom-anchored dialog that hosts child pages in a single container named fragment_content. It
 * switches pages from four tab buttons and through the public replaceFragment and removeFragment;
 * each hosted page is built with a reference to this dialog. A list of nine member pages is
 * addressed by fixed index: index 0 is the member-level page, which is hidden or shown while other
 * members are added or removed on top of it. When dismissed, the dialog shows the floating window
 * it was given again, and porSdkAccountExit logs out and switches account.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerPorSdkDialog extends DialogFragment implements View.OnClickListener {

    private RelativeLayout newsBannerLayout;//新闻banner
    private RelativeLayout vipLayout;//优惠放送
    private RelativeLayout pointMallLayout;//积分商城
    private RelativeLayout myLayout;//绑定手机
    private LinearLayout topTabLayout;//上面tab栏
    /**
     * Member pages by index: 0 level, 1 check-in, 2 gift, 3 coupon, 4 recharge, 5 stolen recovery,
     * 6 encounter welfare, 7 misoperation recovery, 8 rules. replaceFragment's codes 11 to 19 and
     * removeFragment's position depend on this order.
     */
    private List<Fragment> fragmentList;
    /**
     * Shown again in onDismiss; null when the no-argument constructor was used.
     */
    private MuuFloatWindow muuFloatWindow;
    /**
     * Told of the logout only after the account switch in porSdkAccountExit; may be null.
     */
    private LoginCallBack loginCallBack;
    /**
     * Picks the first page: CouponFragment when true, UserModelFragment otherwise.
     */
    private boolean isCoupon;//是否是储值专属优惠

    /**
     * Lets the framework recreate the fragment. Such an instance has no window, no callback and a
     * false coupon flag.
     */
    public CustomerPorSdkDialog() {

    }

    /**
     * The arguments are kept only in fields, not in a Bundle, so they are lost if the fragment is
     * recreated.
     */
    public CustomerPorSdkDialog(MuuFloatWindow muuFloatWindow,boolean isCoupon, LoginCallBack loginCallBack) {
        this.muuFloatWindow = muuFloatWindow;
        this.loginCallBack = loginCallBack;
        this.isCoupon = isCoupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // A restored instance was rebuilt through the empty constructor and lacks its window and
        // callback, so it closes itself at once.
        if (savedInstanceState != null)
            dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside closes the dialog, which also runs onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom of the screen and applies the bottom animation style.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.sdk_bottom_animation;
        window.setAttributes(params);
        // An empty ColorDrawable has a transparent color, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable());
        // Inflated without a parent; the window size is set later in onResume.
        View view = inflater.inflate(R.layout.muu_sdk_dialog_por, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        newsBannerLayout = view.findViewById(R.id.linear_layout_news_banner);
        vipLayout = view.findViewById(R.id.linear_layout_vip_interests);
        pointMallLayout = view.findViewById(R.id.linear_layout_point_mall);
        myLayout = view.findViewById(R.id.linear_layout_bind_mobile);
        topTabLayout = view.findViewById(R.id.main_sdk_top_tab_layout);

        newsBannerLayout.setOnClickListener(this);
        pointMallLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        //隐藏顶部tab
        topTabLayout.setVisibility(View.GONE);

        // Built before any tab can be clicked, because the vip tab and replaceFragment read the
        // list by index.
        setFragmentList();

        // With isCoupon the news button is styled as selected and CouponFragment is added;
        // otherwise UserModelFragment is added and no button is restyled. add is used because the
        // container is still empty.
        if(isCoupon){//如果是默认储值页面
            setModelClick(0);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            CouponFragment frag = CouponFragment.newInstance(this);
            transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"),frag).commit();
        }else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            UserModelFragment frag = UserModelFragment.newInstance(this);
            transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"),frag).commit();
        }
    }

    /**
     * 设置会员相关的fragment列表 以便后面隐藏 显示用
     */
    private void setFragmentList() {
        // On view recreation the list is reused and cleared, so after this method it holds exactly
        // nine new instances.
        if(fragmentList ==null){
            fragmentList = new ArrayList<>();
        }else {
            fragmentList.clear();
        }
        fragmentList.add(UserLevelFragment.newInstance(this,0));//直接是0
        fragmentList.add(CheckInPointsFragment.newInstance(this,null));
        fragmentList.add(VipGiftFragment.newInstance(this));
        fragmentList.add(VipCouponFragment.newInstance(this));
        fragmentList.add(VipRechargeFragment.newInstance(this));
        fragmentList.add(StolenRecoveryFragment.newInstance(this));
        fragmentList.add(EncounterWelfareFragment.newInstance(this));
        fragmentList.add(MisoperationRecoveryFragment.newInstance(this));
        fragmentList.add(VipRuleFragment.newInstance(this));
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Runs before the view is inflated, so the density change from ScreenUtil applies to the
        // dialog's layout.
        ScreenUtil.modifyDensity(context.getApplication(), context);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when the no-argument constructor was used.
        if (muuFloatWindow != null) {
            muuFloatWindow.reShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, once the dialog window exists: full device width and a height from
        // ScreenUtil, each cast to int, which drops any fraction.
        getDialog().getWindow().setLayout(
                (int) ScreenUtil.getDeviceWidthPx(getActivity().getApplication()),
                (int) ScreenUtil.getSdkMainHeighPx(getActivity().getApplication()));
    }

    //点击事件
    @Override
    public void onClick(View v) {
        //新闻
        if (v == newsBannerLayout) {
            // The news tab builds a new NewsFragment each time and replaces whatever the container
            // holds.
            setModelClick(0);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            NewsFragment frag = NewsFragment.newInstance(this, false);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
            transaction.commit();
            //会员福利
        } else if (v == vipLayout) {
            // The vip tab reuses list entry 0. If replaceFragment hid it earlier, it is shown
            // again and any visible member pages are removed; otherwise it replaces the
            // container's contents.
            setModelClick(1);//点击背景色改变

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (fragmentList.get(0) != null) {
                if (fragmentList.get(0).isHidden()) {//如果它是隐藏的，则显示，否则替换
                    transaction.show(fragmentList.get(0));
                    hideOtherFragment(transaction);
                } else {
                    transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(0));
                }
            }
            transaction.commit();
            //我的
        } else if (v == myLayout) {
            // The my button uses style code 8 and gets a new UserModelFragment.
            setModelClick(8);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            UserModelFragment frag = UserModelFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
            transaction.commit();
            //积分商城
        } else if (v == pointMallLayout) {
            // The point mall button uses style code 9.
            setModelClick(9);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            PointMallFragment frag = PointMallFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
            transaction.commit();
        }
    }

    /**
     * 移除其他正在显示的fragment
     *
     * @param transaction
     */
    private void hideOtherFragment(FragmentTransaction transaction) {
        // Starts at 1 so that entry 0, just shown, is kept; only members that are visible now are
        // removed. With nine entries, i runs from 1 to 8.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 1; i <= fragmentList.size() - 1; i++) {
                if (fragmentList.get(i).isVisible())
                    transaction.remove(fragmentList.get(i));
            }
        }
    }

    /**
     * 改变选中模块标题栏的样式
     *
     * @param type
     */
    public void setModelClick(int type) {
        // Codes 0, 1, 8 and 9 select news, vip, my and point mall: that button loses its
        // background, shows its icon and hides its label. Each button's child 0 must be an
        // ImageView and child 1 a TextView, or the casts fail. Any other code selects no button,
        // and setOtherModel gives all four the unselected style.
        if (type == 0) {
            newsBannerLayout.setBackground(null);
            ((ImageView) newsBannerLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) newsBannerLayout.getChildAt(1)).setVisibility(View.GONE);
        } else if (type == 1) {
            vipLayout.setBackground(null);
            ((ImageView) vipLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) vipLayout.getChildAt(1)).setVisibility(View.GONE);
        } else if (type == 8) {
            myLayout.setBackground(null);
            ((ImageView) myLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) myLayout.getChildAt(1)).setVisibility(View.GONE);
        } else if (type == 9) {
            pointMallLayout.setBackground(null);
            ((ImageView) pointMallLayout.getChildAt(0)).setVisibility(View.VISIBLE);
            ((TextView) pointMallLayout.getChildAt(1)).setVisibility(View.GONE);
        }
        setOtherModel(type);
    }

    /**
     * 设置其他模块标题栏的背景色
     *
     * @param type
     */
    private void setOtherModel(int type) {
        // Each button not matching the code shows its label, hides its icon and gets the tab
        // background; for type 1 that covers news, my and point mall.
        if (type != 0) {
            ((ImageView) newsBannerLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) newsBannerLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            newsBannerLayout.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.muu_sdk_main_tab_bg));
        }
        if (type != 1) {
            ((ImageView) vipLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) vipLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            vipLayout.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.muu_sdk_main_tab_bg));
        }
        if (type != 8) {
            ((ImageView) myLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) myLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            myLayout.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.muu_sdk_main_tab_bg));
        }
        if (type != 9) {
            ((ImageView) pointMallLayout.getChildAt(0)).setVisibility(View.GONE);
            ((TextView) pointMallLayout.getChildAt(1)).setVisibility(View.VISIBLE);
            pointMallLayout.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.muu_sdk_main_tab_bg));
        }
    }

    /**
     * Codes 0 to 5, 7 to 10, 20 and 21 replace the container with a new page. Code 6 opens a saved
     * login URL and commits an empty transaction. Codes 11 to 19 other than 13 hide member 0 and
     * add another member on top; 13 shows member 0 and removes check-in. Any other code commits an
     * empty transaction.
     */
    public void replaceFragment(int type) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (type == 0) {
            UserModelFragment frag = UserModelFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 1) {
            MyFragment frag = MyFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 2) {
            ForgetPwdFragment frag = ForgetPwdFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 3) {
            AccountUpgradeFragment frag = AccountUpgradeFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 4) {
            BindEmailFragment frag = BindEmailFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 5) {
            BindPhoneFragment frag = BindPhoneFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 6) {
            // When ViewUtil.isFastClick reports false, the browser opens only if a non-empty URL
            // is stored under muu_sdk_ticket_login_url.
            if (!ViewUtil.isFastClick()) {

                String webLoginUrl = SpUtil.getString(getActivity(), "muu_sdk_ticket_login_url", "");
                if (!TextUtils.isEmpty(webLoginUrl)) {
                    WebActivity.openByBrowser(getActivity(), webLoginUrl);
                }
            }
        } else if (type == 7) {
            UserLevelFragment frag = UserLevelFragment.newInstance(this,0);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 8) {
            CouponFragment frag = CouponFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        } else if (type == 9) {
            GiftFragment fragment = GiftFragment.newInstance(this, true);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragment);
        } else if (type == 10) {
            NewsFragment fragment = NewsFragment.newInstance(this, false);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragment);
        } else if (type == 11) {//会员储值
            // Index mapping: 11 adds 4 (recharge), 12 adds 8 (rules), 14 adds 2, 15 adds 3, 16
            // adds 1, 17 adds 6, 18 adds 5, 19 adds 7. Entry 0 is hidden rather than removed, so
            // its view stays in place and can be shown again.
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(4));
            }
        } else if (type == 12) {//会员规则
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(8));
            }
        } else if (type == 13) {//去掉签到页
            if (fragmentList != null && fragmentList.size() > 0) {
                // Undoes code 16: entry 0 is shown again and the check-in page is removed.
                transaction.show(fragmentList.get(0));
                transaction.remove(fragmentList.get(1));
            }
        } else if (type == 14) {//day礼金
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(2));
            }
        } else if (type == 15) {//优惠券

            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(3));
            }
        } else if (type == 16) {//签到
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(1));
            }
        } else if (type == 17) {//遭遇福利
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(6));
            }
        } else if (type == 18) {//被盗回收
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(5));
            }
        } else if (type == 19) {//误操作回收
            if (fragmentList != null && fragmentList.size() > 0) {
                transaction.hide(fragmentList.get(0));
                transaction.add(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragmentList.get(7));
            }
        }else if(type ==20 ){//积分商城
            PointMallFragment frag = PointMallFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), frag);
        }
        else if(type  == 21){//全部明细
            AllRecordFragment fragment = AllRecordFragment.newInstance(this);
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), fragment);
        }
        // All branches share this single commit; the transaction is applied later on the main
        // thread.
        transaction.commit();
    }

    /**
     * 移除fragment 并显示fragmentList[0]对应的fragment
     */
    public void removeFragment(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragmentList != null && fragmentList.size() > 0) {
            transaction.show(fragmentList.get(0));
            transaction.remove(fragmentList.get(position));//移除传递的
        }
        transaction.commit();
    }

    /**
     * 点击退出登录
     */
    public void porSdkAccountExit() {
        // Skipped when ViewUtil.isFastClick reports a rapid repeat. The dialog is dismissed
        // without the saved-state check, both logout calls run, and loginCallBack hears of the
        // logout only from the runnable passed to doSwitch.
        if (!ViewUtil.isFastClick()) {
            dismissAllowingStateLoss();
            LogoutRequestApi.logout(getActivity(), null);
            LogoutRequestApi.exit();//退出登录
            SwitchAccountMgr.doSwitch(getActivity(), getActivity().getApplication(), new Runnable() {
                @Override
                public void run() {
                    // The callback is optional.
                    if (loginCallBack != null) {
                        loginCallBack.accountLogout();
                    }
                }
            });
        }
    }


}
