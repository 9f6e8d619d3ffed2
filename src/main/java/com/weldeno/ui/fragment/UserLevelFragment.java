/*
 * Shows a VIP level screen: a horizontally paged list of levels plus a grid of seven privilege
 * tiles, filled from a user-info request and refreshed when the level list settles on a page.
 * onCreateView inflates a portrait or landscape layout and initFragment wires both adapters, fires
 * getUserInfo and adds a scroll listener. The request callback rebuilds the level data and calls
 * setChooseVipInfo, which reads both the adapter's data and the level stored in SdkSession. Tile
 * clicks arrive in onClick(int) and open a detail screen, either through the portrait dialog's
 * replaceFragment or by swapping a child fragment into the right-hand frame in landscape. The host
 * dialogs live in static fields set by newInstance, and the click handlers route through whichever
 * one is non-null.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.bean.LevelInfo;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnVipLvRuleClickListener;
import com.weldeno.listener.OnVipModuleClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.LevelAdapter;
import com.weldeno.moduel.account.adapter.VipPrivilegeAdapter;
import com.weldeno.moduel.account.bean.VipModuleBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TextMuuUtils;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description VIP等级fragment
 */
public class UserLevelFragment extends Fragment implements View.OnClickListener, OnVipModuleClickListener, OnVipLvRuleClickListener {

    /**
     * Horizontal level list; it shows one level per page because a PagerSnapHelper is attached to
     * it in initFragment.
     */
    private RecyclerView recyclerView;
    /**
     * Kept in a field so the request callback can scroll the level list to the user's level after
     * the data arrives.
     */
    private LinearLayoutManager linearLayoutManager;

    private static UserLevelFragment frag = null;
    /**
     * Set in onAttach, which the platform calls before onCreateView, so it is available to
     * initFragment, getVipModule, setChooseVipInfo and the request callback.
     */
    private Activity mActivity;
    /**
     * Shared by all instances and written only by newInstance; onClick(int) and vipLvRuleClick
     * skip their work when the dialog they need is null.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;
    private static int intoType;
    /**
     * Its data starts as the empty lvInfo field and is swapped for a freshly built LevelInfo on a
     * successful request, so later reads go through adapter.getData() rather than lvInfo.
     */
    private LevelAdapter adapter;
    /**
     * Created with null data and filled by setNewData with the seven tiles from getVipModule.
     */
    private VipPrivilegeAdapter vipAdapter;
    private ImageView bgVipImage;
    private TextView membershipInterestsTv,vipLevelTv,vipLevelExpTv;
    private ProgressBar vipLevePb;
    private LevelInfo lvInfo = new LevelInfo();
    private RecyclerView vipRecyclerView;
    private FrameLayout rightFrameLayout;
    private ConstraintLayout vipRuleListLayout;

    /**
     * The dialog and type are kept in static fields, so they are shared by every instance and
     * outlive this call. Each call sets the field matching the dialog's class and clears the other.
     */
    public static UserLevelFragment newInstance(final DialogFragment dialog, int type) {
        intoType = type;
        if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        } else if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            porSdkDialog = null;
        }
        // The returned instance carries no arguments; what it needs from the caller sits in the
        // static fields set above.
        return new UserLevelFragment();
    }

    /**
     * The layout follows the orientation stored in SdkSession rather than the current
     * Configuration, and initFragment branches on the same stored value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_fragment_user_level_por : R.layout.muu_fragment_user_level, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Binds views and adapters, starts the request, then applies orientation-specific layout. The
     * request is fired before the scroll listener is added; the first selection comes from the
     * request callback, and the listener only handles later scrolls.
     */
    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.level_recyclerview);
        vipRecyclerView = view.findViewById(R.id.vip_privilege_recyclerview);
        bgVipImage = view.findViewById(R.id.vip_right_img);
        membershipInterestsTv = view.findViewById(R.id.membership_interests_tv);
        vipLevelTv = view.findViewById(R.id.vip_level_tv);
        vipLevePb = view.findViewById(R.id.user_level_pb);
        vipLevelExpTv = view.findViewById(R.id.level_exp_tv);
        rightFrameLayout = view.findViewById(R.id.vip_equity_framelayout);
        vipRuleListLayout = view.findViewById(R.id.vip_rule_list_bg);

        // The fragment is passed as listener to both adapters; it implements both click
        // interfaces, so clicks come back to onClick(int) and vipLvRuleClick.
        adapter = new LevelAdapter(getActivity(), lvInfo, this);
        vipAdapter = new VipPrivilegeAdapter(getActivity(), null, this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Portrait shows the privilege grid in three columns, landscape in four.
        if(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            vipRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }else {
            vipRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        recyclerView.setAdapter(adapter);
        vipRecyclerView.setAdapter(vipAdapter);

        // Snapping brings one page to rest, which lets the scroll listener treat the first
        // attached child as the selected level.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        TextMuuUtils.setTextViewStyles(vipLevelTv);
        getUserInfo();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped, which with the snap helper is after the
                // page has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                        int position = layoutParams.getViewAdapterPosition();
                        // Only positions from 0 to item count minus 3 rebuild the grid and header;
                        // any exception in this block is caught and ignored, leaving the previous
                        // selection shown.
                        if(position >= 0 && position <= recyclerView.getAdapter().getItemCount() -3){
                            vipAdapter.setNewData(getVipModule(position));
                            setChooseVipInfo(position);
                        }
                    } catch (Exception e) {
                    }
                }

            }
        });

        // In landscape the level rule screen fills the right-hand frame first; later clicks
        // replace it in the same container.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            getChildFragmentManager().beginTransaction().add(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), VipRuleFragment.newInstance(sdkDialog)).commit();
        }
        // Portrait hides the right-hand frame and background icon, and sizes the rule panel to 271
        // by 267 dp and the grid to 271 by 240 dp.
        if(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            rightFrameLayout.setVisibility(View.GONE);
            bgVipImage.setVisibility(View.GONE);
            vipRuleListLayout.setBackgroundResource(R.drawable.muu_vip_tequan_list_por_bg);

            // The existing params objects are edited in place while onCreateView is still running,
            // before the first layout. The float product is truncated by the int cast: at density
            // 1.5, 271 dp gives 406.5, stored as 406 pixels.
            ConstraintLayout.LayoutParams rulelayoutparams = (ConstraintLayout.LayoutParams) (vipRuleListLayout.getLayoutParams());
            rulelayoutparams.width = (int) (271 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
            rulelayoutparams.height = (int) (267 * ScreenUtil.getMetrics(mActivity.getApplication()).density);

            ConstraintLayout.LayoutParams listlayoutparams = (ConstraintLayout.LayoutParams) (vipRecyclerView.getLayoutParams());
            listlayoutparams.width = (int) (271 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
            listlayoutparams.height = (int) (240 * ScreenUtil.getMetrics(mActivity.getApplication()).density);
        }
    }

    /**
     * Builds a new list of seven tiles on every call, each tagged with the given level. Each tile
     * takes two drawables and a label from resources. The order matches the screens that
     * onClick(int) opens for positions 0 to 6.
     */
    private List<VipModuleBean> getVipModule(int tag){
        List<VipModuleBean> vipModuleBeanList = new ArrayList<>();
        VipModuleBean bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_2),mActivity.getResources().getDrawable(R.drawable.vip_module_2),mActivity.getResources().getString(R.string.string_qiandao_integral_4),tag);
        vipModuleBeanList.add(bean);
        bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.muu_main_gift_icon),mActivity.getResources().getDrawable(R.drawable.muu_quanyi_vip_1),mActivity.getResources().getString(R.string.string_vip_gift_4),tag);
        vipModuleBeanList.add(bean);
        bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.muu_main_coupon_icon),mActivity.getResources().getDrawable(R.drawable.muu_quanyi_vip_2),mActivity.getResources().getString(R.string.string_vip_discount_4),tag);
        vipModuleBeanList.add(bean);
        bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_1),mActivity.getResources().getDrawable(R.drawable.muu_quanyi_vip_3),mActivity.getResources().getString(R.string.string_recharge_reward_4),tag);
        vipModuleBeanList.add(bean);
        bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_4),mActivity.getResources().getDrawable(R.drawable.muu_quanyi_vip_4),mActivity.getResources().getString(R.string.string_stolen_recovery_4),tag);
        vipModuleBeanList.add(bean);
        bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_3),mActivity.getResources().getDrawable(R.drawable.muu_quanyi_vip_5),mActivity.getResources().getString(R.string.string_meeting_welfare_4),tag);
        vipModuleBeanList.add(bean);
        bean = new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_5),mActivity.getResources().getDrawable(R.drawable.muu_quanyi_vip_6),mActivity.getResources().getString(R.string.string_misoperation_recovery_4),tag);
        vipModuleBeanList.add(bean);
        return vipModuleBeanList;
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Empties the exp list of the initial lvInfo before requesting; once a request has
        // succeeded the adapter holds a different LevelInfo, which this does not touch.
        if (lvInfo != null && lvInfo.getExp() != null) {
            lvInfo.getExp().clear();
        }
        // The loading dialog is stopped in both the success and the failure callback.
        LoadingDialog.start(getActivity());
        //请求用户等级详情
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LoadingDialog.stop();
                String userLvExp = data.get("user_exp");
                String userLv = data.get("user_level");
                String expIfno = data.get("exp_info");
                // The level must be stored in SdkSession before setChooseVipInfo runs, because
                // that method parses it back from there to compare with the selected page.
                SdkSession.getInstance().setUserLv(userLv);
                SdkSession.getInstance().setRegisterTime(data.get("add_time"));
                // The background icon is looked up by name built from the level string, then drawn
                // at 10 percent opacity.
                bgVipImage.setImageResource(ViewUtil.getDrawableRs(mActivity,"vip_level_icon_"+userLv));
                bgVipImage.setAlpha(0.1f);
                // Points are copied into shared preferences under MuuConsts.SP_POINT_KEY.
                SpUtil.putString(mActivity,MuuConsts.SP_POINT_KEY, data.get("user_points"));
                try {
                    // exp_info must be a JSON array of objects whose exp field parses as an int.
                    // The list gets a 0 at each end: thresholds 100, 300, 600 become [0, 100, 300,
                    // 600, 0], and isAlpha gets five true entries to match.
                    JSONArray array = new JSONArray(expIfno);
                    List<Integer> exp = new ArrayList<>();
                    List<Boolean> isAlphaIndex = new ArrayList<>();
                    exp.add(0);
                    isAlphaIndex.add(true);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        exp.add(Integer.parseInt(object.getString("exp")));
                        isAlphaIndex.add(true);
                    }
                    exp.add(0);
                    isAlphaIndex.add(true);
                    LevelInfo lvInfos = new LevelInfo();
                    lvInfos.setExp(exp);
                    lvInfos.setUserLevel(userLv);
                    lvInfos.setUserLvExp(userLvExp);
                    lvInfos.setIsAlpha(isAlphaIndex);
                    // The adapter data is replaced before setChooseVipInfo, which reads it back
                    // through adapter.getData().
                    adapter.setLvinfo(lvInfos);
                    adapter.notifyDataSetChanged();
                    // The level number is used directly as the adapter position, so level 2
                    // scrolls page 2 to the start.
                    linearLayoutManager.scrollToPositionWithOffset(Integer.parseInt(userLv), 0);
                    linearLayoutManager.setStackFromEnd(true);
                    // userLv is parsed here and below. A non-numeric level throws
                    // NumberFormatException, which the handler catches with JSONException.
                    vipAdapter.setNewData(getVipModule(Integer.valueOf(userLv)));
                    setChooseVipInfo(Integer.parseInt(userLv));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Shows the server message as a toast; the level data already on screen stays as it
            // was.
            @Override
            public void failed(int code, String message) {
                LoadingDialog.stop();
                CHToast.show(mActivity,message);
            }
        });

    }

    /**
     * Refreshes the header, progress bar and level label highlight for the level on page tag,
     * judged against the user's own level.
     */
    private void setChooseVipInfo(int tag){
        //设置右边vip权益信息
        if(tag == 0){
            membershipInterestsTv.setText(mActivity.getResources().getString(R.string.string_membership_interests_4)+" "+"1/7");
        }else if(tag > 0 && tag <= 4){
            membershipInterestsTv.setText(mActivity.getResources().getString(R.string.string_membership_interests_4)+" "+"3/7");
        }else if(tag == 5){
            membershipInterestsTv.setText(mActivity.getResources().getString(R.string.string_membership_interests_4)+" "+"4/7");
        }else if(tag == 6){
            membershipInterestsTv.setText(mActivity.getResources().getString(R.string.string_membership_interests_4)+" "+"5/7");
        }else if(tag == 7){
            membershipInterestsTv.setText(mActivity.getResources().getString(R.string.string_membership_interests_4)+" "+"6/7");
        }else if(tag >= 8){
            membershipInterestsTv.setText(mActivity.getResources().getString(R.string.string_membership_interests_4)+" "+"7/7");
        }
        vipLevelTv.setText("VIP "+tag);

        // The stored level is parsed on each call; pages below it show a full bar and the reached
        // text.
        int currLv = Integer.parseInt(SdkSession.getInstance().getUserLv());
        List<Integer> exp;
        if(currLv > tag){
            vipLevePb.setProgress(100);
            vipLevelExpTv.setText(mActivity.getResources().getString(R.string.string_reached_this_level_4));
        }else if(currLv == tag){
            LevelInfo lvInfos = adapter.getData();
            if (lvInfos != null && lvInfos.getExp() != null && lvInfos.getExp().size() > 0) {
                exp = lvInfos.getExp();
                // With exp [0, 100, 300, 600, 0], level 1 and 450 experience: exp[3] is 600, so
                // 150 remain and progress is 450*100/600 = 75. Level 2 equals size 5 minus 3, the
                // last real level, so it gets the reached text and a full bar.
                int expDis = exp.get(currLv + 2) - Integer.parseInt(lvInfos.getUserLvExp());
                if(currLv == lvInfos.getExp().size() - 3){
                    vipLevelExpTv.setText(ViewUtil.getString(mActivity,"string_reached_this_level_4"));
                    vipLevePb.setProgress(100);
                }else {
                    vipLevelExpTv.setText(mActivity.getResources().getString(R.string.string_next_level_exp_4) + expDis + " "+mActivity.getResources().getString(R.string.string_level_exp_4));
                    vipLevePb.setProgress(Integer.parseInt(lvInfos.getUserLvExp()) * 100 / lvInfos.getExp().get(currLv + 2));
                }
            }
        }else if(currLv < tag){
            LevelInfo lvInfos = adapter.getData();
            if (lvInfos != null && lvInfos.getExp() != null && lvInfos.getExp().size() > 0) {
                // A page above the user's level shows total experience against exp[tag+1]; with
                // tag 2 and 450 experience that is 450/600, and the bar gets 75 by integer
                // division.
                vipLevelExpTv.setText(mActivity.getResources().getString(R.string.string_level_exp_4)+": "+lvInfos.getUserLvExp() + "/" + lvInfos.getExp().get(tag+1));
                vipLevePb.setProgress(Integer.parseInt(lvInfos.getUserLvExp()) * 100 / lvInfos.getExp().get(tag+1));
            }
        }
        //设置vip标签颜色
        LevelInfo lvInfos = adapter.getData();
        // isAlpha is edited in place. The leading 0 entry shifts levels by one, so level tag sits
        // at index tag+1, and that is the only entry left true.
        if (lvInfos != null && lvInfos.getExp() != null && lvInfos.getExp().size() > 0) {
            List<Boolean> isAlphaIndex = lvInfos.getIsAlpha();

            for (int i = 0; i < isAlphaIndex.size(); i++) {
                if(i == tag+1){
                    isAlphaIndex.set(i,true);
                }else {
                    isAlphaIndex.set(i,false);
                }
            }
            lvInfos.setIsAlpha(isAlphaIndex);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 滑动到指定位置
     */
    public void moveToPosition(int n) {
        // The first and last attached children give the range of laid-out positions; if n is
        // outside it the list smooth-scrolls to n, otherwise it scrolls by that child's top
        // offset.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem || n > lastItem) {
            recyclerView.smoothScrollToPosition(n);
        } else {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Opens the screen for tile position 0 to 6, in the tile order of getVipModule. Outside
     * landscape the portrait dialog switches its page by a code; in landscape the screen replaces
     * whatever child is in the right-hand frame. A null dialog or a position outside 0 to 6 does
     * nothing.
     */
    @Override
    public void onClick(int position) {
        if (position == 0) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(16);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), CheckInPointsFragment.newInstance(sdkDialog, null)).commit();
                }
            }
        } else if (position == 1) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(14);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), VipGiftFragment.newInstance(sdkDialog)).commit();
                }
            }
        } else if (position == 2) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(15);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), VipCouponFragment.newInstance(sdkDialog)).commit();
                }
            }
        } else if (position == 3) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(11);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), VipRechargeFragment.newInstance(sdkDialog)).commit();
                }
            }
        } else if (position == 4) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(18);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), StolenRecoveryFragment.newInstance(sdkDialog)).commit();
                }
            }
        } else if (position == 5) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(17);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), EncounterWelfareFragment.newInstance(sdkDialog)).commit();
                }
            }
        }else if (position == 6) {
            if (SdkSession.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(19);
                }
            } else {
                if (sdkDialog != null) {
                    getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), MisoperationRecoveryFragment.newInstance(sdkDialog)).commit();
                }
            }
        }
    }

    /**
     * Opens the level rule screen. Unlike onClick(int), it picks the route from which static
     * dialog is set instead of from the orientation: the portrait dialog switches its page, and in
     * the landscape case the rule screen goes back into the right-hand frame.
     */
    @Override
    public void vipLvRuleClick() {
        if (porSdkDialog != null) {
            porSdkDialog.replaceFragment(12);
        }
        if(sdkDialog != null){
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "vip_equity_framelayout"), VipRuleFragment.newInstance(sdkDialog)).commit();

        }
    }

}
