/*
 * Drives XhCommon after a real sign-in against the test server. It checks what the game hears back
 * as SDK events 35 to 38, or what lands in the server's log. The login method builds an activity,
 * starts the session in landscape and signs in before every test. Results come back asynchronously
 * and are awaited with SdkTestSupport.await.
 */
package xh.sdk.common;

import static com.rallero.api.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;

import com.rallero.api.SdkTestSupport;
import com.rallero.stub.MuuServer;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.GameInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xh.sdk.XhApplication;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;

/**
 * In the app XhApplication starts, XhCommon hands the game's calls to RalleRo (on the stand-in
 * server) and answers with SDK events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhApplication.class)
public class XhCommonTest {
    private Activity activity;
    private final List<Integer> events = new ArrayList<>();
    /**
     * As a field it lives as long as the test instance, which keeps it reachable for a publisher
     * that holds receivers weakly.
     */
    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 35)
        public void onBrowser11() {
            events.add(35);
        }

        @Subscribe(event = 36)
        public void onBrowser11Failed() {
            events.add(36);
        }

        @Subscribe(event = 37)
        public void onBrowser12() {
            events.add(37);
        }

        @Subscribe(event = 38)
        public void onBrowser12Failed() {
            events.add(38);
        }
    };

    @Before
    public void login() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkSession.init(activity, Configuration.ORIENTATION_LANDSCAPE);
        SdkTestSupport.signIn(activity);
    }

    @Test
    public void browserTypes11And12AnswerWithTheirEvents() throws Exception {
        XhCommon.getInstance().openBrowser(activity, "https://rallero.local/", 11);
        // Each await waits for one more event before the next call, so the list stays in call
        // order.
        await(() -> events.size() == 1);
        // The gift of type 11 is sent once, so a second visit fails.
        XhCommon.getInstance().openBrowser(activity, "https://rallero.local/", 11);
        await(() -> events.size() == 2);
        XhCommon.getInstance().openBrowser(activity, "https://rallero.local/", 12);
        await(() -> events.size() == 3);
        // Type 11 answers 35 and then 36 on the repeat, and type 12 answers 37, so event 38 never
        // appears.
        assertEquals(List.of(35, 36, 37), events);
    }

    @Test
    public void eventTrackGoesToTheGameEventLog() throws Exception {
        GameInfo gameInfo = new GameInfo();
        gameInfo.roleId = "r1";
        SdkSession.getInstance().setGameInfo(gameInfo);
        // The nanoTime suffix makes the id unique, so a log line left by an earlier test in the
        // shared server state cannot satisfy the check.
        String id = "game_launch_sdk_login" + System.nanoTime();
        XhCommon.getInstance().eventTrack(activity, id);
        // Scans the server's shared log lines for any line that contains the id.
        BooleanSupplier logged = () -> MuuServer.STATE.logs.stream().anyMatch(l -> l.contains(id));
        await(logged);
        assertEquals(true, logged.getAsBoolean());
    }
}
