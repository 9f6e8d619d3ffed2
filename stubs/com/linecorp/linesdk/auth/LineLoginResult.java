// Stand-in for the LINE SDK's com.linecorp.linesdk.auth.LineLoginResult: how a LINE login ended.
// No login succeeds here, so it carries no token and no profile.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineApiError errorData) {
        this.responseCode = responseCode;
        this.errorData = errorData;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineIdToken getLineIdToken() {
        return null;
    }

    public LineProfile getLineProfile() {
        return null;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
