package com.google.unitywebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.unityplayer.MixsUnityPlayerActivity;
import com.rallero.stub.MuuServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the web views over the game, with the app started as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class MixsWebViewTest {
    private MixsUnityPlayerActivity game;

    @Before
    public void start() {
        MuuServer.start();
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(MixsUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void pageTalksToTheGameThroughUnityAndCloses() {
        Intent intent = new Intent(game, MixsWebView.class).putExtra("gameObject", "WebRoot").putExtra("url", "https://page.example/event");
        MixsWebView page = Robolectric.buildActivity(MixsWebView.class, intent).setup().get();
        WebView webView = page.findViewById(page.getResources().getIdentifier("webcontent", "id", page.getPackageName()));
        assertEquals("https://page.example/event", shadowOf(webView).getLastLoadedUrl());
        JsBridgeUtils unity = (JsBridgeUtils) shadowOf(webView).getJavascriptInterface("Unity");
        unity.call("{\"reward\":1}");
        assertEquals("WebRoot|CallFromJS|{\"reward\":1}", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        unity.close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void navigationOverlayOpensOverTheGameAndCloses() {
        WebViewWithButtomNavgation.init(game, "https://page.example/help");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).findViewById(game.getResources().getIdentifier("dodlib_navweb_close_btn", "id", game.getPackageName())).performClick();
        assertEquals(1, content.getChildCount());
    }
}
