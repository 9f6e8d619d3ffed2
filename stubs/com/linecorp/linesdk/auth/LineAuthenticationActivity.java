// Stand-in for the LINE SDK's login screen com.linecorp.linesdk.auth.LineAuthenticationActivity.
// The LINE app is not here: it ends at once as LINE does when the user backs out (CANCEL).
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent()
                .putExtra(LineLoginApi.EXTRA_RESPONSE_CODE, "CANCEL")
                .putExtra(LineLoginApi.EXTRA_ERROR, "user backed out"));
        finish();
    }
}
