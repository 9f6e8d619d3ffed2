/*
 * Forwards init, pay and platform queries to one Google Play implementation created with the
 * singleton, and turns a finished purchase record into a report event.
 */
package xh.sdk.third.pay;

import android.app.Activity;
import android.content.Context;

import xh.sdk.base.report.ReportHelper;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;

/**
 * The SDK's own pay, through Google Play.
 */
public class XhCommonPayHelper {
    private final ICommonPay mPay = new XhGooglePay();

    private XhCommonPayHelper() {
    }

    public static XhCommonPayHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        mPay.init(activity);
    }

    public void pay(Activity activity, XhOrderInfo xhOrderInfo) {
        // Event 9 goes out synchronously with the activity and goods id before the store flow
        // starts, so Subscribe methods for 9 taking (Activity, String) run first.
        SDKEventPublisher.getInstance().publish(9, activity, xhOrderInfo.getGoodsId());
        mPay.pay(activity, xhOrderInfo);
    }

    public String getPayPlatform() {
        return mPay.getPayPlatform();
    }

    /**
     * Reports a finished purchase (record type 5) to the report platforms.
     */
    public void reportRecord(Context context, int type) {
        XhLogger.d("pay record " + type);
        // Other record types are only logged.
        if (type == 5) {
            ReportHelper.getInstance().report(context, ReportHelper.EventName.PURCHASE);
        }
    }

    private static class InnerHolder {
        private static final XhCommonPayHelper sInstance = new XhCommonPayHelper();
    }
}
