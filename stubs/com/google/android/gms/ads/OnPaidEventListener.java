// Stand-in for the Google Mobile Ads API's com.google.android.gms.ads.OnPaidEventListener.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
