/*
 * Checks XhRetryInterceptor inside an OkHttp client against a local server. The server answers 500
 * for a given number of hits and 200 after that, counting every request. The helper returns the
 * final status code, and the hit counter shows how many tries were made.
 */
package xh.sdk.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A failed answer is asked again, up to the retry limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XhRetryInterceptorTest {

    private int statusAfterRetries(int failures, int maxRetries, AtomicInteger hits) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With failures set to 2, the hits get 500, 500 and then 200.
            int status = hits.incrementAndGet() <= failures ? 500 : 200;
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new XhRetryInterceptor(maxRetries, 0)).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                return response.code();
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void retriesUntilSuccessOrTheLimit() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Two failures with two retries allowed: the first try plus two retries makes three hits,
        // and the third one succeeds.
        assertEquals(200, statusAfterRetries(2, 2, hits));
        assertEquals(3, hits.get());

        // Reset so the second run counts from zero.
        hits.set(0);
        // Five failures outlast the limit. All three hits get 500, and that last 500 is returned
        // as the response rather than thrown.
        assertEquals(500, statusAfterRetries(5, 2, hits));
        assertEquals(3, hits.get());
    }
}
