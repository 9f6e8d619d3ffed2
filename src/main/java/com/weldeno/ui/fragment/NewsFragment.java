/*
 * Builds the account-center page inside a host SDK dialog. It inflates a portrait or landscape
 * layout based on the session orientation and wires the banner carousel, task list and shortcut
 * rows. It then sends the banner, user-info and task-list requests, whose callbacks fill those
 * views. onClick sends each tap one of four ways: it asks the static host dialog to swap pages,
 * opens a recharge page, starts a sign-in request, or shows the account-delete dialog. newInstance
 * must run first so the static isFirst flag and host dialog fields are set, and onAttach must
 * store the activity before initFragment uses it.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountDeleteDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.WebviewDialog;
import com.weldeno.moduel.account.adapter.BannerAdapter;
import com.weldeno.moduel.account.adapter.TaskAdapter;
import com.weldeno.moduel.account.bean.BannerInfo;
import com.weldeno.moduel.account.bean.TaskBean;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account-center page showing the banner carousel, task list, sign-in button and shortcut rows.
 * The host dialog is kept in a static field, so every instance shares the most recently passed
 * dialog.
 */
public class NewsFragment extends Fragment implements View.OnClickListener{

    private RecyclerView taskRecyclerView;
    private TaskAdapter adapter;
    private View couponViewTips,giftViewTips,rechargeLine;
    private TextView signInSuccessTv,signInTips,signTv;
    private Banner mBanner;
    /**
     * Entries stay in server order, so the click position reported by the banner maps back to the
     * matching BannerInfo. The list is created eagerly, so the appends in the banner callback
     * never see null.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    private ConstraintLayout couponLayout,giftLayout,rechargeLayout,logoutLayout,accountDeleteLayout;
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;
    private ImageView signInImg;
    /**
     * Null until the first task-list response. The adapter is built with this null reference and
     * receives the filled list later through setNewDataList.
     */
    private List<TaskBean> mTaskList;
    /**
     * Built once by setSignInAnimation at the end of initFragment and reused for every sign-in
     * success.
     */
    private AnimationSet set ;
    private static boolean isFirst;//为true时延迟请求轮播图
    /**
     * Created at most once per instance, so a repeated initFragment restarts the same timer
     * instead of making another.
     */
    private CountDownTimer countDownTimer;
    private Activity mActivity;

    /**
     * Stores the host dialog in the static field matching its runtime type, clears the other, and
     * records isFirst for all instances. A dialog of a type that matches neither field leaves both fields unchanged,
     * so earlier hosts stay in use.
     */
    public static NewsFragment newInstance(DialogFragment dialogFragment, boolean isFirst) {
        if (dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        }
        if (dialogFragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        NewsFragment fragment = new NewsFragment();
        // Because the field is static, the flag also governs NewsFragment instances created later,
        // until newInstance is called again.
        NewsFragment.isFirst = isFirst;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The layout choice follows the orientation recorded in the SDK session, not the current
        // Configuration. Both layouts must contain every id looked up in initFragment.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.muu_fragment_news_por, container,false);
        }else{
            view = inflater.inflate(R.layout.muu_fragment_news, container,false);
        }
        initFragment(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Stored here because onAttach runs before onCreateView, and initFragment uses mActivity
        // for the indicator, the adapters and the preference reads.
        mActivity = activity;
    }

    private void initFragment(View view) {

        // When isFirst is true, the banner request waits for a one-shot timer: onFinish fires
        // after 400 ms and onTick does nothing. Otherwise the request goes out at once.
        if (isFirst){
            if (countDownTimer == null){
                countDownTimer = new CountDownTimer(400, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        getBannerRequest();
                    }
                };
            }
            countDownTimer.start();
        }else{
            getBannerRequest();
        }
        //轮播图
        mBanner = view.findViewById(R.id.banner);
        mBanner.setPageTransformer(new ZoomOutPageTransformer());
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            mBanner.setBannerGalleryEffect(98, 20);
        }
        //指示器
        mBanner.setIndicator(new CircleIndicator(mActivity));
        // The banner adapter starts without data; image URLs arrive later through setBannerData.
        BannerAdapter bannerAdapter = new BannerAdapter(null, mActivity);
        mBanner.setAdapter(bannerAdapter);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The position indexes bannerList, whose order matches the URL list given to the
                // banner. Type "2" hands contentUrl to WebActivity.openByBrowser, type "1" shows
                // content in a WebviewDialog, and any other type is ignored.
                if (bannerList != null && bannerList.size() >0){
                    BannerInfo bannerInfo = bannerList.get(position);
                    if (TextUtils.equals(bannerInfo.getType(),"2")){
                        WebActivity.openByBrowser(mActivity,bannerInfo.getContentUrl());
                    }else if (TextUtils.equals(bannerInfo.getType(),"1")){
                        new WebviewDialog( mActivity, bannerInfo.getContent()).show();
                    }
                }
            }
        });
        //任务列表
        taskRecyclerView = view.findViewById(R.id.task_recycler_view);
        // Landscape lays the tasks out in a two-column grid; portrait uses a single vertical list.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            taskRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
        }else{
            taskRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        }
        adapter = new TaskAdapter(mActivity,mTaskList);
        taskRecyclerView.setAdapter(adapter);
        rechargeLayout = view.findViewById(R.id.main_linearlayout_recharge);
        rechargeLine = view.findViewById(R.id.recharge_module_line);
        signInImg = view.findViewById(R.id.user_qiandao_img);
        signInSuccessTv = view.findViewById(R.id.qiandao_success_tv);//签到成功的积分动画
        signInTips = view.findViewById(R.id.sign_in_tips);//签到提示
        couponLayout = view.findViewById(R.id.main_linearlayout_customer);
        giftLayout = view.findViewById(R.id.main_linearlayout_gift);
        logoutLayout = view.findViewById(R.id.main_linearlayout_logout);
        accountDeleteLayout = view.findViewById(R.id.main_linearlayout_account_delete);
        couponViewTips = view.findViewById(R.id.view_coupon_tips);
        giftViewTips = view.findViewById(R.id.view_gift_tips);

        signTv = view.findViewById(R.id.qiandao_tv);//签到文字

        rechargeLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        signInImg.setOnClickListener(this);
        accountDeleteLayout.setOnClickListener(this);

        // These calls must come after all the findViewById lookups above, because they touch the
        // views directly. Sign-in starts in the signed-in, disabled state until getUserInfo
        // reports the real status, so the button cannot be tapped before that status is known.
        setAccount();
        setSignInStatus(true);
        getUserInfo();
        getTaskList();
        setSignInAnimation();
    }

    //设置签到动画
    private void setSignInAnimation() {
        // Moves the points label 100 px upward while fading it from opaque to transparent, both
        // over 2000 ms. AnimationSet(false) lets each child keep its own interpolator.
        TranslateAnimation translateAnimation = new TranslateAnimation( 0, 0,0, -100f);
        translateAnimation.setDuration(2000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
    }

    //任务列表的请求
    private void getTaskList() {
        UserRequestApi.taskList(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray dataArray) {
                // The first response creates the list; later responses clear and refill the same
                // list.
                if (mTaskList != null){
                    mTaskList.clear();
                }else{
                    mTaskList = new ArrayList<>();
                }
                // A missing key or wrong type throws JSONException and ends the loop. Tasks parsed
                // before the bad entry stay in the list and are still shown.
                try {
                    if (dataArray != null && dataArray.length() >0){
                        TaskBean taskBean ;
                        for (int i = 0; i < dataArray.length() ; i++){
                            taskBean = new TaskBean();
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            taskBean.setTitle(jsonObject.getString("title"));
                            taskBean.setDescribe(jsonObject.getString("describe"));
                            taskBean.setLimitTime(jsonObject.getInt("limit_time"));
                            // Every task must carry a coupon_info object. Its four fields are read
                            // as strings.
                            JSONObject couponInfoJson = jsonObject.getJSONObject("coupon_info");
                            TaskBean.CouponInfo couponInfo = new TaskBean.CouponInfo();
                            couponInfo.setType(couponInfoJson.getString("type"));
                            couponInfo.setOrderCoin(couponInfoJson.getString("order_coin"));
                            couponInfo.setGiveCoin(couponInfoJson.getString("give_coin"));
                            couponInfo.setReduceAmt(couponInfoJson.getString("reduce_amt"));
                            taskBean.setCouponInfo(couponInfo);
                            mTaskList.add(taskBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error or an empty array, so an empty response
                // clears the displayed tasks.
                adapter.setNewDataList(mTaskList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int failCode, String failMsg) {
                CHToast.show(mActivity, failMsg);
            }
        });
    }
    /**
     * Paints the text with a vertical gradient from #FAE1B2 at the top to #F3CC8B one text-size
     * lower, with the end colour clamped beyond that. invalidate redraws the view with the new
     * shader.
     */
    private void setTextViewStyles(TextView textView) {
        //渐变器
        LinearGradient radialGradient = new LinearGradient(0f,0,0,
                textView.getPaint().getTextSize(),Color.parseColor("#FAE1B2"),Color.parseColor("#F3CC8B"),
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(radialGradient);
        textView.invalidate();
    }

    private void setAccount() {
        // A stored "0" hides the recharge row and its divider, and "0" is also the default when
        // the key is absent. Any other value leaves both rows as inflated.
        String lightVersion = SpUtil.getString(mActivity, "muu_sdk_light", "0");
        if (TextUtils.equals(lightVersion, "0")){
            rechargeLayout.setVisibility(View.GONE);
            rechargeLine.setVisibility(View.GONE);
        }
    }

    public void getUserInfo() {
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LoadingDialog.stop();
                String userLevel = data.get("user_level");
                String isSign = data.get("is_sign");
                String isGift = data.get("is_get_gift");//是否有新的礼包，否-0，是-1
                String isCoupon = data.get("is_get_coupon");//是否有新的优惠券，否-0，是-1
                // Only the exact string "1" counts as signed in. Null or any other value enables
                // the sign-in button.
                if (TextUtils.equals(isSign,"1")){
                    setSignInStatus(true);
                }else{
                    setSignInStatus(false);
                }
                boolean isGiftBool = TextUtils.equals(isGift,"1")?true:false;
                boolean isCouponBool = TextUtils.equals(isCoupon,"1")?true:false;
                setTips(isCouponBool,isGiftBool);

                // The points value is cached as received, which may be null when the key is
                // absent.
                String point = data.get("user_points");
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY,point);

            }

            @Override
            public void failed(int failCode, String failMsg) {
                CHToast.show(mActivity, failMsg);
            }
        });
    }

    /**
     * A tip dot shows only when the server reports something new and the matching stored flag is
     * true. Because the flag defaults to true, a missing key also shows the dot.
     */
    private void setTips(boolean isCoupon, boolean isGift) {
        if (isCoupon  && SpUtil.getBoolean(mActivity, MuuConsts.SP_ISCLICK_COUPON, true)){
            couponViewTips.setVisibility(View.VISIBLE);
        }else{
            couponViewTips.setVisibility(View.GONE);
        }

        if (isGift && SpUtil.getBoolean(mActivity, MuuConsts.SP_ISCLICK_GIFT, true)){
            giftViewTips.setVisibility(View.VISIBLE);
        }else{
            giftViewTips.setVisibility(View.GONE);
        }
    }


    /**
     * true means already signed in: the button and label drop to half alpha, the tip is hidden but
     * keeps its space, and the button is disabled. false restores full alpha, shows the tip and
     * enables the button.
     */
    private void setSignInStatus(boolean b) {
        if (b){
            signInImg.setAlpha(0.5f);
            signTv.setAlpha(0.5f);
            signInTips.setVisibility(View.INVISIBLE);
            signInImg.setEnabled(false);
        }else{
            signInImg.setAlpha(1.0f);
            signTv.setAlpha(1.0f);
            signInTips.setVisibility(View.VISIBLE);
            signInImg.setEnabled(true);
        }
    }

    private void getBannerRequest() {
        // The loading dialog is shown before the request, and both callbacks stop it.
        LoadingDialog.start(mActivity);
        UserRequestApi.getBannerInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray dataArray) {
                LoadingDialog.stop();
                LogUtil.debugLog("Banner_Info:"+dataArray);
                // Each parsed entry is appended, and setBannerData runs after every append, so the
                // carousel is refreshed once per entry with all entries so far. A JSONException
                // ends the loop and keeps the entries already added.
                if (dataArray != null){
                    try {
                        if (dataArray.length() > 0){
                            for (int i =0; i < dataArray.length() ;  i ++){
                                JSONObject bannerObject = dataArray.getJSONObject(i);
                                String bannerType = bannerObject.getString("type");
                                String bannerImg = bannerObject.getString("img");
                                String content = bannerObject.getString("content");
                                String url = bannerObject.getString("url");
                                BannerInfo bannerInfo = new BannerInfo();
                                bannerInfo.setType(bannerType);
                                bannerInfo.setImgUrl(bannerImg);
                                bannerInfo.setContent(content);
                                bannerInfo.setContentUrl(url);
                                if (bannerList != null)
                                    bannerList.add(bannerInfo);
                                setBannerData(bannerList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(int failCode, String failMsg) {
                LoadingDialog.stop();
                CHToast.show(SdkSession.getInstance().getAppContext(),failMsg);
            }
        });

    }

    private void setBannerData(List<BannerInfo> bannerList) {
        // Copies only the image URLs, in list order, into the banner. It does nothing before
        // mBanner is set or when the list is empty, so the previous images stay.
        if (mBanner != null ){
            if (bannerList != null && bannerList.size() > 0){
                List<String> imgList = new ArrayList<>();
                for (int i = 0 ; i < bannerList.size() ; i ++){
                    imgList.add(bannerList.get(i).getImgUrl());
                }
                //设置图片数据
                mBanner.setDatas(imgList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view with a stored reference. The coupon, recharge,
        // gift and sign-in rows are guarded by ViewUtil.isFastClick; logout and account deletion
        // are not.
        if (view == couponLayout){
            if (!ViewUtil.isFastClick()){
                // Both host fields are checked independently. For the two known dialog types,
                // newInstance sets one field and clears the other. The page codes differ by dialog
                // type for coupons but are the same for gifts.
                if (sdkDialog != null){
                    sdkDialog.replaceFragment(22);
                }
                if (porSdkDialog != null){
                    porSdkDialog.replaceFragment(8);
                }
            }
        }else if (view == rechargeLayout){
            if (!ViewUtil.isFastClick()){
                // The stored payment URL plus "/" becomes the base only when HOST_RECHARGE_ONLINE
                // is true and the Service_Type meta-data equals "1"; every other case uses
                // HOST_RECHARGE.
                String payurl = HttpConsts.HOST_RECHARGE_ONLINE ? (TextUtils.equals("1",MetaDataUtil.getKey(mActivity, "Service_Type"))?
                        SpUtil.getString(mActivity,MuuConsts.SP_PAYMENT_URL,"")+"/" : HttpConsts.HOST_RECHARGE) : HttpConsts.HOST_RECHARGE;
                // The auto-login query carries the app id, the user id passed through
                // CryptionUtil.encodeMd5, and the token passed through CryptionUtil.enBase64. It
                // also carries the system-preferred language and country in upper case, for
                // example language=EN&country=US.
                WebviewUtils.isOpenByBrowser(mActivity,true,payurl+"login/autoLogin?" +
                        "game_id="+SdkSession.getInstance().getAppId()+"&" +
                        "userid="+ CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId())+"&" +
                        "token="+CryptionUtil.enBase64(SdkSession.getInstance().getToken())+"&" +
                        "language="+ LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase()+"&" +
                        "country="+LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase());
            }
        }else if (view == giftLayout){
            if (!ViewUtil.isFastClick()){
                if (sdkDialog != null){
                    sdkDialog.replaceFragment(9);
                }
                if (porSdkDialog != null){
                    porSdkDialog.replaceFragment(9);
                }

            }
        }else if (view == logoutLayout){
            if (sdkDialog != null){
                sdkDialog.logoutAccount();
            }
            if (porSdkDialog != null){
                porSdkDialog.porSdkAccountExit();
            }
        }else if (view == signInImg){
            if (!ViewUtil.isFastClick()){
                LoadingDialog.start(mActivity);
                UserRequestApi.userSignIn(new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        //隐藏签到按钮，显示签到成功
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.stop();
                                String point = data.get("point");
                                // Shows the awarded points: a point value of "5" displays as "+5".
                                signInSuccessTv.setText("+"+point);
                                signInSuccessTv.setVisibility(View.VISIBLE);
                                signInSuccessTv.startAnimation(set);
                                signInSuccessTv.setVisibility(View.INVISIBLE);
                                // Marks the user as signed in, so the button is disabled against a
                                // second tap.
                                setSignInStatus(true);
                                CHToast.show(mActivity,ViewUtil.getString(mActivity,"string_sign_in_success_4"));
                            }
                        });
                    }

                    @Override
                    public void failed(int failCode, String failMsg) {
                        LoadingDialog.stop();
                        CHToast.show(mActivity,failMsg);
                    }
                });
            }
        }else if (view == accountDeleteLayout){
            // Unlike the other rows, only one dialog is used here; sdkDialog takes priority
            // through the else-if.
            if (sdkDialog != null){
                new AccountDeleteDialog(sdkDialog, mActivity).show();
            }else if (porSdkDialog != null){
                new AccountDeleteDialog(porSdkDialog, mActivity).show();
            }
        }
    }
}
