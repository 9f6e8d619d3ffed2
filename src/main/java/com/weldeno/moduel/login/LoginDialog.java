/*
 * Shows the account login dialog, with email and mobile tabs, a drop-down of saved accounts, and
 * buttons for registration, password recovery, the privacy policy and going back. initDialog binds
 * the views and listeners. setData then splits the session's remembered users into email (type 0)
 * and mobile (type 3) lists and picks the starting tab from the first remembered entry.
 * tabEmailSelect and setAccountInfo fill the fields from the chosen list. Pressing login runs
 * checkLogin, which hashes the typed password or substitutes the saved one when the placeholder is
 * shown, and normalLogin then sends the request with this dialog as listener. success or failed
 * closes the loading indicator, updates the session's login state and reports to the callback.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountVisitorLoginDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.email.ForgetDialog;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHEditText;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginDialog extends BaseLoginDialog implements View.OnClickListener, IRequestListener<String> {

    private static final String SPECIAL_PWD = "###pwd###";//密码输入为###pwd###时，使用上次登录保存的密码

    private EditText pwdEdit;
    private View loginLine;
    private EditText accountEdit;
    private CHEditText editPwd;
    private CHEditText editEmail;
    private Button btnLogIn;
    private TextView loginBtn;
    private ImageView loginAccountIcon;
    private ImageView imgFb, imgOperate;
    private Button btnSignUp;
    private TextView tvForget;
    private TextView tvGuest;
    /**
     * Created anew on each showPopUp call and kept here so the delete and item-click handlers can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    private ListView lv_group;
    /**
     * Points at listUsers or listMobileUsers, whichever tab is active when the popup opens;
     * positions clicked in the popup index into this list.
     */
    private List<LoginUserInfo> showList;
    private LinearLayout spinnerLayout;
    private Spinner areaCodeSpinner;
    /**
     * Source dial codes for the spinner; with a single entry initSpiner copies it unchanged and
     * skips the language-based reordering.
     */
    private String[] areaCodeList = new String[]{"+84"};
    /**
     * Codes in the order the spinner actually shows them, built by initSpiner.
     */
    private String[] realAreaCodeList;


    @Override
    protected void initDialog() {

        loginTv = (TextView) getView("login_tv");
        registerTv = (TextView) getView("register_tv");
        loginLine = getView("login_line");
        registerLine = getView("register_line");
        accountEdit = (EditText) getView("login_input_edit");
        // This input type is temporary, because setData calls tabEmailSelect, which sets the type
        // again for the selected tab.
        accountEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        pwdEdit = (EditText) getView("pwd_input_edit");
        pwdEdit.setTypeface(Typeface.DEFAULT);
        loginBtn = (TextView) getView("login_btn_tv");
        registerBtn = (TextView) getView("register_btn_tv");
        forgetPwdBtn = (TextView) getView("foget_pwd_tv");
        privacyBtn = (TextView) getView("privacy_tv");
        rightNowLoginBtn = (LinearLayout) getView("right_now_login_btn_tv");
        fbLoginTv = (LinearLayout) getView("fb_login_btn");
        imgOperate = (ImageView) getView("login_drop_down_img");
        rlAnchor = getView("login_linear_layout_account");
        sdkVersionTv = (TextView) getView("sdk_version_tv");
        loginDialogConsLayout = (ConstraintLayout) getView("login_dialog_cons_layout");
        tabEmailTv = (TextView) getView("email_login_title_tv");
        tabMobileTv = (TextView) getView("mobile_login_title_tv");
        loginAccountIcon = (ImageView) getView("login_account_icon");
        thirdLoginLayout = (LinearLayout) getView("login_linear_layout_third_login");
        loginTabLinearlayout = (LinearLayout) getView("login_linearLayout");
        loginLogoImg = (ImageView) getView("login_logo");
        sendVerfyCodeBtn = (TextView) getView("send_verify_btn_tv");
        pwdIconImg = (ImageView) getView("pwd_input_img");
        backBtn = (LinearLayout) getView("back_btn");
        areaCodeSpinner = (Spinner) getView("login_phone_spiner");
        spinnerLayout = (LinearLayout) getView("login_phone_spiner_layout");

        // In portrait the dialog width is fixed at 300 dp converted to pixels with the screen
        // density; at density 3.0 that is 900 px. Landscape keeps the layout's own width.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loginDialogConsLayout.getLayoutParams();
            layoutParams.width = (int) (300 * ScreenUtil.getMetrics(activity.getApplication()).density);
            loginDialogConsLayout.setLayoutParams(layoutParams);
        }

        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);
        privacyBtn.setOnClickListener(this);
        rightNowLoginBtn.setOnClickListener(this);
        fbLoginTv.setOnClickListener(this);
        imgOperate.setOnClickListener(this);
        tabEmailTv.setOnClickListener(this);
        tabMobileTv.setOnClickListener(this);
        sendVerfyCodeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // setData must run after every view above is bound, because it calls tabEmailSelect, which
        // touches the tabs, the icon, the spinner layout and both edit fields.
        setData();
        setSDKVersion();

        // ccCode is not set during tab setup; it is only assigned when the spinner reports a
        // selection through the listener installed here.
        initSpiner();

        // Both values are read from manifest meta-data; SDK_TYPE "2" switches to a reduced layout,
        // while SDK_Arraignment only chooses the logo image below.
        String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");
        String arraignment = MetaDataUtil.getKey(activity, "SDK_Arraignment");
        if (TextUtils.equals(sdkType, "2")) {
            //类型为2时隐藏三方登录、快速登录和忘记密码，显示注册和隐私条款
            rightNowLoginBtn.setVisibility(View.GONE);
            fbLoginTv.setVisibility(View.GONE);
            thirdLoginLayout.setVisibility(View.GONE);
            loginTabLinearlayout.setVisibility(View.INVISIBLE);
            loginLogoImg.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            registerBtn.setVisibility(View.VISIBLE);
            forgetPwdBtn.setVisibility(View.GONE);
            privacyBtn.setVisibility(View.VISIBLE);
        }

        // "true" and "1" select the same logo; any other or absent value falls through to the
        // default drawable.
        if (TextUtils.equals(arraignment, "true") || TextUtils.equals(arraignment, "1")) {
            loginLogoImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ch_float_logo_img));
        } else if (TextUtils.equals(arraignment, "2")) {
            loginLogoImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ch_dialog_login_logo_new));
        } else {
            loginLogoImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ch_dialog_login_logo_moc));
        }
    }

    private void initSpiner() {
        // Reordering only applies when there are two or more codes to choose between.
        if (areaCodeList != null && areaCodeList.length > 1) {
            realAreaCodeList = new String[areaCodeList.length];
            // The system's preferred language picks which code goes first; a language other than
            // the three checked leaves countryCode null and the order unchanged.
            Locale locale = LanguageUtils.getSystemPreferredLanguage();
            String language = locale.getLanguage();
            String countryCode = null;

            if (TextUtils.equals(language, "vi")) {
                countryCode = "+84";
            } else if (TextUtils.equals(language, "zh")) {
                countryCode = "+86";
            } else if (TextUtils.equals(language, "in")) {
                countryCode = "+66";
            }

            if (!TextUtils.isEmpty(countryCode)) {
                // 系统语言对应的区号排在第一位
                int index = 0;
                realAreaCodeList[0] = countryCode;
                // Example: with codes {"+86", "+84"} and language "vi", slot 0 gets "+84", the
                // loop skips "+84" and writes "+86" into slot 1, giving {"+84", "+86"}. This
                // relies on the preferred code being in the list, so that exactly one entry is
                // skipped.
                for (int i = 0; i < areaCodeList.length; i++) {
                    String areaCode = areaCodeList[i];
                    if (!TextUtils.equals(areaCode, countryCode)) {
                        realAreaCodeList[index + 1] = areaCodeList[i];
                        index++;
                    }
                }
            } else {
                for (int i = 0; i < areaCodeList.length; i++) {
                    realAreaCodeList[i] = areaCodeList[i];
                }
            }

        } else {
            // The default one-code list takes this path and is copied as-is.
            if (areaCodeList.length == 1) {
                realAreaCodeList = new String[areaCodeList.length];
                realAreaCodeList[0] = areaCodeList[0];
            }
        }

        // The same row layout is used for the closed spinner and for its drop-down items.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.muu_area_code_spinner_bg, realAreaCodeList);
        arrayAdapter.setDropDownViewResource(R.layout.muu_area_code_spinner_bg);
        areaCodeSpinner.setAdapter(arrayAdapter);
        areaCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String phoneCode = arrayAdapter.getItem(position);
                if (!TextUtils.isEmpty(phoneCode)) {
                    // Strips the leading "+", so ccCode holds digits only; "+84" becomes "84",
                    // which normalLogin sends with a mobile login.
                    ccCode = phoneCode.substring(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the version label from the first three non-empty characters of the session's SDK
     * version, treating each character as one component.
     */
    private void setSDKVersion() {

        String numMore = session.getSdkVersion();
        // Splitting on the empty pattern yields one string per character; any empty pieces are
        // skipped by the check below.
        String[] nums = numMore.split("");
        int index = 0;

        StringBuffer nm = new StringBuffer("V");
        if (nums != null && nums.length > 0) {
            for (int i = 0; i < nums.length; i++) {
                // Example: version "3021" splits into 3, 0, 2, 1; the first three are appended
                // with a dot after each of the first two, so the label reads "V3.0.2" and later
                // characters are dropped.
                if (!TextUtils.isEmpty(nums[i]) && index < 3) {
                    nm.append(nums[i]);
                    index++;
                    if (index != 3) {
                        nm.append(".");
                    }
                }
            }

            sdkVersionTv.setText(nm);
        }
    }

    private void setData() {
        List<LoginUserInfo> list = session.getUserList();
        if (null != list && list.size() != 0) {

            // Removes type 1 and 2 entries from the list returned by the session, iterating
            // backwards so each removal does not shift indices still to be visited.
            for (int i = list.size() - 1; i >= 0; i--) {
                LoginUserInfo userInfo = list.get(i);
                if (userInfo.type == 1 || userInfo.type == 2) {
                    list.remove(i);
                }
            }
        }
        // The remaining entries are split by type, 0 to the email list and 3 to the mobile list,
        // keeping their order; index 0 of each is the account shown by default.
        listUsers = new ArrayList<>();
        listMobileUsers = new ArrayList<>();

        if (null != list && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == 0) {
                    listUsers.add(list.get(i));
                }
            }
        }

        if (null != list && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == 3) {
                    listMobileUsers.add(list.get(i));
                }
            }
        }

        // The first remaining entry decides the starting tab; if its type is neither 0 nor 3, no
        // tab is selected here.
        if (null != list && list.size() != 0) {
            LoginUserInfo loginUserInfo = list.get(0);
            if (loginUserInfo.type == 3) {
                tabEmailSelect(false);
            } else if (loginUserInfo.type == 0) {
                tabEmailSelect(true);
            }
        } else {
            // With no remembered accounts the drop-down arrow is hidden and the email tab opens
            // with empty fields.
            imgOperate.setVisibility(View.INVISIBLE);
            tabEmailSelect(true);
        }

        // Focus goes to the account field only when it is still empty after the prefill.
        if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            accountEdit.clearFocus();
        } else {
            accountEdit.requestFocus();
        }
    }

    /**
     * Switches tabs and refills the fields from the first remembered account of that tab, or
     * clears both fields when there is none. The isMobileLogin value set here decides which
     * request normalLogin sends and which list showPopUp shows.
     */
    private void tabEmailSelect(boolean isSelect) {
        if (isSelect) {
            tabEmailTv.setSelected(true);
            tabMobileTv.setSelected(false);
            loginAccountIcon.setVisibility(View.VISIBLE);
            spinnerLayout.setVisibility(View.GONE);
            isMobileLogin = false;
            // The email tab uses plain text input, replacing the email-address type set in
            // initDialog; the mobile branch below switches to numeric input.
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            if (null != listUsers && listUsers.size() != 0) {
                imgOperate.setVisibility(View.VISIBLE);
                LoginUserInfo info = listUsers.get(0);
                setAccountInfo(info);
            } else {
                imgOperate.setVisibility(View.INVISIBLE);
                setAccountInfo(null);
            }

        } else {
            tabEmailTv.setSelected(false);
            tabMobileTv.setSelected(true);
            loginAccountIcon.setVisibility(View.GONE);
            spinnerLayout.setVisibility(View.VISIBLE);
            isMobileLogin = true;
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (null != listMobileUsers && listMobileUsers.size() != 0) {
                imgOperate.setVisibility(View.VISIBLE);
                LoginUserInfo info = listMobileUsers.get(0);
                setAccountInfo(info);
            } else {
                imgOperate.setVisibility(View.INVISIBLE);
                setAccountInfo(null);
            }
        }
    }

    /**
     * Putting the placeholder in the password field lets checkLogin recognise that the saved
     * password should be sent. When the saved password is empty, the password field keeps whatever
     * it already held.
     */
    private void setAccountInfo(LoginUserInfo info) {
        if (info != null) {
            accountEdit.setText(info.userName);
            lastLoginPasswd = info.passwd;
            //如果有保存的密码则在密码框填入SPECIAL_PWD占位
            if (!TextUtils.isEmpty(lastLoginPasswd)) {
                pwdEdit.setText(SPECIAL_PWD);
            }
        } else {
            accountEdit.setText("");
            pwdEdit.setText("");
        }

    }

    private TextView registerTv, loginTv;
    private LinearLayout rightNowLoginBtn;
    private TextView registerBtn;
    private TextView forgetPwdBtn;
    private LinearLayout fbLoginTv;
    private TextView privacyBtn;

    /**
     * Dialog reopened by the back button and by handleBackAction; it can be null, as LoginHelper
     * passes for SDK type 2.
     */
    private IDialogAction parentDialog;

    private List<LoginUserInfo> listUsers;
    private List<LoginUserInfo> listMobileUsers;
    private View registerLine;

    private View rlAnchor;
    private TextView sdkVersionTv;
    private ConstraintLayout loginDialogConsLayout;
    private TextView tabEmailTv;
    private TextView tabMobileTv;
    private boolean isMobileLogin;
    /**
     * Dial code without the "+", set by the spinner listener; null until the spinner reports a
     * selection.
     */
    private String ccCode;

    private LinearLayout thirdLoginLayout;
    private ImageView loginLogoImg;
    private LinearLayout loginTabLinearlayout;

    private TextView sendVerfyCodeBtn;
    private ImageView pwdIconImg;
    private LinearLayout backBtn;

    /**
     * Passes the portrait or landscape layout name according to the session's orientation;
     * initDialog repeats the same check to set the width.
     */
    public LoginDialog(Activity activity, LoginCallBack callBack, IDialogAction parentDialog) {
        super(activity, callBack, SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT
                ? "muu_dialog_por_login" : "muu_dialog_login");

        this.parentDialog = parentDialog;
    }

    /**
     * 选择账号登录回调
     */
    public interface FindAccountCallback {

        void findAccount(String account);
    }

    @Override
    public void onClick(View v) {
        if (v == imgOperate) {
            showPopUp();
        } else if (v == tvForget) {
            forget();
        } else if (v == btnSignUp) {
            RegisterDialog dialog = new RegisterDialog(this, callback);
            dialog.show();
        } else if (v == loginBtn) {
            //常规登录
            if (!ViewUtil.isFastClick()) {
                checkLogin();
            }
        } else if (v == imgFb) {
            //fb登录
            fbLogin();
        } else if (v == tvGuest) {
            //游客登录
            guestLogin();
        } else if (v == registerBtn) {
            //注册
            if (!ViewUtil.isFastClick()) {

                String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");
                // With SDK type 2, registration opens an external browser URL taken from
                // meta-data, and nothing happens if that value is empty; otherwise the in-app
                // RegisterDialog opens.
                if (TextUtils.equals(sdkType, "2")) {
                    String BS_Register_Url = MetaDataUtil.getKey(activity, "BS_Register_Url");
                    LogUtil.debugLog("BS_Register_Url:" + BS_Register_Url);
                    if (BS_Register_Url != null && !TextUtils.isEmpty(BS_Register_Url)) {
                        WebActivity.openByBrowser(getActivity(), BS_Register_Url);
                    }
                } else {
                    RegisterDialog dialog = new RegisterDialog(this, callback);
                    dialog.show();
                }
            }
        } else if (v == forgetPwdBtn) {
            //忘记密码
            if (!ViewUtil.isFastClick()) {
                // This dialog is hidden, not dismissed, and passed to the recovery dialog, so the
                // instance stays alive while recovery is shown.
                hide();
                new ForgetPwdDialog2(this).show();
                // The usage log is uploaded only when the stored flag equals 1; the default of 0
                // means no upload.
                int uploadLog = SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0);
                if (uploadLog == 1) {
                    UserRequestApi.uploadGameLog(MuuConsts.LOG_FORGET_PWD_OPEN, "", null);
                }
            }
        } else if (v == privacyBtn) {
            //隐私条例
            if (!ViewUtil.isFastClick()) {
                // The privacy URL comes from shared preferences and defaults to an empty string
                // when it was never stored.
                String BS_Privacy_url = SpUtil.getString(getActivity(), MuuConsts.SP_FB_PRIVACY_POLICY, "");
                LogUtil.debugLog("BS_Privacy_url:" + BS_Privacy_url);
                WebviewUtils.isOpenByBrowser(getActivity(), true, BS_Privacy_url);

            }

        } else if (v == rightNowLoginBtn || v == fbLoginTv) {
            //这两个按钮在此不做处理

        } else if (v == tabEmailTv) {
            tabEmailSelect(true);

        } else if (v == tabMobileTv) {
            tabEmailSelect(false);
        } else if (v == backBtn) {
            // Same result as handleBackAction for builds other than type 2: close and return to
            // the parent dialog when there is one.
            dismiss();
            if (parentDialog != null) {
                parentDialog.show();
            }
        }
    }

    /**
     * 检查账号密码输入是否合法
     */
    private void checkLogin() {

        // Both fields are trimmed, so a password made only of spaces counts as empty and is
        // rejected with a toast.
        String username = accountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            CHToast.show(activity, getString("string_account_cannot_empty_2"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            CHToast.show(activity, getString("string_pwd_cannot_empty_2"));
            return;
        }

        DeviceUtil.hideSoftInput(activity.getApplicationContext(), pwdEdit);
        // If the field still holds the placeholder, the saved password of the chosen account is
        // sent as-is; any other text is MD5-encoded first. Typing the placeholder by hand also
        // sends the saved value.
        normalLogin(username, SPECIAL_PWD.equals(pwd) ? lastLoginPasswd : CryptionUtil.encodeMd5(pwd));
    }

    private void forget() {
        // Hidden rather than dismissed, so the instance passed to ForgetDialog remains usable
        // afterwards.
        hide();
        new ForgetDialog(this).show();
    }

    /**
     * 找回密码 返回填充账号
     */
    public void setFindAccount(String accountname) {
        // Clears the password and fills the account, then restores the placeholder only if the
        // name matches a remembered email account with a saved password; the mobile list is not
        // searched.
        if (TextUtils.isEmpty(accountname)) {
            return;
        }
        pwdEdit.setText("");
        accountEdit.setText(accountname);
        if (listUsers != null && listUsers.size() > 0) {
            for (LoginUserInfo info : listUsers) {
                if (accountname.equals(info.userName)) {
                    lastLoginPasswd = info.passwd;
                    if (!TextUtils.isEmpty(lastLoginPasswd)) {
                        pwdEdit.setText(SPECIAL_PWD);
                    }
                    break;
                }
            }
        }
    }

    private UserListAdapter myBaseAdapter;
    private String lastLoginPasswd;

    /**
     * 显示记录切换界面
     */
    private void showPopUp() {
        // Builds a new popup on each call, listing the current tab's accounts, anchored under the
        // account row and matching its width.
        View popView = LayoutInflater.from(activity).inflate(
                getResId("layout",
                        "ch_view_pop_login_user"), null);
        lv_group = popView
                .findViewById(getResId("id",
                        "ch_pop_list"));

        if (isMobileLogin) {
            showList = listMobileUsers;
        } else {
            showList = listUsers;
        }
        myBaseAdapter = new UserListAdapter(activity, showList, new UserListAdapter.DeleteListener() {
            @Override
            public void delete(String clickName, boolean isNotShow) {
                // The fields are cleared only when the deleted name is the one currently typed;
                // afterwards, if accounts remain, the first entry of showList is loaded into the
                // fields.
                String usernameString = accountEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(usernameString) && usernameString.equals(clickName)) {
                    accountEdit.setText("");
                    pwdEdit.setText("");
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                if (isNotShow) {
                    //没有用户记录了
                    imgOperate.setVisibility(View.INVISIBLE);
                } else {

                    if (showList != null && showList.size() > 0) {
                        String username = showList.get(0).userName;
                        lastLoginPasswd = showList.get(0).passwd;
                        accountEdit.setText(username);
                        if (!TextUtils.isEmpty(lastLoginPasswd)) {
                            pwdEdit.setText(SPECIAL_PWD);
                        }
                    }
                }
            }
        });
        String usernameString = accountEdit.getText().toString().trim();
        // Marks the currently typed account as the selected row.
        myBaseAdapter.setSelected(usernameString);
        lv_group.setAdapter(myBaseAdapter);
        // rlAnchor must already be laid out; before layout getWidth returns 0.
        popupWindow = new PopupWindow(popView, rlAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setOutsideTouchable(false);// 不允许外部触摸
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));// 设置背景透明
        popupWindow.showAsDropDown(rlAnchor);

        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes showList, the same list the adapter was built from, so both
                // must refer to the same data.
                String username = showList.get(position).userName;
                accountEdit.setText(username);
                lastLoginPasswd = showList.get(position).passwd;
                if (!TextUtils.isEmpty(lastLoginPasswd)) {
                    pwdEdit.setText(SPECIAL_PWD);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });

    }

    /**
     * 常规登录
     */
    private void normalLogin(String itemTrim, String passwordMd5) {
        // The loading indicator started here is stopped in success or failed. Mobile login sends
        // the number as typed plus ccCode; email login lowercases the account first.
        LoadingDialog.start(activity);
        if (isMobileLogin) {
            LoginRequestApi.loginMobileNormal(itemTrim, passwordMd5, ccCode, this);
            // Each tab uploads its own click event, and only when the stored log flag is 1.
            int uploadLog = SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0);
            if (uploadLog == 1) {
                UserRequestApi.uploadGameLog(MuuConsts.LOG_PHONE_LOGIN_BTN_CLICK, "", null);
            }
        } else {
            LoginRequestApi.loginNormal(itemTrim.toLowerCase(), passwordMd5, this);
            int uploadLog = SpUtil.getInt(getActivity(), MuuConsts.SP_UPLOAD_LOG, 0);
            if (uploadLog == 1) {
                UserRequestApi.uploadGameLog(MuuConsts.LOG_EMAIL_LOGIN_BTN_CLICK, "", null);
            }
        }

    }

    private void glLogin() {

    }

    /**
     * 游客登录
     */
    private void guestLogin() {
        // The result comes back through success or failed, like the other login flows.
        LoadingDialog.start(activity);
        LoginRequestApi.loginGuest(this);
    }

    /**
     * 校验FB授权
     */
    private void fbLogin() {
        LoadingDialog.start(activity);
        // The helper receives this dialog as its listener, so its result also ends in success or
        // failed.
        FbLogic.getInstance().click(activity, this);
    }

    @Override
    public void success(String data) {

        LoadingDialog.stop();
        dismiss();
        session.setLogin(true);

        MuuFloatClass.getInstance().showFloatWindow(getActivity(), session.getAccountType(), session.isBoundEmail(), false, callback);
        AdjustMgr.getInstance().loginEvent(session.getCurrentUserId());
        FirebaseMgr.getInstance().loginEvent(session.getAccountType());


        // For account type "2", a preference counter starting at 1 is increased on each success
        // and the extra dialog appears from the second such login on: the first call reads 1 and
        // stores 2, the next reads 2 and shows it.
        if (session != null && TextUtils.equals(session.getAccountType(), "2")) {
            int num = SpUtil.getInt(activity, "muu_enter_game_count", 1);
            if (num > 1) {
                AccountVisitorLoginDialog dialog = new AccountVisitorLoginDialog(activity, callback);
                dialog.show();
            }
            SpUtil.putInt(activity, "muu_enter_game_count", num + 1);
        }
        // isBind is false only when both the mobile flag and the gift flag are set; the value is
        // handed to callbackSuccess.
        boolean isBind = true;
        if (session != null && session.IsBindMobile() && session.IsBindGift()) {
            isBind = false;
        }
        callbackSuccess(session.getUserName(), session.getCurrentUserId(), session.getToken(), isBind);

    }

    @Override
    public void failed(int code, String msg) {
        LoadingDialog.stop();
        session.setLogin(false);
        CHToast.show(activity, msg);
        callbackFailed(msg);
    }

    @Override
    protected void handleBackAction() {
        String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");
        if (TextUtils.equals(sdkType, "2")) {
            super.handleBackAction();
        } else {
            dismiss();
            if (parentDialog != null) {
                parentDialog.show();
            }
        }
    }
}
