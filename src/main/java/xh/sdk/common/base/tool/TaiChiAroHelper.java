/*
 * Both ad networks' revenue callbacks funnel into one synchronized accumulator that reads the
 * running total from preferences, adds the new amount and writes it back. The Application in
 * AppGlobals must be set before the first event is logged.
 */
package xh.sdk.common.base.tool;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import xh.sdk.base.tool.SpHelper;
import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhLogger;

/**
 * Ad revenue for Firebase's value bidding: paid ad revenue (USD) adds up, also across app starts,
 * and each time the sum reaches one cent it is logged as one event and starts again from zero.
 */
public class TaiChiAroHelper {
    private static final String KEY_TOTAL_REVENUE = "taichi_total_ad_revenue";
    private static final String EVENT_TOTAL_REVENUE = "Total_Ads_Revenue_001";
    private static final double REVENUE_THRESHOLD = 0.01;

    private TaiChiAroHelper() {
    }

    public static TaiChiAroHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void maxOnAdRevenuePaid(MaxAd maxAd) {
        onAdRevenuePaid(maxAd.getRevenue());
    }

    public void admobOnAdRevenuePaid(AdValue adValue) {
        // AdMob reports micros, so 2500 micros becomes 0.0025 before it joins the total.
        onAdRevenuePaid(adValue.getValueMicros() / 1000000D);
    }

    /**
     * Synchronized because the read, add and write of the saved total would lose an amount if two
     * callbacks overlapped.
     */
    private synchronized void onAdRevenuePaid(double revenue) {
        String saved = SpHelper.getInstance().getStringValue(KEY_TOTAL_REVENUE);
        // Example: saved 0.007 plus 0.005 gives 0.012, which reaches the threshold, is logged as
        // 0.012 and saves 0.0; saved 0.004 plus 0.003 just saves 0.007.
        double total = (saved.isEmpty() ? 0 : Double.parseDouble(saved)) + revenue;
        if (total >= REVENUE_THRESHOLD) {
            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.VALUE, total);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            FirebaseAnalytics.getInstance(AppGlobals.getApplication()).logEvent(EVENT_TOTAL_REVENUE, params);
            XhLogger.d(EVENT_TOTAL_REVENUE + " " + total);
            total = 0;
        }
        SpHelper.getInstance().putStringValue(KEY_TOTAL_REVENUE, String.valueOf(total));
    }

    private static class InnerHolder {
        private static final TaiChiAroHelper sInstance = new TaiChiAroHelper();
    }
}
