/*
 * Builds the email registration dialog. It reads an email, a password and, when the game info
 * enables registration codes, a verification code, then submits them and hands a successful login
 * result to the data cache. When codes are enabled, a button requests a code by email and then
 * runs a countdown of about 60 seconds that keeps it disabled; otherwise the code view is hidden.
 * The close and back icons both dismiss this dialog and open the login dialog. A deprecated helper
 * builds clickable user-term and privacy links that call the term actions of XhTermBaseDialog.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * 注册
 */
public class XhRegisterDialog extends XhTermBaseDialog {
    /**
     * Timer behind the code-button countdown, assigned in startCountDownTask and read by
     * cancelCountDownTask; it stays null until a code request reaches processData.
     */
    private CountDownTimer countDownTimer;

    public XhRegisterDialog(Activity activity) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        ImageView closeIv = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));

        ImageView backLl = (ImageView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText emailVeEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText pwdEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        EditText codeEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // The same game-info flag is checked again on submit, so the code field is read and
        // required only when this branch is taken.
        if (XhDataCacheHelper.getInstance().getXhGameInfo().isSendRegCode()) {
            Button btnGetCode = (Button) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
            btnGetCode.setOnClickListener(v -> {
                String email = emailVeEt.getText().toString();
                // An empty email sends no request, but the report below still fires on every
                // click.
                if (!TextUtils.isEmpty(email)) {
                    XhRetrofitHelper.getInstance().service()
                            .code("", "", email, XhConstants.EmailCodeType.REGISTER.getTypeCode())
                            .enqueue(new XhResponseBaseCallBack<Void>() {
                                @Override
                                protected void processData(Void aVoid) {
                                    // The countdown starts from processData rather than from the
                                    // click, so the button stays enabled until a response reaches
                                    // this callback.
                                    startCountDownTask(btnGetCode);
                                }
                            });
                }
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_REG_CODE);
            });
        } else {
            // With codes disabled the whole code view is hidden, and submit skips the code check.
            findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setVisibility(View.GONE);
        }

        Button registerBtn = (Button) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));

        // Both the close icon and the back icon do the same thing: this dialog closes and a new
        // XhLoginDialog is constructed.
        closeIv.setOnClickListener(v -> {
            dismiss();
            XhLoginDialog xhLoginDialog = new XhLoginDialog(activity);
        });

        backLl.setOnClickListener(v -> {
            dismiss();
            XhLoginDialog xhLoginDialog = new XhLoginDialog(activity);
        });
        registerBtn.setOnClickListener(v -> {
            String email = emailVeEt.getText().toString();
            String pwd = pwdEt.getText().toString();
            // Default code used when registration codes are off; it is replaced by the field text
            // only when they are on.
            String code = XhString.decrypt(new byte[]{}, new byte[]{});
            // Checks run in the order email, password, code; the first empty one shows its toast
            // and stops the submit before any request is made.
            if (TextUtils.isEmpty(email)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            if (XhDataCacheHelper.getInstance().getXhGameInfo().isSendRegCode()) {
                code = codeEt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                    return;
                }
            }
            // On success a toast is shown, the login info goes to processLoginResponse with an
            // empty third argument, and the dialog closes; the submit report below fires right
            // after enqueueing, whether or not the request later succeeds.
            XhRetrofitHelper.getInstance().service().emailReg(email, pwd, code)
                    .enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                        @Override
                        protected void processData(XhLoginInfo xhLoginInfo) {
                            toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                            XhDataCacheHelper.getInstance().processLoginResponse(activity, xhLoginInfo,"");
                            dismiss();
                        }
                    });
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_REG_SUBMIT);
        });
    }

    /**
     * Runs a countdown of 60300 ms with a 1000 ms interval. The first tick sees about 60300 ms,
     * which integer division turns into 60, then 59 and so on down. The disabled background is set
     * right after start(), while the enabled state, retry text and normal background come back in
     * onFinish.
     */
    protected void startCountDownTask(TextView tv) {
        countDownTimer = new CountDownTimer(60300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setEnabled(false);
                // The remaining time in whole seconds is a long passed to the decoded format
                // pattern; for example 45200 ms shows 45.
                tv.setText(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv.setEnabled(true);
                String retry_get_vc = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
                tv.setText(retry_get_vc);
                Drawable xh_btn_code_bg = ResourcesUtil.getDrawableByName(tv.getContext(), XhString.decrypt(new byte[]{}, new byte[]{}));
                tv.setBackground(xh_btn_code_bg);
            }
        }.start();
        Drawable xh_btn_code_dislabled_bg = ResourcesUtil.getDrawableByName(tv.getContext(), XhString.decrypt(new byte[]{}, new byte[]{}));
        tv.setBackground(xh_btn_code_dislabled_bg);
    }

    /**
     * onFinish is called by hand because cancel() stops the ticks without running it, so this
     * restores the enabled state, retry text and normal background at once.
     */
    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Deprecated
    private void initTerm(){
        TextView termTv = (TextView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        String terms_of_user_and_privacy = LanguageHelper.getInstance()
                .getString(XhString.decrypt(new byte[]{}, new byte[]{}));

        String user = LanguageHelper.getInstance()
                .getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        String privacy = LanguageHelper.getInstance()
                .getString(XhString.decrypt(new byte[]{}, new byte[]{}));
        SpannableStringBuilder ssb = new SpannableStringBuilder(terms_of_user_and_privacy);
        // contains is checked first because indexOf returns -1 for a missing part, which setSpan
        // would reject; only the first occurrence of each part becomes a link.
        if (terms_of_user_and_privacy.contains(user)){
            int startUser = terms_of_user_and_privacy.indexOf(user);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showUserTerm();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The override sets the link color and fake bold without the underline that
                    // ClickableSpan draws by default.
                    ds.setColor(ds.linkColor);
                    ds.setFakeBoldText(true);
                }
            },startUser,startUser+user.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (terms_of_user_and_privacy.contains(privacy)){
            int startUser = terms_of_user_and_privacy.indexOf(privacy);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacyTerm();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setFakeBoldText(true);
                }
            },startUser,startUser+privacy.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The custom movement method records the touch-down point and compares it with the
        // 50-pixel offset at touch-up before letting LinkMovementMethod handle the click.
        termTv.setMovementMethod(new LinkMovementMethod() {
            final int offset = 50;
            int x;
            int y;
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                int x1= (int) event.getX();
                int y1 = (int) event.getY();
                if (action==MotionEvent.ACTION_DOWN){
                    x = x1;
                    y = y1;
                }else if (action==MotionEvent.ACTION_UP){
                    // A touch that moved too far is treated as a scroll, not a link click
                    int i = x - x1;
                    int j = y - y1;
                    // For example, a down at x 200 and an up at x 120 give i = 80, which is not
                    // below 50, so the event is consumed and no link fires.
                    if (i < offset && j < offset) {
                        return super.onTouchEvent(widget, buffer, event);
                    } else {
                        return true;
                    }
                }
                // Down, move and other actions go straight to LinkMovementMethod so it can track
                // the pressed span.
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        // The text is a SpannableStringBuilder, so the spans set above stay attached and
        // clickable.
        termTv.setText(ssb);
    }
}
