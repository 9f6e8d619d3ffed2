/*
 * Shows the signed-in user's account panel as a dialog anchored to the bottom of the screen; the
 * constructor calls refresh, which fills in the account label, sizes the window for the current
 * orientation and wires every button. For each social platform, initBindStatus checks the game's
 * allowed platform codes against the codes already bound to this login. An allowed platform gets a
 * bind handler, and a bound one gets a new label plus an unbind handler from setUnbindOnclick,
 * which asks for confirmation and then calls the unbind endpoint. Other buttons open email
 * binding, password change or account deletion dialogs, or publish event 13, and most actions send
 * an AliReportHelper event.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhConstants.SnsType;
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
 * 用户中心
 */
public class XhUserCenterDialog extends XhBaseDialog {

    public XhUserCenterDialog(Activity activity, XhLoginInfo xhLoginInfo) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        // refresh runs only after super has returned, so the base dialog exists before any view is
        // looked up by name.
        refresh(activity, xhLoginInfo);
    }

    /**
     * Hides the platform icon when the game does not allow that platform, and otherwise gives it
     * the bind listener. The label is a translated string when the platform is already bound, or a
     * localized prefix, a space and snsType.getDesc() when it is not. Both lists must be non-null
     * because contains is called on each of them. The label view is returned.
     */
    private TextView initBindStatus(String ivTagName, String tvTagName, SnsType snsType, List<Integer> xhSnsList, List<Integer> loginSnsList, View.OnClickListener listener) {
        // The unbind request is built from the cached login, not from the login passed to refresh,
        // so it sends the cached user id and token.
        XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        View ivView = findViewByIdName(ivTagName);
        if (xhSnsList.contains(snsType.getTypeCode())) {
            ivView.setOnClickListener(listener);
        } else {
            ivView.setVisibility(View.GONE);
        }

        TextView tvView;
        if (loginSnsList.contains(snsType.getTypeCode())) {
            tvView = (TextView) translateTextFromIdName(tvTagName, XhString.decrypt(new byte[]{}, new byte[]{}));
            // A view holds one click listener, so for a bound platform this unbind handler
            // replaces the bind listener set above. A platform that is bound but not allowed also
            // gets it, but its icon is GONE and cannot be clicked.
            setUnbindOnclick(snsType, xhLoginInfo, ivView);
        } else {
            tvView = (TextView) setTextFromIdName(tvTagName, LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + " " + snsType.getDesc());
        }
        return tvView;
    }

    private void setUnbindOnclick(SnsType snsType, XhLoginInfo xhLoginInfo, View ivView) {
        ivView.setOnClickListener(v -> {
            XhInfoDialog xhInfoDialog = new XhInfoDialog(mActivity);
            String str = "";
            String errorMsgStr = "";
            // Only these six SnsType values pick a message key. Any other value leaves str empty,
            // so the confirmation dialog shows an empty message.
            switch (snsType) {
                case FACE_BOOK:
                    str = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                case GOOGLE:
                    str = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                case LINE:
                    str = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                case NAVER:
                    str = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                case WHATS:
                    str = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
                case TWITTER:
                    str = XhString.decrypt(new byte[]{}, new byte[]{});
                    break;
            }
            if (!TextUtils.isEmpty(str)) {
                errorMsgStr = LanguageHelper.getInstance().getString(str);
            }
            xhInfoDialog.getContentTv().setText(errorMsgStr);
            xhInfoDialog.getCancelBtn().setOnClickListener(view -> {
                xhInfoDialog.dismiss();
            });
            xhInfoDialog.getSureBtn().setOnClickListener(view -> {
                // The request runs asynchronously, and both dialogs are dismissed right away below
                // without waiting for the response. processData handles only a successful response
                // here.
                XhRetrofitHelper.getInstance().service().unBindSns(snsType.getTypeCode(), xhLoginInfo.getUserId(), xhLoginInfo.getToken())
                        .enqueue(new XhResponseBaseCallBack<Void>() {
                            @Override
                            protected void processData(Void data) {
                                XhLogger.d(snsType.getDesc() + XhString.decrypt(new byte[]{}, new byte[]{}));
                                ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                                // The code is boxed so that List.remove(Object) is chosen over
                                // remove(int index). With a code of 2, the value 2 is removed, not
                                // the element at position 2. Taking it out of the login's snsList
                                // makes the next refresh show the platform as unbound.
                                Integer snsCode = snsType.getTypeCode();
                                List<Integer> snsList = xhLoginInfo.getSnsList();
                                if (snsList != null) {
                                    snsList.remove(snsCode);
                                }
                            }
                        });
                xhInfoDialog.dismiss();
                dismiss();
            });
            xhInfoDialog.show();
        });
    }


    /**
     * Builds the whole panel. It can run again on a live dialog, and each run sets the listeners
     * anew.
     */
    public void refresh(Activity activity, XhLoginInfo xhLoginInfo) {
        TextView joinGame = (TextView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        String email = xhLoginInfo.getEmail();
        String account = "";
        // TextUtils.isEmpty is true for both null and "". Without an email, the plain account name
        // is shown and the label above it uses a different translation key than the email case.
        if (TextUtils.isEmpty(email)) {
            account = xhLoginInfo.getAccount();
            translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        } else {
            account = email;
            translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        }
        joinGame.setText(account);
        // 设置在底部显示
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            int resId = ResourcesUtil.getStyleId(mActivity, XhString.decrypt(new byte[]{}, new byte[]{}));
            window.setWindowAnimations(resId);
            // In landscape the dialog is 70% of the display width. For example, a width of 2400 px
            // gives 1680 px, and the int cast drops any fraction.
            if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                // 横屏
                DisplayMetrics metrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = (int) (metrics.widthPixels * 0.7);     // 宽度设置为屏幕宽度的70%
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                // In portrait the dialog spans the full width, and in both orientations it is only
                // as tall as its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        // These are the platform codes the game allows. Every initBindStatus call below checks its
        // platform against this same list.
        List<Integer> xhSnsList = XhDataCacheHelper.getInstance().getXhGameInfo().getSnsList();
        View emailLL = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // The email is read from the cache when the button is clicked, so a change to the cached
        // login after refresh is seen here. With no email, this panel closes and the bind dialog
        // opens. Otherwise the password dialog opens on top and this panel stays open.
        emailLL.setOnClickListener(v -> {
            String email1 = XhDataCacheHelper.getInstance().getXhLoginInfo().getEmail();
            if (TextUtils.isEmpty(email1)) {
                XHEmailBindDialog bindDialog = new XHEmailBindDialog(mActivity);
                bindDialog.setOnDismissListener(dialog -> {
                    if (!TextUtils.isEmpty(email1)) {
                        joinGame.setText(email1);
                        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                    }
                });
                bindDialog.show();
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_EMAIL);
                dismiss();
            } else {
                XhChangePasswordDialog dialog = new XhChangePasswordDialog(activity, email, false);
                dialog.show();
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_PASSWORD_MOD);
            }
        });

        // This list must be non-null, because initBindStatus calls contains on it for every
        // platform.
        List<Integer> loginSnsList = xhLoginInfo.getSnsList();
        // Every bind handler follows the same order: close this panel, start the platform's bind
        // flow on the activity, then report UI_BIND_OTHER with a one-entry map naming the
        // platform.
        initBindStatus(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.GOOGLE, xhSnsList, loginSnsList, v -> {
            dismiss();
            XhGoogleHelper.getInstance().bind(activity);
            // The double-brace initializer creates an anonymous HashMap subclass holding a single
            // entry.
            HashMap<String, String> map = new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.GOOGLE.getDesc());
            }};
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, map);
        });

        initBindStatus(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.FACE_BOOK, xhSnsList, loginSnsList, v -> {
            dismiss();
            XhFacebookHelper.getInstance().bind(activity);
            HashMap<String, String> map = new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.FACE_BOOK.getDesc());
            }};
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, map);
        });
        initBindStatus(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.TWITTER, xhSnsList, loginSnsList, v -> {
            dismiss();
            XhTwitterHelper.getInstance().bind(activity);
            HashMap<String, String> map = new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.TWITTER.getDesc());
            }};
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, map);
        });

        initBindStatus(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.LINE, xhSnsList, loginSnsList, v -> {
            dismiss();
            XhLineHelper.getInstance().bind(activity);
            HashMap<String, String> map = new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.LINE.getDesc());
            }};
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, map);
        });
        initBindStatus(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.NAVER, xhSnsList, loginSnsList, v -> {
            dismiss();
            XhNaverHelper.getInstance().bind(activity);
            HashMap<String, String> map = new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.NAVER.getDesc());
            }};
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, map);
        });
        initBindStatus(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.WHATS, xhSnsList, loginSnsList, v -> {
            dismiss();
            XhWhatsHelper.getInstance().bind(activity);
            HashMap<String, String> map = new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), SnsType.WHATS.getDesc());
            }};
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_OTHER, map);
        });

        //注销
        View logout = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // Account deletion also closes this panel first, and the deletion dialog is built on the
        // activity rather than on this dialog.
        logout.setOnClickListener(v -> {
            XhLogger.invoke();
            dismiss();
            XhDeleteAccountDialog deleteAccountDialog = new XhDeleteAccountDialog(activity);
            deleteAccountDialog.show();
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_ACCOUNT_CANCEL);
        });
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // translateTextFromIdName returns the view it translated, which lets the cancel label
        // double as the clickable button.
        View cancel = translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        cancel.setOnClickListener(v -> {
            XhLogger.invoke();
            // The panel is dismissed before event 13 is published, so it is already closing when
            // subscribers react.
            dismiss();
            SDKEventPublisher.getInstance().publish(13);
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_LOGOUT);
        });
        // With both settings on, the back key and a touch outside the panel also close it, without
        // publishing any event.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The panel view is reported every time refresh runs, which includes the call from the
        // constructor.
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_USER_CENTER);
    }
}
