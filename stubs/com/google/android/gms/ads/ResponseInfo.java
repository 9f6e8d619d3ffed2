// Stand-in for the Google Mobile Ads API's com.google.android.gms.ads.ResponseInfo: which adapter served an ad.
package com.google.android.gms.ads;

public interface ResponseInfo {
    String getMediationAdapterClassName();
}
