/*
 * Small helpers: one logs a successful init, the other checks an order before it goes to the
 * store.
 */
package xh.sdk.tool;

import android.app.Activity;
import android.text.TextUtils;

import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.XhLogger;

public class XhUtils {

    public static void initSuccess() {
        XhLogger.d("xh sdk init success");
    }

    /**
     * An order can go to the store only when it names the product to buy.
     */
    public static boolean hasSku(Activity activity, XhOrderInfo orderInfo) {
        // A null order, or a goods id that is null or empty, logs an error and gives false.
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getGoodsId())) {
            XhLogger.e("order without goods id");
            return false;
        }
        return true;
    }
}
