/*
 * Builds a grid of account actions inside a dialog fragment, picking a portrait or landscape
 * layout and column count from the orientation stored in SdkSession rather than the device
 * configuration. newInstance stores the host dialog in one of two static fields. UserModelClick
 * sends each tapped item type either to that host (fragment swap, logout, account deletion) or to
 * a browser page. The call order is onAttach, which saves the activity, then onCreateView, whose
 * initFragment fills the item list via setAccount and then requests user info for the name and VIP
 * icon. Whether an item is enabled depends on the session's account type and email binding.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.bean.UserModelInfo;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnUserModeClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountDeleteDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.UserModelAdapter;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserModelFragment extends DialogFragment implements OnUserModeClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Shared by reference with the adapter, which sees what setAccount clears and refills only
     * after notifyDataSetChanged.
     */
    private List<UserModelInfo> modelList = new ArrayList();
    private Activity mActivity;
    private TextView userName;
    private UserModelAdapter adapter;
    private ImageView userVipIconImg;
    /**
     * Static, so the stored host outlives this instance and is shared by every instance; each
     * newInstance call with a recognised host overwrites both fields.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    /**
     * After a recognised host is passed, at most one of the two static fields is non-null; any
     * other argument leaves both fields as they were.
     */
    public static UserModelFragment newInstance(DialogFragment sdkDialog){
        if(sdkDialog instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) sdkDialog;
            UserModelFragment.sdkDialog = null;
        }else if(sdkDialog instanceof  CustomerSdkDialog){
            UserModelFragment.sdkDialog = (CustomerSdkDialog) sdkDialog;
            porSdkDialog = null;
        }
        return new UserModelFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before onCreateView, because setAccount reads preferences through it and the
        // getUserInfo callbacks use it for resources and toasts.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId;
        int orientation = SdkSession.getInstance().getOrientation();
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            layoutId = R.layout.muu_fragment_user_model_por;
        }else {
            //横屏
            layoutId = R.layout.muu_fragment_user_model;
        }
        // Not attached to the container; the dialog framework adds the returned view itself.
        View view = inflater.inflate(layoutId, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        mRecyclerView = view.findViewById(R.id.user_model_recycler_view);
        userName = view.findViewById(R.id.user_account_name);
        userVipIconImg = view.findViewById(R.id.user_level_icon);
        // Only an exact landscape value gives 4 columns; any other value, including an unknown
        // one, gives 3. onCreateView instead checks for portrait, so an unknown value gets the
        // landscape layout with 3 columns.
        if(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }else{
            //竖屏
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        // Created before setAccount runs, because setAccount ends by calling
        // adapter.notifyDataSetChanged.
        adapter = new UserModelAdapter(getActivity(), modelList, this);
        mRecyclerView.setAdapter(adapter);
        setAccount();
        getUserInfo();
    }

    public void getUserInfo() {
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> stringStringMap) {
                // Only the success path stops the loading dialog; a failure just shows the server
                // message as a toast.
                LoadingDialog.stop();
                String user_level = stringStringMap.get("user_level");
                String uid = SdkSession.getInstance().getCurrentUserId();
                // The label comes from the session's user id, not the response. For example, uid
                // 12345 is shown as "M12345".
                userName.setText("M" + uid);
                // The icon resource is found by a name built from the response's level. For
                // example, level "3" resolves "vip_level_icon_3" through ViewUtil.getDrawableRs.
                userVipIconImg.setImageDrawable(mActivity.getApplicationContext().getResources().getDrawable(ViewUtil.getDrawableRs(mActivity, "vip_level_icon_" + user_level)));
            }

            @Override
            public void failed(int code, String message) {
                CHToast.show(mActivity, message);
            }
        });

    }

    private void setAccount(){
        // Clearing first lets repeated calls rebuild the list instead of appending duplicates.
        if((modelList != null) && (modelList.size() > 0)){
            modelList.clear();
        }
        String accountType = SdkSession.getInstance().getAccountType();
        SdkSession.getInstance().IsBindMobile();
        boolean isEmailBind = SdkSession.getInstance().isBoundEmail();
        // The recharge entry is added only when the stored flag is anything other than "0". A
        // missing flag defaults to "0" and hides it; when present, it is the first cell.
        String result = SpUtil.getString(mActivity, "muu_sdk_light", "0");
        if(!TextUtils.equals(result, "0")){
            if(modelList != null){
                // Arguments are type, enabled icon, disabled icon (none), label and clickable.
                // Type 10 opens the recharge page in UserModelClick.
                modelList.add(new UserModelInfo(10, getActivity().getResources().getDrawable(R.drawable.muu_main_recharge_icon),
                        null, getActivity().getResources().getString(R.string.string_recharge_2), true));
            }
        }
        if(modelList != null) {
            modelList.add(new UserModelInfo(1, getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_1),
                    null, getActivity().getResources().getString(R.string.string_user_info_4), true));
        }
        // Built with setters because its clickable state depends on the account type; the same
        // drawable serves as both the enabled and the disabled icon.
        UserModelInfo modelInfo = new UserModelInfo();
        modelInfo.setModelType(2);
        modelInfo.setModelImgId(getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_2));
        modelInfo.setModelUnclickImgId(getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_2));
        modelInfo.setModelName(getActivity().getResources().getString(R.string.string_modify_pwd_2));
        //账号类型1和6可进行修改密码操作
        if(TextUtils.equals(accountType, "1") || TextUtils.equals(accountType, "6")){
            modelInfo.setModelClick(true);
        }else{
            modelInfo.setModelClick(false);
        }
        if(modelList != null) {
            modelList.add(modelInfo);
        }
        if(modelList != null) {
            modelList.add(new UserModelInfo(21, getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_6),
                    null, getActivity().getResources().getString(R.string.string_recharge_record_4), true));
        }
        UserModelInfo bindMobileInfo = new UserModelInfo();
        bindMobileInfo.setModelType(3);
        bindMobileInfo.setModelImgId(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon));
        bindMobileInfo.setModelUnclickImgId(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon));
        bindMobileInfo.setModelName(getActivity().getResources().getString(R.string.string_account_update_2));
        //账号类型2可以升级
        if(TextUtils.equals(accountType, "2")){
            bindMobileInfo.setModelClick(true);
        }else{
            bindMobileInfo.setModelClick(false);
        }
        if(modelList != null) {
            modelList.add(bindMobileInfo);
        }
        UserModelInfo emailBindInfo = new UserModelInfo();
        emailBindInfo.setModelType(4);
        emailBindInfo.setModelImgId(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon));
        // The email item is the only one here with a separate icon for its disabled state.
        emailBindInfo.setModelUnclickImgId(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon_unclick));
        emailBindInfo.setModelName(getActivity().getResources().getString(R.string.string_bind_email_btn_2));
        //账号类型3、5、6且未绑定邮箱时可以绑定邮箱
        if(TextUtils.equals(accountType, "3") || TextUtils.equals(accountType, "5") || TextUtils.equals(accountType, "6")){
            // `true ^ isEmailBind` is the negation. For example, account type "5" with an email
            // already bound gives false, so the cell is disabled.
            emailBindInfo.setModelClick(true ^ isEmailBind);
        }else{
            emailBindInfo.setModelClick(false);
        }
        if(modelList != null) {
            modelList.add(emailBindInfo);
        }
        if(modelList != null) {
            // Types 6, 1, 2, 3, 4 and 21 have no special case in UserModelClick and are passed to
            // the host's replaceFragment.
            modelList.add(new UserModelInfo(6, getActivity().getResources().getDrawable(R.drawable.muu_main_customer_icon),
                    null, getActivity().getResources().getString(R.string.string_customer_service_2), true));
        }
        if(modelList != null) {
            modelList.add(new UserModelInfo(7, getActivity().getResources().getDrawable(R.drawable.muu_main_provicy_policy_icon),
                    null, getActivity().getResources().getString(R.string.string_privacy_policy_4), true));
        }
        if(modelList != null) {
            modelList.add(new UserModelInfo(8, getActivity().getResources().getDrawable(R.drawable.muu_account_delete_icon),
                    null, getActivity().getResources().getString(R.string.string_account_delete_4), true));
        }
        if(modelList != null) {
            modelList.add(new UserModelInfo(9, getActivity().getResources().getDrawable(R.drawable.muu_main_logout_icon),
                    null, getActivity().getResources().getString(R.string.string_logout_4), true));
        }
        // A single notify after the full rebuild redraws every cell.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void UserModelClick(int modelType) {
        if(modelType == 7){
            // The privacy URL comes from preferences and is an empty string when none was saved.
            String utmUrl = SpUtil.getString(getActivity(), MuuConsts.SP_FB_PRIVACY_POLICY, "");
            WebviewUtils.isOpenByBrowser(getActivity(), true, utmUrl);
        }else if(modelType == 8){
            // The landscape host is preferred; if neither host is stored, nothing happens.
            if(sdkDialog != null){
                new AccountDeleteDialog(sdkDialog, mActivity).show();
            }else if(porSdkDialog != null){
                new AccountDeleteDialog(porSdkDialog, mActivity).show();
            }

        }else if(modelType == 9){
            // The two checks are independent, but newInstance leaves at most one host set, so only
            // one exit path runs.
            if(sdkDialog != null){
                sdkDialog.logoutAccount();
            }
            if(porSdkDialog != null){
                porSdkDialog.porSdkAccountExit();
            }
        }else if(modelType == 10){
            // Rapid repeat taps return early so the browser page is not opened twice.
            if (ViewUtil.isFastClick()) {
                return;
            }
            String hostUrl = "";
            // The stored payment URL, with "/" appended, is used only when online recharge is on
            // and the Service_Type meta-data equals "1"; every other case uses HOST_RECHARGE.
            if (HttpConsts.HOST_RECHARGE_ONLINE) {
                if (TextUtils.equals("1", MetaDataUtil.getKey(mActivity, "Service_Type"))) {
                    hostUrl = SpUtil.getString(mActivity, MuuConsts.SP_PAYMENT_URL, "") + "/";
                } else {
                    hostUrl = HttpConsts.HOST_RECHARGE;
                }
            } else {
                hostUrl = HttpConsts.HOST_RECHARGE;
            }
            // The query sends the app id, the MD5 of the user id, the Base64 of the token, and the
            // upper-cased language and country. For example, a preferred locale en_US gives
            // language=EN&country=US.
            String url = hostUrl + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId() + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()) + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken()) + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase() + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase();
            WebviewUtils.isOpenByBrowser(mActivity, true, url);
        }else {
            // For the remaining types, the host swaps in the page for that type.
            if(sdkDialog != null){
                sdkDialog.replaceFragment(modelType);
            }
            if(porSdkDialog != null){
                porSdkDialog.replaceFragment(modelType);
            }
        }
    }
}
