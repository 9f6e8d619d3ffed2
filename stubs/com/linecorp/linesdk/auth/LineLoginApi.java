// Stand-in for the LINE SDK's com.linecorp.linesdk.auth.LineLoginApi. The LINE app and server are
// not here: the login intent opens LineAuthenticationActivity, which ends as LINE does when the
// user backs out, and the result read from its intent is CANCEL. Nobody is signed in.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginApi {
    static final String EXTRA_RESPONSE_CODE = "response_code";
    static final String EXTRA_ERROR = "error_message";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra("channel_id", channelId)
                .putExtra("scopes", String.valueOf(params.scopes));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_RESPONSE_CODE)) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError("Callback intent is null"));
        }
        return new LineLoginResult(
                LineApiResponseCode.valueOf(intent.getStringExtra(EXTRA_RESPONSE_CODE)),
                new LineApiError(intent.getStringExtra(EXTRA_ERROR)));
    }
}
