/*
 * Exercises the Unity-facing web layer under Robolectric, with the game activity already built. It
 * covers a full-screen page whose JavaScript interface forwards messages to UnityPlayer and
 * finishes the page, and a navigation overlay that is added to the game's content view and removed
 * by its close button. It also covers MixsRequest's GET against a local HTTP server. request
 * blocks the test thread, polling a one-slot array, while the answer is produced on another
 * thread; it then idles the main looper so the progress dialog's dismissal runs.
 */
package com.google.unitywebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.unityplayer.MixsUnityPlayerActivity;
import com.google.utilities.MixsProgressDialog;
import com.google.utilities.MixsRequest;
import com.google.utilities.RequestCallback;
import com.sun.net.httpserver.HttpServer;
import com.rallero.stub.MuuServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The web views over the game, with the app started as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class MixsWebViewTest {
    private MixsUnityPlayerActivity game;

    @Before
    public void start() {
        MuuServer.start();
        // Cleared so that the last-element check in the first test reads only what this test's
        // page sent.
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(MixsUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void pageTalksToTheGameThroughUnityAndCloses() {
        // The gameObject extra names the receiver, and the expected message below starts with it.
        Intent intent = new Intent(game, MixsWebView.class).putExtra("gameObject", "WebRoot").putExtra("url", "https://page.example/event");
        MixsWebView page = Robolectric.buildActivity(MixsWebView.class, intent).setup().get();
        // The view id is resolved by name at runtime, so the layout must keep the id name
        // webcontent.
        WebView webView = page.findViewById(page.getResources().getIdentifier("webcontent", "id", page.getPackageName()));
        assertEquals("https://page.example/event", shadowOf(webView).getLastLoadedUrl());
        JsBridgeUtils unity = (JsBridgeUtils) shadowOf(webView).getJavascriptInterface("Unity");
        // The raw JSON string is forwarded, and the expected record is object, method and payload
        // joined by bars, e.g. WebRoot|CallFromJS|{"reward":1}.
        unity.call("{\"reward\":1}");
        assertEquals("WebRoot|CallFromJS|{\"reward\":1}", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        unity.close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void navigationOverlayOpensOverTheGameAndCloses() {
        WebViewWithButtomNavgation.init(game, "https://page.example/help");
        // init's view work is posted to the main looper, so the looper is idled before the
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Two children: the game's own view at index 0 and the overlay at index 1, which is
        // searched for the close button.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).findViewById(game.getResources().getIdentifier("dodlib_navweb_close_btn", "id", game.getPackageName())).performClick();
        assertEquals(1, content.getChildCount());
    }

    /** MixsRequest's GET reaches the server with its parameters and hands back its JSON answer, the progress dialog shown meanwhile; an error answer is a failure. */
    @Test
    public void requestGetsTheServersAnswerOrFails() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Each reply echoes the raw query string, so the test sees exactly what MixsRequest
            // sent; id 1 comes back as id=1&, trailing ampersand included.
            byte[] out = ("{\"query\":\"" + ex.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            // Only the /error path gets status 500, which the client reports through onFail as -4.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/error") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("id=1&", request(base + "/info", "1"));
            assertEquals("id=2&", request(base + "/info", "2"));
            assertEquals("fail -4", request(base + "/error", "3"));
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private static String request(String url, String id) throws InterruptedException {
        // A one-element array lets the anonymous callback write the result, and null means no
        // answer yet.
        String[] answer = {null};
        MixsRequest.request(url, Collections.singletonList(new Pair<>("id", id)), new RequestCallback() {
            public void onSuccess(JSONObject result) { answer[0] = result.optString("query"); }
            public void onFail(String error) { answer[0] = "fail " + error; }
        });
        // The progress dialog must already be showing right after request returns, before any
        // answer can arrive.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MixsProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // Polls at most 300 times at 20 ms, about 6 s; if no callback ran, null is returned and
        // the caller's assertEquals fails.
        for (int i = 0; i < 300 && answer[0] == null; i++) {
            Thread.sleep(20);
        }
        // Idling runs the posted dismissal, so the check below sees the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        return answer[0];
    }
}
