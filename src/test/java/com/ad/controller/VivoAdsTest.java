/*
 * Drives the vivo ad plug-in through the ad manager against local servers. Each test builds the
 * game activity, loads the plug-in by class name and starts it the way application start does,
 * then reads what reached the game through UnityPlayer.sent. A load that finds no ad must reach
 * the game as exactly one failure. Loaded ads are handed to the SDK's listeners directly, with
 * their images and click reports served by a local HTTP host, and are followed through showing,
 * touching, rewarding and closing. setUp and tearDown reset the shared static state the tests rely
 * on.
 */
package com.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;

import ad.view.helper.AdViewHelper;

import adserver.VivoAdServer;

import com.Aldatro.AldatroActivity;
import com.ad.render.NativeAdWrapper;
import com.ad.render.RegisteredView;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.sun.net.httpserver.HttpServer;
import com.o.ad.adapter.MediationAdapter;
import com.pay.sdk.GameBridge;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.session.SessionSlot;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The vivo plug-in is loaded by its class name (the plug-in list stops at a hidden name: README) and started as the
 * application's creation starts it. Its name and the ad types' names are hidden (all ""), so a slot whose one param
 * is "" reaches it, and as a splash. The ad server's stand-in holds no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdsTest {
    /**
     * Created with an int argument by the tests that need it, and stopped in tearDown when set.
     */
    private VivoAdServer server;
    private VivoAdManager vivo;
    private Activity game;
    private HttpServer adHost;
    /**
     * Paths the ad host has served. It is copy-on-write because the server thread adds to it while
     * the test thread reads it.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Counts the clicks heard by the interstitial's NativeAdListener.
     */
    private int interstitialClicks;

    @Before
    public void setUp() throws Exception {
        GameBridge.getInstance();
        game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        // Slot params left by earlier tests are cleared, so id 1, which slot() uses, is free.
        AdManager.getAdManager().adParams.clear();
        AdManager.getAdManager().loadAdPlugin(VivoAdManager.class.getName());
        // The plug-in just loaded is taken from the end of the manager's plug-in list.
        vivo = (VivoAdManager) AdManager.getAdManager().adPlugins.get(AdManager.getAdManager().adPlugins.size() - 1);
        // Starting the plug-ins here gives vivo the same start it gets at app launch.
        AdManager.getAdManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        // Messages sent while the activity started are dropped, so the counts below see only this
        // test's messages.
        UnityPlayer.sent.clear();
        SessionSlot.clear(AdManager2.getInstance().getContext()); // the game's int there stops a load (README)
    }

    @After
    public void tearDown() {
        // The plug-in list and the interstitial activity reference are static, so both are reset
        // for the next test.
        AdManager.getAdManager().adPlugins.remove(vivo);
        MediationAdapter.plaqueActivity = null;
        if (server != null) {
            server.stop();
        }
        if (adHost != null) {
            adHost.stop(0);
            // The property is set only together with adHost, so it is cleared in the same place.
            System.clearProperty("vivo.ad.server");
        }
    }

    /** An ad parsed from its list entry, its images on the ad server, which takes the click reports ({@link #asked}). */
    private AdItem2 adOnServer() throws IOException, JSONException {
        // One 4 by 3 PNG is served for every path, so both icon and image requests get an image
        // that decodes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS choose a free port, which is read back to build the host URL.
        adHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adHost.createContext("/", exchange -> {
            // Records every path, including /click, which the assertions wait for.
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        adHost.start();
        String host = "http://127.0.0.1:" + adHost.getAddress().getPort();
        // Points the SDK's requests at the local host; tearDown clears the property again.
        System.setProperty("vivo.ad.server", host);
        // A title, an icon URL and a single image URL, in the JSON shape that AdItem2 parses.
        return new AdItem2(new JSONObject().put("title", "Play now").put("iconUrl", host + "/icon")
                .put("material", new JSONObject().put("imageUrls", new JSONArray().put(host + "/image"))));
    }

    /** The ad's view shows its image (fetched) and title in the SDK's widgets; a tap on it is reported. */
    private void assertShownAndClickReported(ViewGroup adView, String image) {
        // Child 0 is the picture and child 1 is the title text.
        ImageView picture = (ImageView) adView.getChildAt(0);
        // The image is fetched in the background, so this waits until a drawable has been set.
        await(() -> picture.getDrawable() != null);
        assertTrue(asked.contains(image));
        assertEquals("Play now", ((TextView) adView.getChildAt(1)).getText().toString());
        // The tap goes to the title view, and its report arrives as a request for /click.
        adView.getChildAt(1).performClick();
        await(() -> asked.contains("/click"));
        // The failure message is the list of served paths, which shows what came instead.
        assertTrue(asked.toString(), asked.contains("/click"));
    }

    private static void await(BooleanSupplier answered) {
        // Makes up to 300 tries of 10 ms, about three seconds, and runs the main looper's pending
        // tasks after each sleep so posted callbacks can fire. On timeout it returns quietly and
        // leaves the following assertion to fail.
        for (int i = 0; i < 300 && !answered.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // await declares no checked exception, so the interruption is rethrown as an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long failuresHeard() {
        // Counts the load-failure messages sent to the game's bridge.
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge.onAdFailResult(")).count();
    }

    /** A splash that cannot load is told to the game as an open that failed. */
    private static long splashFailuresHeard() {
        // Matches open results whose JSON contains an error object.
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge.onAdOpenResult(") && m.contains("\"error\":{")).count();
    }

    /**
     * Builds a session from a one-entry JSON and registers it under id 1, the id that the agents'
     * maps and close calls below are keyed by.
     */
    private static ReportSession slot() {
        ReportSession session = new ReportSession();
        session.restoreFromJson("{\"\":\"1\"}");
        AdManager.getAdManager().adParams.put(1, session);
        return session;
    }

    /** Runs the splash's load; its close stops at the ad container's hidden window-service name (README). */
    private RuntimeException splash(Runnable wait) {
        // The load is started before wait runs.
        vivo.mVivoSplashAgent.fetchSplashAD(AdManager.getAdManager().getCurrentActivity(), "", slot(), null);
        try {
            wait.run();
        } catch (RuntimeException e) {
            // A runtime exception thrown by a main-looper task that await runs is returned instead
            // of thrown, so the test can check its type.
            return e;
        }
        return null;
    }

    /** The request fails before it is sent (README), so the fetch timeout that passes after it adds no failure. */
    @Test
    public void aSplashWithNoAdReachesTheGameAsAFailureOnce() throws Exception {
        server = new VivoAdServer(0);
        // Waits for the failure while catching the exception that the close raises.
        RuntimeException stop = splash(() -> await(() -> splashFailuresHeard() > 0));
        // Moves the main looper's clock on three seconds so that any pending timeout task runs;
        // the count must still be one afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, splashFailuresHeard());
        // The exception caught during the wait is the NullPointerException raised by the close.
        assertTrue(stop instanceof NullPointerException);
    }

    @Test
    public void aFloatIconWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.mVivoIconAgent.loadIconAD(slot());
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
        // A failed load leaves no icon in the agent's array.
        assertEquals(0, vivo.mVivoIconAgent.iconAdArray.size());
    }

    @Test
    public void aNativeAdWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.msgAgent().loadNativeAD(slot());
        await(() -> failuresHeard() > 0);
        // Exactly one failure message, with no duplicate.
        assertEquals(1, failuresHeard());
    }

    @Test
    public void anInterstitialWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.mVivoPlaqueAgent.loadAD(slot());
        await(() -> failuresHeard() > 0);
        // Exactly one failure message, with no duplicate.
        assertEquals(1, failuresHeard());
    }

    @Test
    public void aSplashSlotThatCameBeforeTheSdkStartedIsLoadedOnceItHas() throws Exception {
        server = new VivoAdServer(0);
        vivo.splashParam = slot(); // its type is not the splash's hidden name, so it loads as the native splash
        // onInitialized loads the slot saved in splashParam; the assertions show that the load
        // ends in a failure and the saved slot is cleared.
        new PendingAdLoader(vivo).onInitialized();
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
        // The saved slot is cleared, so it would not be loaded a second time.
        assertEquals(null, vivo.splashParam);
    }

    @Test
    public void anExpressAdGoesInTheGamesViewAndComesOffWhenItsSlotEnds() {
        ReportSession session = slot();
        VivoNativeExpressView expressView = new VivoNativeExpressView(game);
        expressView.addView(new View(game));
        // AdAgent hands the ready view to the native agent, which wraps it under id 1 and sends
        // the game one load result.
        new AdAgent(vivo.msgAgent(), session).onAdReady(expressView);
        NativeAdWrapper ad = vivo.msgAgent().mNativeBeans.get(1);
        assertSame(expressView, ad.getData());
        assertEquals(1, UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge.onAdLoadResult(")).count());

        FrameLayout gameView = new FrameLayout(game);
        // Registering a game view moves the express view into it and makes it the view that is
        // showing.
        ad.registerView(new RegisteredView.Builder(gameView).build(), new ArrayList<>(), null);
        assertSame(gameView, expressView.getParent());
        assertSame(expressView, vivo.msgAgent().showingView);

        session.restoreFromJson("{\"\":\"1\"}"); // its status sits under its id's hidden key (README): the id again
        try {
            // Ending the session must take the express view out of the game view, empty it, and
            // drop it from the agent's view map and showing slot.
            session.finishSession();
        } catch (NullPointerException stop) {
            // the slot's container stops at a hidden system service name (README)
        }
        assertNull(expressView.getParent());
        assertEquals(0, expressView.getChildCount());
        assertNull(vivo.msgAgent().mNativeViews.get(1));
        assertNull(vivo.msgAgent().showingView);
    }

    /**
     * Gives the agents the game activity. addADView does nothing, so any view that appears was
     * added by an agent itself.
     */
    private final AdContext gameHost = new AdContext() {
        public Activity getActivity() {
            return game;
        }

        public void addADView(View view, String className) {
        }
    };

    private ViewGroup openInterstitial(ReportSession session, AdItem2 item) {
        // Puts a NativeResponse built from item under id 1 in the interstitial agent's ad map; its
        // listener counts clicks.
        InterstitialAdManager.getAds(vivo.mVivoPlaqueAgent).put(1, new NativeResponse(item, new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> list) {
            }

            public void onNoAD(AdError error) {
            }

            public void onAdShow(NativeResponse response) {
            }

            public void onClick(NativeResponse response) {
                interstitialClicks++;
            }

            public void onAdClose() {
            }
        }));
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Opening must add exactly one view to the activity's content, and that view is returned
        // as the interstitial.
        vivo.mVivoPlaqueAgent.openAD(session, gameHost);
        assertEquals(before + 1, content.getChildCount());
        return (ViewGroup) content.getChildAt(before);
    }

    @Test
    public void aTouchOnTheInterstitialIsRecordedAsItsPlaceInTheAd() {
        // An ad with no data is enough here, because only the touch is checked.
        ViewGroup interstitial = openInterstitial(slot(), new AdItem2(null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // The view is laid out at 400 by 800 so that the touch position converts into ratios.
        interstitial.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        interstitial.layout(0, 0, 400, 800);
        // A down at (100, 600) gives 100 / 400 = 0.25 across and 600 / 800 = 0.75 down.
        interstitial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        assertEquals(0.25f, InterstitialAdManager.getWidthRatio(vivo.mVivoPlaqueAgent), 0.001f);
        assertEquals(0.75f, InterstitialAdManager.getHeightRatio(vivo.mVivoPlaqueAgent), 0.001f);
    }

    @Test
    public void anOpenedInterstitialShowsItsAdAndReportsItsClick() throws Exception {
        ViewGroup interstitial = openInterstitial(slot(), adOnServer());
        assertShownAndClickReported(interstitial, "/image");
        // The tap reached the ad's own listener exactly once.
        assertEquals(1, interstitialClicks);
    }

    /** A splash loaded (as the ad loader hands an ad over) reaches the agent, whose showing stops at the container. */
    @Test
    public void aLoadedSplashShowsItsAdAndReportsItsClick() throws Exception {
        // The listener ties the splash agent and the slot to the SDK's splash object, so onLoaded
        // below passes it the ad as the loader would.
        UnifiedVivoSplashAd splash = new UnifiedVivoSplashAd(game, new VivoSplashListener(vivo.mVivoSplashAgent, slot(), "", null),
                new AdParams.Builder("").build());
        try {
            splash.onLoaded(List.of(adOnServer()));
        } catch (NullPointerException stop) {
            // the ad container's hidden system service name (README)
        }
        // The splash agent keeps the ad's view under id 1, and that view is checked for its image
        // and click report.
        assertShownAndClickReported((ViewGroup) vivo.mVivoSplashAgent.mAdViewArray.get(1), "/image");
    }

    @Test
    public void anOpenedFloatIconShowsItsAdAndReportsItsClick() throws Exception {
        ReportSession session = slot();
        FloatIconAdListener listener = new FloatIconAdListener(vivo.mVivoIconAgent, session);
        UnifiedVivoFloatIconAd icon = new UnifiedVivoFloatIconAd(game, new AdParams.Builder("").build(), listener);
        // The icon is stored under id 1 by hand, as a load would have done.
        vivo.mVivoIconAgent.iconAdArray.put(1, icon);
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        vivo.mVivoIconAgent.openIconAd(session, gameHost); // still loading: nothing to show yet
        assertEquals(views, content.getChildCount());
        // Hands the icon its ad, which ends its loading so that the next open can show it.
        icon.onLoaded(List.of(adOnServer()));
        session.restoreFromJson("{\"\":\"1\"}"); // its status sits under its id's hidden key (README): the id again
        vivo.mVivoIconAgent.openIconAd(session, gameHost);
        // The icon's view is the last child added to the content.
        assertShownAndClickReported((ViewGroup) content.getChildAt(content.getChildCount() - 1), "/icon");
        try {
            listener.onAdClose(); // closed, the next icon loads
        } catch (NullPointerException stop) {
            // the ad container's hidden window-service name (README)
        }
        // After the close, a new load replaces the icon stored under id 1.
        vivo.mVivoIconAgent.loadIconAD(slot());
        assertNotSame(icon, vivo.mVivoIconAgent.iconAdArray.get(1));
    }

    @Test
    public void theGamesCloseOfAnInterstitialFinishesTheSdksActivityOnceAndTakesTheAdOff() {
        ReportSession session = slot();
        ViewGroup interstitial = openInterstitial(session, new AdItem2(null, null, null));
        // A plain activity is set as the interstitial activity reference, so the close can be seen
        // finishing it.
        Activity sdkActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationAdapter.plaqueActivity = new WeakReference<>(sdkActivity);
        PlaqueCloseListener2 close = new PlaqueCloseListener2(vivo.mVivoPlaqueAgent);

        try {
            // The game's close of slot 1 finishes that activity, removes the interstitial from the
            // content and drops its ad.
            close.handle(1);
        } catch (NullPointerException stop) {
            // the slot's end stops at its container's hidden system service name (README)
        }
        assertTrue(sdkActivity.isFinishing());
        assertNull(interstitial.getParent());
        assertEquals(null, InterstitialAdManager.getAds(vivo.mVivoPlaqueAgent).get(1));

        Activity another = Robolectric.buildActivity(Activity.class).setup().get();
        MediationAdapter.plaqueActivity = new WeakReference<>(another);
        close.handle(1); // its slot has ended: nothing more to close
        // The second activity is left running.
        assertFalse(another.isFinishing());
    }

    /**
     * Unlike gameHost, it reads the manager's current activity on every call.
     */
    private final AdContext rewardHost = new AdContext() {
        @Override
        public Activity getActivity() {
            return AdManager.getAdManager().getCurrentActivity();
        }

        @Override
        public void addADView(View view, String className) {
        }
    };

    private static List<String> heard(String method) {
        // Returns the messages sent to the named bridge method, in the order they were sent.
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge." + method + "(")).toList();
    }

    @Test
    public void aRewardVideoWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.mVivoRewardAgent.loadAD(slot());
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
        // A failed load leaves no ad stored for the session.
        assertEquals(0, vivo.mVivoRewardAgent.ads.size());
    }

    @Test
    public void aRewardVideoThatTimedOutIsForgottenSoItsOpenFails() throws Exception {
        // Built with 300 where the other tests pass 0; here the no-ad answer comes after the open,
        // and the await at the end waits for it.
        server = new VivoAdServer(300);
        ReportSession session = slot();
        vivo.mVivoRewardAgent.loadAD(session);
        vivo.mVivoRewardAgent.clearTimeOutAd(session); // as the ad manager's timeout task does
        // With the ad forgotten, the open starts no activity and sends the game one open result
        // that carries an error.
        vivo.mVivoRewardAgent.openAD(session, rewardHost);
        assertEquals(null, shadowOf(AdManager.getAdManager().getCurrentActivity()).getNextStartedActivity());
        assertEquals(1, heard("onAdOpenResult").size());
        assertTrue(heard("onAdOpenResult").get(0).contains("\"error\""));
        await(() -> failuresHeard() > 0); // the late "no ad"
        // The late failure does not put an ad back.
        assertEquals(0, vivo.mVivoRewardAgent.ads.size());
    }

    /**
     * A reward video loaded (as the ad loader hands an ad over; the stand-in has none), opened in the player's
     * activity, rewarded once, then closed by the game's close request for the slot: the close carries the reward.
     */
    @Test
    public void aShownRewardVideoPaysItsRewardOnceAndTheGamesCloseEndsIt() throws Exception {
        server = new VivoAdServer(0);
        ReportSession session = slot();
        RewardAdListener listener = new RewardAdListener(vivo.mVivoRewardAgent, session);
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(rewardHost.getActivity(), new AdParams.Builder("").build(), listener);
        // The ad and its listener are registered under the session by hand, as a load would have
        // done.
        vivo.mVivoRewardAgent.ads.put(session, ad);
        vivo.mVivoRewardAgent.listeners.put(session, listener);
        // An ad with an AdConfig and a title is handed over; the first status message the game
        // hears must carry status 3.
        ad.onLoaded(List.of(new AdItem2(new AdConfig(1, 0, 2, 0, false, 30, 30, null), null, null).setTitle("Ad")));
        assertTrue(heard("onAdStatus").get(0), heard("onAdStatus").get(0).contains("\"status\":3"));

        vivo.mVivoRewardAgent.openAD(session, rewardHost);
        // The open starts an activity, and its intent is used to build the player's screen.
        Intent shown = shadowOf(AdManager.getAdManager().getCurrentActivity()).getNextStartedActivity();
        ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, shown).setup();
        // AdViewHelper holds a reference to the player view, which must belong to that screen.
        RewardVideoView player = AdViewHelper.rewardViewRef.get();
        assertEquals(screen.get(), player.getContext());
        // Two completions must pay only once: the session's close type is 1.
        player.onVideoCompleted();
        player.onVideoCompleted();
        assertEquals(1, session.getCloseType());

        RewardVideoCloseListener gameClose = new RewardVideoCloseListener(listener);
        // The game's close request for slot 1 finishes the player screen and sends one close
        // result carrying closeType 1.
        gameClose.onCloseRequest(1);
        assertTrue(screen.get().isFinishing());
        List<String> closes = heard("onAdCloseResult");
        assertEquals(1, closes.size());
        assertTrue(closes.get(0), closes.get(0).contains("\"closeType\":1"));
        // A second request sends nothing more.
        gameClose.onCloseRequest(1);
        assertEquals(1, heard("onAdCloseResult").size());
    }

    /** The express ad's layout step runs once the game's view that holds it is on screen. */
    @Test
    public void anExpressAdsViewIsLaidOutOnceItIsOnScreen() {
        ReportSession session = slot();
        VivoNativeExpressView expressView = new VivoNativeExpressView(game);
        FrameLayout drawn = new FrameLayout(game);
        FrameLayout content = new FrameLayout(game);
        View adView = new View(game);
        content.addView(new View(game));
        content.addView(new View(game));
        // The express view nests drawn, which holds content, which holds three children; the third
        // is the ad view, sized 10 by 10.
        content.addView(adView, new ViewGroup.LayoutParams(10, 10));
        drawn.addView(content);
        expressView.addView(drawn);
        new AdAgent(vivo.msgAgent(), session).onAdReady(expressView);
        FrameLayout gameView = new FrameLayout(game);
        // The game view is added to the activity so that it is on screen when the check runs.
        game.addContentView(gameView, new ViewGroup.LayoutParams(100, 100));
        vivo.msgAgent().mNativeBeans.get(1).registerView(new RegisteredView.Builder(gameView).build(), new ArrayList<>(), null);
        // Running the posted tasks runs the check: the session marks its alert as shown and the
        // third child's width becomes MATCH_PARENT.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.getAlertShown());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getLayoutParams().width);
    }

    /** An express view that the SDK drew in another shape is left as it is. */
    @Test
    public void anExpressViewOfAnotherShapeIsNotLaidOut() {
        VivoNativeExpressView expressView = new VivoNativeExpressView(game);
        View drawn = new View(game);
        expressView.addView(drawn, new ViewGroup.LayoutParams(10, 10));
        // The check is run directly on an express view with a single child, and that child's width
        // stays at 10.
        new ExpressViewCheckTask(new AdAgent(vivo.msgAgent(), slot()), "1", null, expressView).run();
        assertEquals(10, drawn.getLayoutParams().width);
    }
}
