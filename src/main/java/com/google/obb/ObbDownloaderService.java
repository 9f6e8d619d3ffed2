package com.google.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the game's main expansion (OBB) file; started by ObbMgr.StartDownLoadObb.
 */
public class ObbDownloaderService extends DownloaderService {
    // The app's licensing key (X.509 SubjectPublicKeyInfo, Base64).
    private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu5YH/xUWwkIbzXDFi36i8Jux8Z0oRdEIaEuHBA96M2mp17y8bKllf1RlywLOHQ+8WyjxFNlLURBaydVOPYNi3Hk3H8saxiRENs9WMhnE2E6whbeZO+sdCG7XkH5swliDhrslXQk1SgB2NSqHqa/zkFdr3W+rwSkaWXq7bRQDs8wf8ufwiZCr76z8G6LlF0Z2cdZN6n9WZvfG2zR7/aS6XoeM//hve44FRhVyzysoyfYBkkwmnO0eW6Ux8eDFFd6/ly+UMRVVWIYCVO0N12bQiLFGEPAMqicZMwdlQICj3j9VCO/T647iN5wrhs5oXspVEf0fJwkwFwYT+QRAZbhd2QIDAQAB";

    private static final byte[] SALT = new byte[]{-18, 29, 102, -12, -18, 104, -15, 56, 40, 21,
            -25, -118, -119, 83, -6, 40, 117, 0, 71, 89};

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return ObbAlarmReceiver.class.getName();
    }
}
