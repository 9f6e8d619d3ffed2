/*
 * Covers the SDK's paid and side features with a signed-in session written directly by
 * SdkTestSupport.signIn instead of a real login. The features are store pay without a store, web
 * pay and its pay page, the pay dialog's web choice, gifts for review, share and browser,
 * translation, event reporting and the Facebook share. sdkType rewrites the SDK_TYPE meta-data of
 * the installed package, which picks the pay path. Callbacks append short strings to results, and
 * the private await(count) pumps the main looper until that many have arrived, then asserts the
 * exact count.
 */
package com.rallero.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.PayRoutes;
import com.weldeno.http.HttpConsts;
import com.weldeno.listener.OnCommentListener;
import com.weldeno.listener.OnGoogleTranslateListener;
import com.weldeno.listener.OnOpenBrowserListener;
import com.weldeno.listener.OnZaloShareListener;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.moduel.login.TipsDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.moduel.google.MuuPayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * setUp gives every test a new activity and a new server account, and JUnit builds a new instance
 * per test, so results always starts empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RalleRoPayTest {

    private Activity activity;
    private Account account;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // signIn also starts the server and sets app id 10001, which the recharge URL's game_id is
        // checked against below.
        account = SdkTestSupport.signIn(activity);
        // onlinePay ignores a second call within 500 ms
        Thread.sleep(600);
    }

    /**
     * Edits the package's meta-data in place through Robolectric's package manager shadow, so
     * SDK_TYPE reads that follow see the new value.
     */
    private void sdkType(String type) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("SDK_TYPE", type);
    }

    /**
     * success records the order id and failed only the code, so the assertions compare strings
     * such as failed -1.
     */
    private PayCallBack payCallBack() {
        return new PayCallBack() {
            @Override
            public void success(String orderId) {
                results.add("paid " + orderId);
            }

            @Override
            public void failed(int code, String msg) {
                results.add("failed " + code);
            }
        };
    }

    @Test
    public void payEndsUnpaidWithoutStore() {
        sdkType("1");
        // The idle lets the billing client's setup callbacks run before pay is called.
        GoogleProductMgr.getInstance().InitBillingClient(activity);
        shadowOf(Looper.getMainLooper()).idle();
        RalleRo.onlinePay(activity, "G-1", "gem_100", 4.99f, "goods_1", "extra", "Gems", payCallBack());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one failure with code -1, and the server holds no order for this account.
        assertEquals(Arrays.asList("failed -1"), results);
        assertTrue(PayRoutes.ORDERS.values().stream().noneMatch(o -> o.uid.equals(account.uid)));
    }

    @Test
    public void webPayOpensThePayPageWithTheSignedOrder() throws Exception {
        sdkType("3");
        RalleRo.onlinePay(activity, "G-2", "gem_100", 4.99f, "goods_1", "extra", "Gems", payCallBack());
        // With SDK_TYPE 3, pay starts an activity that carries pay_url.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getStringExtra("pay_url");
        String prefix = HttpConsts.HOST_RECHARGE + "purchase/index?data=";
        assertTrue(url, url.startsWith(prefix));
        // The data parameter is Base64 without line wraps of a UTF-8 JSON order. Its fields repeat
        // the order number and product passed to onlinePay, the signed-in uid, and the SDK_TYPE as
        // packageId.
        JSONObject data = new JSONObject(new String(Base64.decode(url.substring(prefix.length()), Base64.NO_WRAP), "UTF-8"));
        assertEquals("G-2", data.getString("orderNo"));
        assertEquals("gem_100", data.getString("productId"));
        assertEquals(account.uid, data.getString("userId"));
        assertEquals("3", data.getString("packageId"));
        // The same intent builds the pay page, which must load exactly that URL.
        MuuPayActivity page = Robolectric.buildActivity(MuuPayActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.muu_pay_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page closes itself through the muuAndroid interface
        Object js = shadowOf(web).getJavascriptInterface("muuAndroid");
        // Called by reflection because the interface object's class is not referenced here;
        // closeActivity must finish the page.
        js.getClass().getMethod("closeActivity").invoke(js);
        assertTrue(page.isFinishing());
    }

    @Test
    public void payDialogWebChoiceOpensTheRechargePage() throws Exception {
        RalleRo.showPayDialog(activity, "G-3", "gem_100", 4.99f, "goods_1", "extra", "Gems", payCallBack());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sleeps 600 ms to clear the SDK's 500 ms fast-click guard after the dialog opened.
        Thread.sleep(600);
        dialog.findViewById(R.id.pay_web_btn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Example with app id 10001: the URL starts with the login/autoLogin path, then
        // game_id=10001, userid set to MuuServer.md5 of the uid, and the token parameter.
        assertTrue(view.getDataString(), view.getDataString().startsWith(HttpConsts.HOST_RECHARGE
                + "login/autoLogin?game_id=10001&userid=" + MuuServer.md5(account.uid) + "&token="));
        // The web choice closes the dialog and reports nothing to the pay callback.
        assertTrue(!dialog.isShowing() && results.isEmpty());
    }

    /** Review, Zalo share and an advert's browser page each earn their gift once; the server answers a repeat with an error. */
    @Test
    public void reviewShareAndBrowserAnswerThroughTheirGift() throws Exception {
        sdkType("1");
        OnCommentListener comment = new OnCommentListener() {
            public void onSuccess() { results.add("review ok"); }
            public void onFailed(int code, String msg) { results.add("review failed " + code); }
        };
        RalleRo.goToComment(activity, 0, comment);
        // await(n) waits for the n-th entry, so the calls run one after another and their order in
        // results is fixed.
        await(1);
        // Same review again: the server has already given this gift, so the listener gets code
        // 2004.
        RalleRo.goToComment(activity, 0, comment);
        await(2);
        RalleRo.openZaloShare(activity, "https://game.example/share", "Join me", new OnZaloShareListener() {
            public void onSuccess() { results.add("zalo ok"); }
            public void onError(String msg) { results.add("zalo error"); }
        });
        await(3);
        RalleRo.openBrowser(activity, "https://game.example/event", 21, new OnOpenBrowserListener() {
            public void onSuccess() { results.add("browser ok"); }
            public void onFailed(int code, String msg) { results.add("browser failed"); }
        });
        await(4);
        assertEquals(Arrays.asList("review ok", "review failed 2004", "zalo ok", "browser ok"), results);
        // The browser gift also opened the link itself as an ACTION_VIEW intent.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/event", view.getDataString());
        // GIFTS holds keys of the form uid|gift, and 21 is the gift number passed to openBrowser.
        assertTrue(PayRoutes.GIFTS.containsAll(Arrays.asList(account.uid + "|14", account.uid + "|9", account.uid + "|21")));
    }

    /** Translation goes to the support host that manifest meta-data RalleRo_Support_Host names (the stand-in answers the text given). */
    @Test
    public void translateAsksTheSupportHost() throws Exception {
        // en is the target language, and success receives the source text and its translation.
        RalleRo.getGoogleTranslate("Xin chào", "en", new OnGoogleTranslateListener() {
            public void success(String text, String translated) { results.add(text + " -> " + translated); }
            public void failed(int code, String msg) { results.add("failed " + code); }
        });
        await(1);
        assertEquals(Arrays.asList("Xin chào -> Xin chào"), results);
    }

    /** A whitelisted tester sees the event names; the Firebase event goes to the server's event log with the role. */
    @Test
    public void customBuryingPointReportsTheEvent() throws Exception {
        // FirebaseMgr is given the application context before any event is reported.
        FirebaseMgr.getInstance().setContext(activity.getApplication());
        // The saved flag muu_sdk_is_white set to 1 is what makes the TipsDialog check below pass.
        SpUtil.putString(activity, "muu_sdk_is_white", "1");
        RalleRo.customBuryingPoint("rlcus1", "level_up");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        // The log is written on another thread, so it is polled for up to about 6 s; if level_up
        // never arrives, the assertion below fails with the log text.
        for (int i = 0; i < 300 && !MuuServer.STATE.logs.toString().contains("level_up"); i++) {
            Thread.sleep(20);
        }
        String log = MuuServer.STATE.logs.toString();
        // The entry must carry the event name under en and signIn's role under cr.
        assertTrue(log, log.contains("\"en\":\"level_up\"") && log.contains("\"cr\":\"role-9\""));
    }

    /** Without the Facebook app the share goes to Facebook's web dialog (the system starts its init provider, as the merged manifest would). */
    @Test
    public void facebookShareOpensFacebooksDialog() {
        // Registers the provider under that authority so the Facebook SDK initialises before the
        // share.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.rallero.api.FacebookInitProvider");
        // Grants INTERNET as an installed app would hold it.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        RalleRo.openFacebookShare(activity, "https://example.com/game", null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", next.getComponent().getClassName());
    }

    /**
     * Unlike SdkTestSupport.await, this waits for a result count for at most 300 steps of 20 ms,
     * about 6 s. It fails showing the results when the count differs, including when more arrived
     * than expected.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(results.toString(), count, results.size());
    }
}
