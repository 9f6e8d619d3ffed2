/*
 * Exercises SDKEventPublisher.getInstance().publish with receivers that join the bus just by being
 * created. Delivery is synchronous, and a method is called only when its @Subscribe number matches
 * and its parameter types fit the published arguments. A receiver that throws does not stop the
 * rest. A receiver that nothing else references gets collected and is no longer called.
 */
package xh.sdk.common.base.even;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.constanst.XhConstants;

/**
 * The SDK's event bus: which receiver methods an event reaches, and how receivers are held. The
 * events are numbers no SDK receiver takes, so receivers left by other tests in this JVM stay out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SDKEventPublisherTest {
    /**
     * JUnit creates a fresh instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void eventReachesMethodsWithItsNumberAndParameters() {
        SDKEventReceiver receiver = new SDKEventReceiver() {
            @Subscribe(event = 900)
            public void onOrder(XhOrderInfo order) {
                calls.add("order");
            }

            @Subscribe(event = 900)
            public void onOrderForPay(XhOrderInfo order, XhPayInfo payInfo) {
                calls.add("order+pay");
            }

            @Subscribe(event = 902)
            public void onReward(XhConstants.XhAdPlatform platform, int amount) {
                calls.add("reward " + platform + " " + amount);
            }
        };
        SDKEventPublisher publisher = SDKEventPublisher.getInstance();
        // One XhOrderInfo reaches onOrder only, because onOrderForPay needs two arguments.
        publisher.publish(900, new XhOrderInfo());
        // With both order and pay info, only onOrderForPay fits.
        publisher.publish(900, new XhOrderInfo(), new XhPayInfo());
        // A String fits neither 900 method, so nothing is called.
        publisher.publish(900, "not an order");
        publisher.publish(901, new XhOrderInfo());
        // The int 5 arrives boxed and still matches the int parameter.
        publisher.publish(902, XhConstants.XhAdPlatform.MAX, 5);
        assertEquals(List.of("order", "order+pay", "reward MAX 5"), calls);
        // Keeps the receiver alive to this point, since a weakly held subscriber could otherwise
        // be collected mid-test.
        Reference.reachabilityFence(receiver);
    }

    @Test
    public void receiverThatThrowsDoesNotStopTheOthers() {
        SDKEventReceiver failing = new SDKEventReceiver() {
            @Subscribe(event = 903)
            public void onExit() {
                throw new IllegalStateException("boom");
            }
        };
        SDKEventReceiver working = new SDKEventReceiver() {
            @Subscribe(event = 903)
            public void onExit() {
                calls.add("exit");
            }
        };
        // Both receivers take event 903. Whatever order they run in, the exception does not reach
        // this caller and the working receiver still records its call.
        SDKEventPublisher.getInstance().publish(903);
        assertEquals(List.of("exit"), calls);
        Reference.reachabilityFence(failing);
        Reference.reachabilityFence(working);
    }

    @Test
    public void publisherHoldsReceiversWeakly() throws Exception {
        // Only the WeakReference points at this receiver, so it can be collected.
        WeakReference<SDKEventReceiver> ref = new WeakReference<>(new SDKEventReceiver() {
            @Subscribe(event = 904)
            public void onLogout() {
                calls.add("logout");
            }
        });
        // System.gc is only a request, so it is repeated up to 50 times, 10 ms apart, until the
        // reference clears.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
        // After collection the event reaches no one, and publishing does not fail.
        SDKEventPublisher.getInstance().publish(904);
        assertEquals(List.of(), calls);
    }
}
