/*
 * Builds an order from JSON with Gson and calls pay, ignoring whatever pay throws afterwards. Only
 * what the event 9 receiver heard is asserted.
 */
package xh.sdk.third.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;

/** The SDK's own pay announces its start (event 9, as XhSdk's start-pay report hears it) with the activity and the order's goods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XhCommonPayHelperTest {
    @Test
    public void payPublishesItsStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> heard = new ArrayList<>();
        SDKEventReceiver receiver = new SDKEventReceiver() {
            @Subscribe(event = 9)
            public void onPayStart(Activity payActivity, String goodsId) {
                heard.add(payActivity);
                heard.add(goodsId);
            }
        };
        // The goods_id value, goods-60, is what the receiver must hear as the second argument.
        XhOrderInfo order = new Gson().fromJson("{\"order_id\":\"xh-1\",\"goods_id\":\"goods-60\"}", XhOrderInfo.class);
        // Pay may throw after publishing. Runtime errors and linkage errors, such as a failed
        // class initialization, are swallowed so the assert below still runs.
        try {
            XhCommonPayHelper.getInstance().pay(activity, order);
        } catch (RuntimeException | LinkageError e) {
            // Google Play's part then stops at a hidden string
        }
        assertEquals(Arrays.asList(activity, "goods-60"), heard);
        // Refers to the receiver after pay, keeping it reachable through the publish.
        assertNotNull(receiver);
    }
}
