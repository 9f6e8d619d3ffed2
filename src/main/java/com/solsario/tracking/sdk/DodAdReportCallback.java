/*
 * Receives the raw reply text of an ad report request, which the receiver parses.
 */
package com.solsario.tracking.sdk;

/**
 * Receives the ad-report-odds reply: JSON {code, data (report or not), message, amount}.
 */
public interface DodAdReportCallback {
    void onReportSuccess(String result);
}
