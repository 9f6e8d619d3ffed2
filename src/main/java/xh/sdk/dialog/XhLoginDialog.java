/*
 * Builds the account login dialog and decides on construction whether to show it at all. The
 * constructor finds the views and wires listeners for forgotten password, registration, account
 * login and guest login. It then calls initData, which does one of three things: starts an auto
 * login with the saved user id and token, triggers guest login by clicking the guest button, or
 * sets up the third-party icons and terms text and calls show(). Every login response goes through
 * processLoginData, which hands the data to XhDataCacheHelper and dismisses the dialog.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.sdk.R;
import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.third.XhFacebookHelper;
import xh.sdk.third.XhGoogleHelper;
import xh.sdk.third.XhLineHelper;
import xh.sdk.third.XhNaverHelper;
import xh.sdk.third.XhTwitterHelper;
import xh.sdk.third.XhWhatsHelper;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * showUserTerm and showPrivacyTerm, used by initTerm, are inherited because this class does not
 * define them.
 */
public class XhLoginDialog extends XhTermBaseDialog {

    /**
     * The views are locals captured by the listener lambdas, so nothing outside the constructor
     * can reach them except initData, which receives them as arguments.
     */
    public XhLoginDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        // The returned view is not kept; the call is made only for its effect on that view.
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText accountEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText passwordEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView forgetPasswordTv = (TextView) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        TextView registerTv = (TextView) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button loginBtn = (Button) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        Button guestLoginBtn = (Button) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        CheckBox termCb = (CheckBox) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // The dialog dismisses itself before opening the replacement dialog, so only one of the
        // two is on screen.
        forgetPasswordTv.setOnClickListener(v -> {
            dismiss();
            new XhForgetPasswordDialog(activity).show();
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_FORGET);
        });
        registerTv.setOnClickListener(v -> {
            dismiss();
            new XhRegisterDialog(activity).show();
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_REG);
        });
        // Account login is blocked with a toast until the terms checkbox is ticked. The account
        // and password are sent exactly as typed, with no trimming or empty check here.
        loginBtn.setOnClickListener(v -> {
            if (!termCb.isChecked()) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            String account = accountEt.getText().toString();
            String password = passwordEt.getText().toString();
            // enqueue is asynchronous, so the dialog stays open until processData runs
            // processLoginData.
            XhRetrofitHelper.getInstance().service().login(account,password).enqueue(new XhResponseBaseCallBack<XhLoginInfo>(){
                @Override
                protected void processData(XhLoginInfo responseData) {
                    processLoginData(activity, responseData);
                }
            });
            // The submit event is reported as soon as the request is queued, not when it succeeds.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_SUBMIT);
        });
        // Guest login uses the same terms gate. The auto-guest path in initData ticks the checkbox
        // before clicking so this check passes.
        guestLoginBtn.setOnClickListener(v -> {
            if (!termCb.isChecked()) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            XhRetrofitHelper.getInstance().service().loginGuest().enqueue(new XhResponseBaseCallBack<XhLoginInfo>(){
                @Override
                protected void processData(XhLoginInfo responseData) {
                    processLoginData(activity, responseData);
                }
            });
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_GUEST);
        });
        // This must run after the listeners are set, because the auto-guest branch calls
        // guestLoginBtn.callOnClick(), which only does something once the click listener exists.
        initData(activity, accountEt, passwordEt, guestLoginBtn, termCb);
    }

    /**
     * Order of decisions: with saved user info and auto login enabled, it starts loginAuto and
     * returns without showing the dialog. With saved info but auto login off, it pre-fills a saved
     * email and moves focus to the password field, then falls through. It then either auto-clicks
     * guest login or prepares and shows the dialog.
     */
    private void initData(Activity activity, EditText accountEt, EditText passwordEt, Button guestLoginBt, CheckBox termCb) {
        String savedUserInfo = SpHelper.getInstance().readUserInfo();
        if (!TextUtils.isEmpty(savedUserInfo)) {
            XhLoginInfo savedLoginInfo = CommonUtils.sGson.fromJson(savedUserInfo, XhLoginInfo.class);
            if (XhDataCacheHelper.getInstance().isAutoLogin()) {
                String userId = savedLoginInfo.getUserId();
                String token = savedLoginInfo.getToken();
                // The auto-guest flag is cleared before the auto login starts. If it fails and
                // initData runs again without taking this branch, it reaches the show() path
                // instead of a guest login.
                XhDataCacheHelper.getInstance().getXhGameInfo().setIsAutoGuestLogin(false);
                XhRetrofitHelper.getInstance().service().loginAuto(userId, token).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                    @Override
                    protected void processData(XhLoginInfo responseData) {
                        processLoginData(activity, responseData);
                    }

                    @Override
                    protected void onFail(XhResponseBase<XhLoginInfo> xhResponseBase) {
                        super.onFail(xhResponseBase);
                        // On failure the cached login info is cleared and initData is re-entered
                        // with the same views, so the choice is made again from the current stored
                        // state.
                        XhDataCacheHelper.getInstance().setXhLoginInfo(null);
                        initData(activity, accountEt, passwordEt, guestLoginBt, termCb);
                    }
                });
                // Returning here skips show(), so a successful auto login never displays the
                // dialog.
                return;
            } else {
                String email = savedLoginInfo.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    accountEt.setText(email);
                    passwordEt.requestFocus();
                }
            }
        }
        // The flag is reset first so a later entry does not repeat the guest login. In this path
        // show() is never called, and callOnClick runs the guest listener at once.
        if (XhDataCacheHelper.getInstance().getXhGameInfo().isAutoGuestLogin()) {
            XhDataCacheHelper.getInstance().getXhGameInfo().setIsAutoGuestLogin(false);
            termCb.setChecked(true);
            guestLoginBt.callOnClick();
        } else {
            initSns(activity);
            // The checkbox starts from the stored term-selection state rather than the layout
            // default.
            termCb.setChecked(XhDataCacheHelper.getInstance().getXhGameInfo().isSelectTerm());
            initTerm();
            show();
        }
    }

    /**
     * A null response skips the cache update, but the dialog is dismissed either way. The third
     * argument is always an empty string from this class.
     */
    private void processLoginData(Activity activity, XhLoginInfo responseData) {
        if (responseData != null) {
            XhDataCacheHelper.getInstance().processLoginResponse(activity, responseData, "");
        }
        dismiss();
    }

    /**
     * A null sns list leaves every icon in its layout visibility. Otherwise each icon whose type
     * code is missing from the list is set to GONE. For example, a list holding only the first and
     * fourth codes hides the other four icons. Listeners are attached to all six, but a GONE view
     * cannot be tapped.
     */
    private void initSns(Activity activity) {
        ImageView googleIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView facebookIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView twitterIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView lineIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView naverIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView whatsIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        List<Integer> snsList = XhDataCacheHelper.getInstance().getXhGameInfo().getSnsList();
        if (snsList != null) {
            if (!snsList.contains(XhConstants.SnsType.GOOGLE.getTypeCode())) {
                googleIv.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.FACE_BOOK.getTypeCode())) {
                facebookIv.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.TWITTER.getTypeCode())) {
                twitterIv.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.LINE.getTypeCode())) {
                lineIv.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.NAVER.getTypeCode())) {
                naverIv.setVisibility(View.GONE);
            }
            if (!snsList.contains(XhConstants.SnsType.WHATS.getTypeCode())) {
                whatsIv.setVisibility(View.GONE);
            }
        }
        googleIv.setOnClickListener(v -> {
            // This dialog is passed to the helper alongside the activity.
            XhGoogleHelper.getInstance().login(activity, this);
            // The extra data is an anonymous HashMap subclass whose instance initializer adds one
            // entry: a decoded key mapped to the provider's description.
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER, new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.GOOGLE.getDesc());
            }});
        });
        facebookIv.setOnClickListener(v -> {
            XhFacebookHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER, new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.FACE_BOOK.getDesc());
            }});
        });
        twitterIv.setOnClickListener(v -> {
            XhTwitterHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER, new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.TWITTER.getDesc());
            }});
        });
        lineIv.setOnClickListener(v -> {
            XhLineHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER, new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.LINE.getDesc());
            }});
        });
        naverIv.setOnClickListener(v -> {
            XhNaverHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER, new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.NAVER.getDesc());
            }});
        });
        whatsIv.setOnClickListener(v -> {
            XhWhatsHelper.getInstance().login(activity, this);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGIN_OTHER, new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhConstants.SnsType.WHATS.getDesc());
            }});
        });
    }

    /**
     * Builds the terms sentence with each term phrase turned into a clickable span. indexOf marks
     * only the first occurrence, and a phrase the sentence does not contain gets no span. Example:
     * in "Agree to Terms and Privacy", the phrase "Terms" starts at 9, so the span covers 9 to 14.
     */
    private void initTerm() {
        TextView termTv = (TextView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        String termTipAll = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String userTerm = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String privacyTerm = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        // A transparent highlight keeps a tap from leaving a coloured background over the span.
        termTv.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder ss = new SpannableStringBuilder(termTipAll);
        if (termTipAll.contains(userTerm)) {
            int start = termTipAll.indexOf(userTerm);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showUserTerm();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super.updateDrawState is not called, so the span gets this colour and bold
                    // face but not the default link underline.
                    ds.setColor(getContext().getResources().getColor(R.color.xh_text_blue));
                    ds.setFakeBoldText(true);
                }
            }, start, start + userTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (termTipAll.contains(privacyTerm)) {
            int start = termTipAll.indexOf(privacyTerm);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacyTerm();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getContext().getResources().getColor(R.color.xh_text_blue));
                    ds.setFakeBoldText(true);
                }
            }, start, start + privacyTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Ignore the click on a link when the finger moved too far before lifting
        termTv.setMovementMethod(new LinkMovementMethod() {
            // The distance is in the pixel units returned by MotionEvent.getX and getY.
            final int offset = 50;
            int lastX;
            int lastY;

            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = curX;
                        lastY = curY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // The up event goes to the link handling only when last minus current
                        // stays under 50 on both axes. For example, down at x=100 and up at x=40
                        // gives 60, so the tap is consumed without a click.
                        if ((lastX - curX) < offset && (lastY - curY) < offset) {
                            return super.onTouchEvent(widget, buffer, event);
                        }
                        // Returning true consumes the up event, so LinkMovementMethod never calls
                        // the span's onClick.
                        return true;
                    default:
                        break;
                }
                // Down and all other actions are forwarded so the superclass can track the touch
                // that a later up completes.
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        // The spans are in the text set here, and the custom movement method set above is what
        // makes them respond to taps.
        termTv.setText(ss);
    }
}
