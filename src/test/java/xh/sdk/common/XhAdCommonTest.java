/*
 * Drives rewarded ads through XhAdCommon.getInstance(), which setUp starts for the MAX platform,
 * and records events 202, 206 and 207 as the game receiver hears them. AppLovin answers from its
 * own threads onto the main looper, so the tests alternate idling that looper with real sleeps
 * until the expected events arrive. tearDown waits for the first load to fail so that no load
 * carries into the next test. The reward test reaches the rewarded ad's listener by reflection and
 * fires it directly.
 */
package xh.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.impl.mediation.ads.MaxRewardedAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.rallero.api.SdkTestSupport;
import com.rallero.stub.AdRoutes;
import com.rallero.stub.MuuServerState.Account;
import com.weldeno.local.SdkSession;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;

/**
 * Rewarded ads as the game drives them: XhAdCommon -> MuuAdSDK on the served AppLovin SDK, which,
 * with no ad network in reach, answers each load with its offline failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XhAdCommonTest {
    /**
     * The ad unit id that the load-failed and display-failed events carry in these tests.
     */
    private static final String UNIT = "rl0a1b2c3d4e5f60";
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private SDKEventReceiver game;
    /**
     * Counted apart from events, which some tests clear, so tearDown can still tell that a load
     * has answered.
     */
    private int loadFailures;

    @Before
    public void setUp() {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Clears any saved session so each test starts logged out. Tests that need a login set a
        // token or sign in themselves.
        SdkSession.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Kept in a field so it stays reachable for the whole test, since the publisher holds
        // receivers weakly.
        game = new SDKEventReceiver() {
            @Subscribe(event = 202)
            public void onUserRewarded(XhConstants.XhAdPlatform platform, int amount) {
                events.add("202 " + platform + " " + amount);
            }

            @Subscribe(event = 206)
            public void onAdLoadFailed(String unit) {
                events.add("206 " + unit);
                loadFailures++;
            }

            @Subscribe(event = 207)
            public void onAdDisplayFailed(String unit) {
                events.add("207 " + unit);
            }
        };
        // This init starts the first load, and its offline failure is the 206 event that the tests
        // wait for.
        XhAdCommon.getInstance().init(activity, XhConstants.XhAdPlatform.MAX, null);
    }

    @Test
    public void initStartsAppLovinWithTheKeyFromResources() throws Exception {
        idleUntilEvents(1);
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        assertTrue(sdk.isInitialized());
        // The key given to AppLovin must equal the string resource from the ad SDK's R class.
        assertEquals(activity.getString(com.lanvarel.muuadsdk.R.string.mg_applovin_key), sdk.getSdkKey());
    }

    @Test
    public void offlineLoadFailureReachesTheGameAndIsRetriedAfterFiveSeconds() throws Exception {
        idleUntilEvents(1);
        // no new load within the five seconds after a failure
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("206 " + UNIT), events);
        // Waiting longer lets the retry run and fail, which adds a second 206 for the same unit.
        idleUntilEvents(2);
        assertEquals(List.of("206 " + UNIT, "206 " + UNIT), events);
    }

    @Test
    public void playBeforeLoginFailsWithNotLoggedIn() {
        // No token is set, so the show fails at once with code -1003, logged under tag XhSdk.
        XhAdCommon.getInstance().showRewardedAd(activity, XhConstants.XhAdPlatform.MAX);
        assertEquals(List.of("207 " + UNIT), events);
        assertTrue(logged("videoShowFailed:-1003:Please login first"));
    }

    @Test
    public void playWithNoAdReadyFailsWithNotReady() throws Exception {
        SdkSession.getInstance().setToken("token");
        idleUntilEvents(1);
        // Drops the load failure so that only the show's own event is checked.
        events.clear();
        XhAdCommon.getInstance().showRewardedAd(activity);
        assertEquals(List.of("207 " + UNIT), events);
        assertTrue(logged("videoShowFailed:-1002:The rewarded ad wasn't ready yet."));
    }

    @Test
    public void rewardIsReportedToTheServerAndReachesTheGame() throws Exception {
        Account viewer = SdkTestSupport.signIn(activity);
        idleUntilEvents(1);
        // MuuAdSDK's own listeners, as it set them on the rewarded ad
        Object impl = field(MaxRewardedAd.getInstance(UNIT, activity), f -> f.getType() == MaxRewardedAdImpl.class);
        MaxRewardedAdListener listener = (MaxRewardedAdListener) field(impl, f -> f.getName().equals("adListener"));
        listener.onUserRewarded(ad(), new MaxReward() {
            public String getLabel() { return "coin"; }
            public int getAmount() { return 5; }
        });
        // The game hears event 202 with the platform and amount before this line, during the
        // listener call.
        assertEquals("202 MAX 5", events.get(events.size() - 1));
        // The server report arrives asynchronously, so this polls for about two seconds (100 tries
        // x 20 ms) for the uid|unit entry.
        for (int i = 0; i < 100 && !AdRoutes.VIDEO_REWARDS.contains(viewer.uid + "|" + UNIT); i++) {
            Thread.sleep(20);
        }
        assertTrue(AdRoutes.VIDEO_REWARDS.contains(viewer.uid + "|" + UNIT));
    }

    private static MaxAd ad() {
        // In this dynamic proxy, getNetworkName answers "AppLovin" and every other method returns
        // null. A method with a primitive return type would therefore throw if it were called.
        return (MaxAd) Proxy.newProxyInstance(MaxAd.class.getClassLoader(), new Class<?>[]{MaxAd.class},
                (p, m, a) -> m.getName().equals("getNetworkName") ? "AppLovin" : null);
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the value of the first
     * declared field that matches the predicate, made accessible first. Returns null if no field
     * matches.
     */
    private static Object field(Object owner, Predicate<Field> which) throws IllegalAccessException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (which.test(f)) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
        return null;
    }

    /** Each init loads once; its answer is awaited so that no load is left in flight for the next test. */
    @After
    public void tearDown() throws InterruptedException {
        // Returns after the idleUntil limit even if no failure arrived, without failing the test.
        idleUntil(() -> loadFailures > 0);
    }

    private void idleUntilEvents(int count) throws InterruptedException {
        idleUntil(() -> events.size() >= count);
    }

    /** AppLovin works on its own threads and answers on the main looper, whose clock keeps pace here. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of 100 ms of looper time plus 100 ms of real sleep, about 30
        // seconds. It returns quietly at the limit, leaving the caller's assert to report the
        // failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static boolean logged(String msg) {
        // Compares whole log messages for equality, not substrings.
        return ShadowLog.getLogsForTag("XhSdk").stream().anyMatch(l -> msg.equals(l.msg));
    }
}
