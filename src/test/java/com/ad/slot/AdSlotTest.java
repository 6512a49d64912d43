package com.ad.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.Aldatro.AldatroActivity;
import com.pay.sdk.GameBridge;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The slot's param keys are hidden names, all "" in this build: one key carries the slot's id, status and every other
 * value, so {"":"1"} is slot 1 in status 1 (loading). No ad network is built, so each load ends in "no ad".
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    static final String SLOT = "{\"\":\"1\"}";

    @Before
    public void setUp() {
        GameBridge.getInstance();
        AdManager.getAdManager().adParams.clear();
        UnityPlayer.sent.clear();
    }

    private static List<String> sent(String method) {
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge." + method + "(")).collect(Collectors.toList());
    }

    @Test
    public void theHubHandsAdManagerTheLifecycleAndThePluginsGetIt() {
        assertSame(RuntimeEnvironment.getApplication(), AdManager.getAdManager().getApplication());
        // a plug-in is loaded by the class name its config gives (the list itself stops at a hidden name: README)
        AdManager.getAdManager().loadAdPlugin(TestNetwork.class.getName());
        TestNetwork network = (TestNetwork) AdManager.getAdManager().findAdPlugin("test");
        Robolectric.buildActivity(AldatroActivity.class).setup().pause();
        AdManager.getAdManager().adPlugins.remove(network);
        assertEquals("[resume, pause]", network.calls.toString());
    }

    @Test
    public void aSlotRegisteredFromItsJsonParamLoadsAndItsNoAdResultReachesTheGame() {
        AdManager.getAdManager().addAdParam(SLOT);
        // the session enters its error state, its status turns to 4 ("sent", under the one key, so its id reads 4 too)
        assertEquals(1, sent("onAdState").size());
        assertEquals(1, sent("onAdStatus").size());
        assertEquals(1, sent("onAdFailResult").size());
        assertTrue(sent("onAdFailResult").get(0).startsWith("GameBridge.onAdFailResult({\"id\":4,\"session\":4,\"status\":4,\"error\":"));
    }

    @Test
    public void theGamesOpenOfAnUnknownSlotLoadsItAndACloseIsReportedOnceAndEndsItsReload() {
        GameBridge.getInstance().openAd(SLOT, 0, 0, 0, 0);
        assertEquals(1, sent("onAdFailResult").size());
        GameBridge.getInstance().closeAd(SLOT);
        GameBridge.getInstance().closeAd(SLOT);
        assertEquals(1, sent("onAdCloseResult").size());
        assertTrue(AdManager.getAdManager().getAdParamById(1).closed);
        // the failed load's reload, 2 s later, finds the slot closed (its session finished) and loads nothing
        int states = sent("onAdState").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdController.RETRY_DELAY_MS));
        assertEquals(states, sent("onAdState").size());
    }

    @Test
    public void theGamesOpenOfAVivoSlotStopsAtItsHiddenIdBeforeAnyPlugin() {
        // a slot for the vivo plug-in carries "" under the one hidden key, so its id is not a number (README)
        assertThrows(NumberFormatException.class, () -> GameBridge.getInstance().openAd("{\"\":\"\"}"));
        assertTrue(UnityPlayer.sent.isEmpty());
    }

    @Test
    public void aFailedLoadIsLoadedAgainWhileItsParamsAllowAndThenStops() {
        AdManager.getAdManager().addAdParam(SLOT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdController.RETRY_DELAY_MS));
        // the failed session reads status 4 ("sent"), so the reload fails without a second result to the game
        assertEquals(2, sent("onAdState").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, sent("onAdState").size());
        assertEquals(1, sent("onAdFailResult").size());
    }

    @Test
    public void aSessionMovesOnlyForwardThroughItsStates() {
        ReportSession session = new ReportSession();
        session.restoreFromJson(SLOT);
        session.transitionTo(AdEventType.RENDERED);
        session.transitionTo(AdEventType.REQUESTED);
        session.markPaused();
        session.transitionTo(AdEventType.SHOWN);
        assertEquals(AdEventType.SHOWN, session.sessionState);
        assertEquals(3, sent("onAdState").size());
        session.enterErrorState("", "");
        session.transitionTo(AdEventType.LOADED);
        assertEquals(AdEventType.ERROR, session.sessionState);
    }

    @Test
    public void theAdsAreCheckedWhenTheGameComesBackFromTheBackground() {
        ActivityController<AldatroActivity> game = Robolectric.buildActivity(AldatroActivity.class).setup();
        AdController controller = AdController.getDefault();
        while (AdController.getPendingCount(controller) > 1) {
            AdController.decrementPendingCount(controller); // activities of earlier tests that were never stopped
        }
        game.pause().stop();
        assertTrue(AdController.isNeedsCheck(controller));
        game.start().resume();
        game.get().onWindowFocusChanged(true);
        assertFalse(AdController.isNeedsCheck(controller));
        assertEquals(1, AdManager.getAdManager().getLoadState());
    }

    static final class TestNetwork extends BaseAdAdapter {
        final StringBuilder calls = new StringBuilder();

        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(ReportSession adRequest) {
        }

        @Override
        public void onResume() {
            calls.append(calls.length() == 0 ? "[resume" : ", resume");
        }

        @Override
        public void onPause() {
            calls.append(", pause]");
        }
    }
}
