/*
 * Sends every event to three reporters in a fixed order: AppsFlyer, then Facebook, then Firebase.
 * init passes the activity to each of them. An event arrives either as an EventName, which is
 * turned into its lowercase name, or as a map that carries the name under EVENT_NAME. Both paths
 * end in the private report method, which passes the same name and data map to all three
 * reporters.
 */
package xh.sdk.base.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import xh.sdk.common.base.XhLogger;

/**
 * Sends the SDK's report events to AppsFlyer, Facebook and Firebase.
 */
public class ReportHelper {
    /**
     * Key of the event name in a report map.
     */
    public static final String EVENT_NAME = "event_name";

    public enum EventName {
        INSTALLS, SDK_ACT, GOT_ADREWARDS, COMPLETED_AD, CHECKOUT, CANCELED_PURCHASE, PURCHASE;

        public String getName() {
            // Locale.ROOT keeps the lowercasing independent of the device locale, e.g.
            // CANCELED_PURCHASE always becomes canceled_purchase, even under a Turkish locale.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final AppsflyerReport mAppsflyerReport = new AppsflyerReport();
    private final FacebookReport mFacebookReport = new FacebookReport();
    private final FirebaseReport mFirebaseReport = new FirebaseReport();

    private ReportHelper() {
    }

    public static ReportHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();
        mAppsflyerReport.init(activity);
        mFacebookReport.init(activity);
        mFirebaseReport.init(activity);
    }

    /**
     * Would start Adjust with the game's event tokens; AdjustReport is left out of the build (the
     * served Adjust lacks a call it makes), so the tokens are only logged.
     */
    public void initAdjust(Activity activity, Map<String, String> adjustEventList) {
        XhLogger.d("adjust events (Adjust report not built): " + adjustEventList);
    }

    public void report(Context context, EventName eventName) {
        // A new empty map is passed, so reporters never receive null data from this path.
        report(context, eventName.getName(), new HashMap<>());
    }

    /**
     * Reports the event named under {@link #EVENT_NAME}, with the other entries as its data.
     */
    public void report(Context context, Map<String, Object> params) {
        // The map is copied, so removing the name below leaves the caller's map untouched.
        Map<String, Object> data = new HashMap<>(params);
        // A map without the key gives the event name "null", because String.valueOf of a null
        // object returns that text.
        String event = String.valueOf(data.remove(EVENT_NAME));
        report(context, event, data);
    }

    private void report(Context context, String event, Map<String, Object> data) {
        mAppsflyerReport.report(context, event, data);
        mFacebookReport.report(context, event, data);
        mFirebaseReport.report(context, event, data);
    }

    private static class InnerHolder {
        private static final ReportHelper sInstance = new ReportHelper();
    }
}
