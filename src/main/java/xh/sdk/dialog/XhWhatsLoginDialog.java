/*
 * Runs a phone-code dialog that either logs a user in or binds the WHATS SNS type to the current
 * account, chosen by the isBind flag. The user picks a dial code from a country list, types a
 * phone number and requests a code, which starts a 60-second countdown on the send button. The
 * user then submits the code to the login or bind endpoint. The country list exists only after
 * setCounter parses JSON into mCountryList, and showCountryDialog depends on it. dismiss stops any
 * running countdown.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.third.XhWhatsHelper;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhWhatsLoginDialog extends XhTermBaseDialog {

    //whats counter
    private List<Country> mCountryList;
    private Country mCountry;
    private EditText mCountryCodeEt;
    /**
     * Time in milliseconds of the last send click that passed the throttle. It starts at 0, so the
     * first click always passes.
     */
    private long mLastDownTime;
    private CountDownTimer countDownTimer;

    /**
     * isBind picks the title, the request type string sent with both calls, and whether submit
     * calls bindSns or loginSns.
     */
    public XhWhatsLoginDialog(final Activity activity, boolean isBind) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        String title = isBind ? LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{},new byte[]{}))
                : XhConstants.SnsType.WHATS.getDesc() + " " + LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{},new byte[]{}));
        setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), title);

        final EditText phoneEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{},new byte[]{}));
        final EditText codeEt = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{},new byte[]{}));
        final Button sendButton = (Button) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{},new byte[]{}));
        final Button submitButton = (Button) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{},new byte[]{}));
        //back
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
            //login dialog
            if (XhDataCacheHelper.getInstance().getXhLoginInfo() == null) {
                new XhLoginDialog(activity);
            }
            dismiss();
        });

        //country counter,点击弹出国家选择Dialog
        EditText countryEt = (EditText) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        mCountryCodeEt = countryEt;
        // The picker opens when the code field gains focus, and the view wired on the next
        // statement opens it on click.
        mCountryCodeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showCountryDialog(activity, countryEt);
            }
        });

        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> showCountryDialog(activity, countryEt));

        //send code
        EditText countryCodeEt = mCountryCodeEt;
        sendButton.setOnClickListener(v -> {
            //velocity detect
            long nowTime = System.currentTimeMillis();
            // Clicks within 2000 ms of the last accepted click are ignored. With an accepted click
            // at 10000, one at 11500 is dropped and the stamp stays at 10000, so one at 12000
            // passes. The stamp is set before the phone check, so a click with an empty phone
            // still starts a new window.
            if (nowTime - mLastDownTime < 2000L) {
                XhLogger.d(XhString.decrypt(new byte[]{},new byte[]{}));
                return;
            }
            mLastDownTime = nowTime;
            String phone = phoneEt.getText().toString();
            String counter = countryCodeEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            String type = XhString.decrypt(new byte[]{},new byte[]{});
            if (isBind) {
                type = XhString.decrypt(new byte[]{},new byte[]{});
            }
            // The dial code is sent as typed and is empty if setCounter never filled the field.
            // The countdown and the report event run only in processData, the success callback.
            XhRetrofitHelper.getInstance().service().phoneCode("", counter, phone, type, XhConstants.SnsType.WHATS.getTypeCode()).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void body) {
                    startCountDownTask(sendButton);
                    AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_WHATS_CODE);
                }
            });
        });

        //submit
        submitButton.setOnClickListener(v -> {
            // Submit has no click throttle, and both fields must be non-empty before any request
            // is made.
            String type = XhString.decrypt(new byte[]{},new byte[]{});
            if (isBind) {
                type = XhString.decrypt(new byte[]{},new byte[]{});
            }

            String phone = phoneEt.getText().toString();
            String code = codeEt.getText().toString();
            String counter = countryCodeEt.getText().toString();

            if (TextUtils.isEmpty(phone)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }

            if (TextUtils.isEmpty(code)) {
                toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
                return;
            }

            if (isBind) {
                // The bind path needs a cached login with user info, because the user id and token
                // come from it.
                XhUserInfo userInfo = XhDataCacheHelper.getInstance().getXhLoginInfo().getUserInfo();
                XhRetrofitHelper.getInstance().service().bindSns(type, XhConstants.SnsType.WHATS.getTypeCode(), userInfo.getUserId(), userInfo.getToken(),
                        phone, code, counter).enqueue(new XhResponseBaseCallBack<Void>() {
                    @Override
                    protected void processData(Void body) {
                        XhLogger.d(XhString.decrypt(new byte[]{},new byte[]{}));
                        ToastUtil.showResStr( XhString.decrypt(new byte[]{},new byte[]{}));
                        // Adding the WHATS code to the cached SNS list lets other code that reads
                        // the cache see the new binding without logging in again.
                        XhDataCacheHelper.getInstance().getXhLoginInfo().getSnsList().add(XhConstants.SnsType.WHATS.getTypeCode());
                        dismiss();
                    }
                });
            } else {
                XhRetrofitHelper.getInstance().service().loginSns(type, XhConstants.SnsType.WHATS.getTypeCode(), phone, code, counter).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                    @Override
                    protected void processData(XhLoginInfo body) {
                        XhLogger.d(XhString.decrypt(new byte[]{},new byte[]{}));
                        // The cache helper takes the login response together with the WHATS
                        // description.
                        XhDataCacheHelper.getInstance().processLoginResponse(activity, body, XhConstants.SnsType.WHATS.getDesc());
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * @describe:解析返回的json,得到国家列表和当前的区号
     **/
    public void setCounter(String jsonData) {
        // Any failure, such as bad JSON, a missing key or an empty country array, is caught here.
        // It clears the XhWhatsHelper cache and leaves the dial-code field as it was.
        try {
            JsonObject jsonObject = CommonUtils.sGson.fromJson(jsonData, JsonObject.class);
            JsonArray counterArray = jsonObject.getAsJsonArray(XhString.decrypt(new byte[]{},new byte[]{}));
            String currentCounter = jsonObject.get(XhString.decrypt(new byte[]{},new byte[]{})).getAsString();

            Type type = new TypeToken<List<Country>>() {
            }.getType();
            // The TypeToken keeps the element type Country, which a plain List.class would lose.
            mCountryList = CommonUtils.sGson.fromJson(counterArray, type);
            mCountry = getDefaultCountry(mCountryList, currentCounter);
            mCountryCodeEt.setText(mCountry.getDialCode());
        } catch (Exception e) {
            XhWhatsHelper.getInstance().clearCache(mActivity);
        }
    }

    /**
     * @describe:获取当前的国家
     **/
    private Country getDefaultCountry(List<Country> mCountryList, String currentCounter) {
        // Matches by exact string equality on the dial code. If nothing matches, the first entry
        // is used. An empty list throws here, and setCounter catches it.
        for (Country country : mCountryList) {
            if (country.getDialCode().equals(currentCounter)) {
                return country;
            }
        }
        return mCountryList.get(0);
    }

    /**
     * 弹出国家选择对话框
     */
    private void showCountryDialog(Activity activity, final EditText countryEt) {
        XhLogger.invoke();
        // With no list loaded, XhWhatsHelper's cache is cleared and it is initialised again,
        // presumably to fetch the data anew. No picker is shown, so the user has to open the
        // picker again later.
        if (mCountryList == null || mCountryList.isEmpty()) {
            XhLogger.e(XhString.decrypt(new byte[]{},new byte[]{}));
            XhWhatsHelper.getInstance().clearCache(activity);
            XhWhatsHelper.getInstance().init(activity);
            return;
        }
        XhCountryPickerDialog dialog = new XhCountryPickerDialog(activity, mCountryList);
        dialog.show();
        // The chosen country is read only when the picker closes. A null means nothing was chosen,
        // and the field keeps its value. setSelection puts the cursor after the dial code.
        dialog.setOnDismissListener(vg -> {
            Country country = dialog.getCountry();
            if (country != null) {
                mCountry = country;
                countryEt.setText(mCountry.getDialCode());
                countryEt.setSelection(mCountry.getDialCode().length());
            }
        });
    }

    /**
     * 启动验证码倒计去的通用方法
     */
    protected void startCountDownTask(final TextView codeBt) {
        // The extra 300 ms makes the first tick, which fires at once, show 60300 / 1000 = 60
        // rather than 59. After that the ticks count down roughly each second, and every tick
        // keeps the button disabled.
        countDownTimer = new CountDownTimer(60300L, 1000L) {
            @Override
            public void onTick(long p1) {
                codeBt.setEnabled(false);
                codeBt.setText(String.format(XhString.decrypt(new byte[]{},new byte[]{}), p1 / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its default text, fetched again from
                // LanguageHelper.
                codeBt.setEnabled(true);
                String defCodeText = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{},new byte[]{}));
                codeBt.setText(defCodeText);
            }
        }.start();
    }

    /**
     * cancel does not call onFinish, so it is called here by hand to re-enable the button and
     * restore its text at once.
     */
    protected void cancelCountDownTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling right after the close means no tick keeps updating the button of a closed
        // dialog.
        super.dismiss();
        cancelCountDownTask();
    }
}
