/*
 * Feeds XhResponseBaseCallBack real Retrofit responses from a local HTTP server that echoes back
 * whatever JSON the test puts in the query. It then records which hook each answer code reaches.
 * The answer helper executes the call synchronously and passes the result straight to onResponse,
 * so processData and onFail run on the test thread. Work posted to the main looper is drained
 * before toasts are checked.
 */
package xh.sdk.base.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;

/** What the SDK does with each answer code of its server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XhResponseBaseCallBackTest {
    interface Api {
        @GET("answer")
        Call<XhResponseBase<String>> answer(@Query("body") String body);
    }

    private HttpServer server;
    private Api api;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Port 0 lets the OS pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/answer", exchange -> {
            // The body is the raw query value after "body=". Retrofit encodes the JSON into the
            // query and getQuery decodes it, so the server returns the test's JSON exactly as
            // given.
            byte[] body = exchange.getRequestURI().getQuery().substring("body=".length()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the socket between tests.
        server.stop(0);
    }

    private void answer(String json) throws Exception {
        Call<XhResponseBase<String>> call = api.answer(json);
        // Calling super in onFail keeps the base class's own failure handling, such as the toast
        // checked later.
        new XhResponseBaseCallBack<String>() {
            @Override
            protected void processData(String data) {
                seen.add("data " + data);
            }

            @Override
            protected void onFail(XhResponseBase<String> response) {
                super.onFail(response);
                seen.add("fail");
            }
        }.onResponse(call, call.execute());
    }

    @Test
    public void successHandsOnTheDataAndOtherCodesFail() throws Exception {
        answer("{\"code\":0,\"data\":\"ok\"}");
        answer("{\"code\":1000,\"message\":\"too often\"}");
        answer("{\"code\":41048,\"message\":\"role exists\"}");
        answer("{\"code\":7,\"message\":\"bad\"}");
        // Drains the main looper so work posted there, such as the toast, has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Code 0 hands "ok" to processData and code 7 fails, while codes 1000 and 41048 reach
        // neither hook. Code 7's message is also the latest toast.
        assertEquals(List.of("data ok", "fail"), seen);
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void banPassesNullDataThenPublishesTheBanMessage() throws Exception {
        // No call hands this receiver to the publisher, yet it hears event 5, so creating it is
        // enough to subscribe.
        SDKEventReceiver receiver = new SDKEventReceiver() {
            @Subscribe(event = 5)
            public void onBan(String msg) {
                seen.add("ban " + msg);
            }
        };
        answer("{\"code\":41031,\"message\":\"banned\"}");
        // Code 41031 calls processData with null and then publishes the message as event 5, both
        // before this line, with no looper drained.
        assertEquals(List.of("data null", "ban banned"), seen);
        // Keeps the receiver strongly reachable until here, because the publisher holds receivers
        // weakly and a GC could otherwise drop it mid-test.
        java.lang.ref.Reference.reachabilityFence(receiver);
    }
}
