/*
 * Checks the wire format of an SDK request. An app key is set on the session, and a Params naming
 * the path "sdk/init" and one key is turned by RetrofitHelper.postSync into an OkHttp request. The
 * test then rebuilds that request's signature itself. The body is a form with a single field
 * "data". Its value is Base64 of a UTF-8 JSON object holding the caller's keys, the added key "pf"
 * and the signature "sn".
 */
package com.weldeno.http;

import android.app.Activity;
import android.util.Base64;

import com.rallero.api.RetrofitHelper;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.CryptionUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSigningTest {

    @Test
    public void sdkInitIsSentAsBase64JsonSignedWithTheAppKey() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkSession.isContextNull(activity);
        SdkSession.getInstance().setAppKey("test-key");
        Params params = new Params();
        params.setPassportUrl("sdk/init");
        params.setKV("gv", "7");

        Request request = RetrofitHelper.getInstance().postSync(params).request();

        // The path is appended to the SDK's base address; only the built request is inspected
        // here.
        assertEquals("http://127.0.0.1:18480/sdk/init", request.url().toString());
        FormBody body = (FormBody) request.body();
        assertEquals("data", body.name(0));
        JSONObject json = new JSONObject(new String(Base64.decode(body.value(0), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("7", json.getString("gv"));
        assertEquals("1", json.getString("pf"));
        // The signature covers every JSON key except "sn" itself, sorted by name and joined as
        // key=value pairs with "&". With only gv and pf this would read "gv=7&pf=1", and
        // "gv=7&pf=1test-key" would be hashed.
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("sn")) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append("=").append(json.getString(key));
        }
        // The MD5 hex is upper-cased with a fixed locale so the expected value does not depend on
        // the default locale.
        assertEquals(CryptionUtil.encodeMd5(signed + "test-key").toUpperCase(Locale.ENGLISH), json.getString("sn"));
    }
}
