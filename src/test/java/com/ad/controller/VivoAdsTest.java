package com.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.VivoAdServer;

import com.Aldatro.AldatroActivity;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.pay.sdk.GameBridge;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The vivo plug-in is loaded by its class name (the plug-in list stops at a hidden name: README) and started as the
 * application's creation starts it. Its name and the ad types' names are hidden (all ""), so a slot whose one param
 * is "" reaches it, and as a splash. The ad server's stand-in holds no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdsTest {
    private VivoAdServer server;
    private VivoAdManager vivo;

    @Before
    public void setUp() {
        GameBridge.getInstance();
        Robolectric.buildActivity(AldatroActivity.class).setup();
        AdManager.getAdManager().adParams.clear();
        AdManager.getAdManager().loadAdPlugin(VivoAdManager.class.getName());
        vivo = (VivoAdManager) AdManager.getAdManager().adPlugins.get(AdManager.getAdManager().adPlugins.size() - 1);
        AdManager.getAdManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        UnityPlayer.sent.clear();
    }

    @After
    public void tearDown() {
        AdManager.getAdManager().adPlugins.remove(vivo);
        server.stop();
    }

    private static void await(BooleanSupplier answered) {
        for (int i = 0; i < 300 && !answered.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long failuresHeard() {
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge.onAdFailResult(")).count();
    }

    /** A splash that cannot load is told to the game as an open that failed. */
    private static long splashFailuresHeard() {
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge.onAdOpenResult(") && m.contains("\"error\":{")).count();
    }

    private static ReportSession slot() {
        ReportSession session = new ReportSession();
        session.restoreFromJson("{\"\":\"1\"}");
        AdManager.getAdManager().adParams.put(1, session);
        return session;
    }

    /** Runs the splash's load; its close stops at the ad container's hidden window-service name (README). */
    private RuntimeException splash(Runnable wait) {
        vivo.mVivoSplashAgent.fetchSplashAD(AdManager.getAdManager().getCurrentActivity(), "", slot(), null);
        try {
            wait.run();
        } catch (RuntimeException e) {
            return e;
        }
        return null;
    }

    @Test
    public void aSplashWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        RuntimeException stop = splash(() -> await(() -> splashFailuresHeard() > 0));
        assertEquals(1, splashFailuresHeard());
        assertTrue(stop instanceof NullPointerException);
    }

    @Test
    public void aSplashThatTheServerDoesNotAnswerInTimeFailsAtItsFetchTimeout() throws Exception {
        server = new VivoAdServer(2000);
        RuntimeException stop = splash(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
            assertEquals(0, splashFailuresHeard());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        });
        assertEquals(1, splashFailuresHeard());
        assertTrue(stop instanceof NullPointerException);
    }

    @Test
    public void aFloatIconWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.mVivoIconAgent.loadIconAD(slot());
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
        assertEquals(0, vivo.mVivoIconAgent.iconAdArray.size());
    }

    @Test
    public void aNativeAdWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.msgAgent().loadNativeAD(slot());
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
    }

    @Test
    public void anInterstitialWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.mVivoPlaqueAgent.loadAD(slot());
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
    }

    @Test
    public void aSplashSlotThatCameBeforeTheSdkStartedIsLoadedOnceItHas() throws Exception {
        server = new VivoAdServer(0);
        vivo.splashParam = slot(); // its type is not the splash's hidden name, so it loads as the native splash
        new PendingAdLoader(vivo).onInitialized();
        await(() -> failuresHeard() > 0);
        assertEquals(1, failuresHeard());
        assertEquals(null, vivo.splashParam);
    }
}
