/*
 * Builds a SendAuth.Resp carrying only a code and packs it into a bundle. It then sends it with
 * the WeChat SDK's MMessageActV2 to this app's package and takes the activity intent that send
 * started. The intent is marked with the token extra, must resolve through an activity alias to
 * WXEntryActivity, and is then used to start that activity. The activity shows a toast describing
 * the response and finishes.
 */
package com.google.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer, sent the way the WeChat app sends it, reaches the entry activity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatAnswerIsShownAndTheActivityFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer is addressed to this app, so the started intent stays inside the app under
        // test.
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // The WeChat app marks its intents so.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // targetActivity is set only for an activity-alias, so this proves the intent reaches
        // WXEntryActivity through an alias.
        assertEquals(WXEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The toast shows error code 0, a null field and type 1 for a response that carries only a
        // code.
        assertEquals("errCode=0, null, type=1", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
