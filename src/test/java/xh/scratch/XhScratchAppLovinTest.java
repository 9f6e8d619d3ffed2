package xh.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XhScratchAppLovinTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; long t0 = System.currentTimeMillis(); System.out.println("XHPROBE t0=" + t0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] inited = {false};
        AppLovinSdkInitializationConfiguration c = AppLovinSdkInitializationConfiguration.builder("rallero-local-applovin-sdk-key", activity).setMediationProvider(AppLovinMediationProvider.MAX).build();
        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
        AppLovinSdk.getInstance(activity).initialize(c, conf -> { inited[0] = true; System.out.println("XHPROBE init done " + conf); });
        for (int i = 0; i < 300 && !inited[0]; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); Thread.sleep(50); }
        System.out.println("XHPROBE inited=" + inited[0] + " t=" + System.currentTimeMillis());
        MaxRewardedAd ad = MaxRewardedAd.getInstance("rl0a1b2c3d4e5f60", activity);
        final String[] res = {null};
        ad.setListener(new MaxRewardedAdListener() {
            public void onUserRewarded(MaxAd a, MaxReward r) {}
            public void onAdLoaded(MaxAd a) { res[0] = "loaded"; }
            public void onAdDisplayed(MaxAd a) {}
            public void onAdHidden(MaxAd a) {}
            public void onAdClicked(MaxAd a) {}
            public void onAdLoadFailed(String u, MaxError e) { res[0] = "failed " + e.getCode() + " " + e.getMessage(); }
            public void onAdDisplayFailed(MaxAd a, MaxError e) {}
        });
        ad.loadAd();
        for (int i = 0; i < 60 && res[0] == null; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); Thread.sleep(50); }
        System.out.println("XHPROBE t=" + System.currentTimeMillis() + " load=" + res[0] + " ready=" + ad.isReady());
    }
}
