package com.seldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.styleable.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    // The page's extras are read under hidden keys, which are "" in this build: one extra carries the url.
    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsAndItsRewardComesBackAsResultTwo() {
        WebViewActivity activity = open("http://127.0.0.1:1/page.html");
        WebView webView = activity.findViewById(ViewIds.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1:1/page.html", shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadow.getJavascriptInterface("");
        bridge.giveReward("gems:10");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("gems:10", shadowOf(activity).getResultIntent().getStringExtra(""));
        bridge.jumpTo("level-3");
        assertEquals(3, shadowOf(activity).getResultCode());
        bridge.goback();
        assertTrue(activity.isFinishing());
    }
}
