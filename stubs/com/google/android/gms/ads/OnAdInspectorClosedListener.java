// Stand-in for the Google Mobile Ads API's com.google.android.gms.ads.OnAdInspectorClosedListener.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdError error);
}
