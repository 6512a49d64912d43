package com.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.Aldatro.AldatroActivity;
import com.Aldatro.R;
import com.ralmevio.AgreementActivity;
import com.seldatra.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    @Test
    public void unitysCallFromItsThreadPostsTheTaskAndTheUrlOpensOnTheMainThread() throws Exception {
        Activity game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        Thread unity = new Thread(() -> GameBridge.getInstance().openUrl("https://example.com/event"));
        unity.start();
        unity.join(5000);
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/event", started.getDataString());
    }

    @Test
    public void aTaskRunOnTheMainThreadDoesTheWorkAtOnce() {
        Robolectric.buildActivity(AldatroActivity.class).setup();
        new ToastTask("saved").run();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketPagesOpenInTheGivenStoreAndAnEmptyUrlOpensNothing() {
        Activity game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        new MarketOpenTask("", "com.example.store").run();
        assertNull(shadowOf(game).getNextStartedActivity());
        new OpenMarketTask("com.example.game").run();
        assertEquals("market://details?id=com.example.game", shadowOf(game).getNextStartedActivity().getDataString());
        new MarketOpenTask("market://details?id=com.example.game", "com.example.store").run();
        assertEquals("com.example.store", shadowOf(game).getNextStartedActivity().getPackage());
    }

    @Test
    public void theGamesInnerPageOpensInTheWebScreenAndItsAgreementInTheAgreementScreen() {
        Activity game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        new OpenInnerUrlTask("http://127.0.0.1:1/news.html").run();
        Intent page = shadowOf(game).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1:1/news.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        new PrivacyPolicyTask().run();
        assertEquals(AgreementActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
