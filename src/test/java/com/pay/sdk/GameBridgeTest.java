/*
 * Tests the tasks that GameBridge runs for Unity, each on a started AldatroActivity whose launched
 * intents Robolectric records. A call from another thread is posted and takes effect only when the
 * main looper runs. A task run on the main thread acts at once. Other tasks open URLs, store
 * pages, the web screen, the agreement screen, a tip dialog and more games. Each test reads the
 * outcome from the next started activity, the latest toast or dialog, or the log.
 */
package com.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.webkit.WebView;

import com.Aldatro.AldatroActivity;
import com.Aldatro.R;
import com.ads.pay.PaySdkManager;
import com.galdavik.views.TipDialog;
import com.ralmevio.AgreementActivity;
import com.seldatra.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    @Test
    public void unitysCallFromItsThreadPostsTheTaskAndTheUrlOpensOnTheMainThread() throws Exception {
        Activity game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        // The call is made on its own thread, as Unity's would be. join waits up to five seconds
        // for that thread to finish.
        Thread unity = new Thread(() -> GameBridge.getInstance().openUrl("https://example.com/event"));
        unity.start();
        unity.join(5000);
        // Nothing has started before the main looper runs, which shows that the work was posted
        // rather than done on the calling thread.
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/event", started.getDataString());
    }

    @Test
    public void aTaskRunOnTheMainThreadDoesTheWorkAtOnce() {
        Robolectric.buildActivity(AldatroActivity.class).setup();
        // Run directly on the test's main thread, the task shows its toast without any looper
        // step.
        new ToastTask("saved").run();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketPagesOpenInTheGivenStoreAndAnEmptyUrlOpensNothing() {
        Activity game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        // An empty URL starts no activity.
        new MarketOpenTask("", "com.example.store").run();
        assertNull(shadowOf(game).getNextStartedActivity());
        new OpenMarketTask("com.example.game").run();
        assertEquals("market://details?id=com.example.game", shadowOf(game).getNextStartedActivity().getDataString());
        new MarketOpenTask("market://details?id=com.example.game", "com.example.store").run();
        // When a store package is given, the intent is limited to that package.
        assertEquals("com.example.store", shadowOf(game).getNextStartedActivity().getPackage());
    }

    @Test
    public void theGamesInnerPageOpensInTheWebScreenAndItsAgreementInTheAgreementScreen() {
        Activity game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        new OpenInnerUrlTask("http://127.0.0.1:1/news.html").run();
        Intent page = shadowOf(game).getNextStartedActivity();
        // The recorded intent launches WebViewActivity, and its web view then shows the URL that
        // the intent carried.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1:1/news.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        new PrivacyPolicyTask().run();
        assertEquals(AgreementActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTipDialogIsTipHelpersAndStopsAtItsHiddenLayoutName() {
        Robolectric.buildActivity(AldatroActivity.class).setup();
        // The task runs as far as TipDialog, which throws Resources.NotFoundException while
        // looking up its layout. The stack trace shows where it stopped, and no alert dialog
        // appears.
        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> new TipDialogTask(null, "Tip", "Come back tomorrow").run());
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getClassName().equals(TipDialog.class.getName())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreGamesWaitUntilSomethingSetsTheirPage() {
        Robolectric.buildActivity(AldatroActivity.class).setup();
        new MoreGameTask().run();
        // With no more-games callback set, the task only logs under the tag GameBridge that it is
        // waiting.
        assertTrue(ShadowLog.getLogsForTag("GameBridge").stream().anyMatch(l -> l.msg.startsWith("openMoreGame[] waits for")));
        AtomicBoolean opened = new AtomicBoolean();
        // Once moreGameCallback is set, the next run calls it after the main looper is idled. The
        // field is reset before the assert, so later tests find it unset even if the assert fails.
        PaySdkManager.getPaySdk().moreGameCallback = () -> opened.set(true);
        new MoreGameTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        PaySdkManager.getPaySdk().moreGameCallback = null;
        assertTrue(opened.get());
    }
}
