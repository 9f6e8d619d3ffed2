/*
 * Lets the pay helper drive a store through four calls without knowing which store it is, with the
 * store's platform name available on request.
 */
package xh.sdk.third.pay;

import android.app.Activity;

import xh.sdk.bean.response.XhOrderInfo;

/**
 * A store's pay flow.
 */
interface ICommonPay {
    void init(Activity activity);

    void pay(Activity activity, XhOrderInfo xhOrderInfo);

    /**
     * Finishes purchases the store holds that were not yet confirmed.
     */
    void queryHistory(Activity activity);

    String getPayPlatform();
}
