package com.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ad.view.helper.AdViewHelper;

import adserver.VivoAdServer;

import com.Aldatro.AldatroActivity;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.pay.sdk.GameBridge;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The reward video as the vivo plug-in hands a slot to it (the ad types' names are hidden: README); the ad server's
 * stand-in holds no ads, so the player is driven with an ad as the loader would hand one over.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoRewardVideoTest {
    private VivoAdServer server;
    private VivoAdManager vivo;
    private Activity game;
    private final AdContext host = new AdContext() {
        @Override
        public Activity getActivity() {
            return game;
        }

        @Override
        public void addADView(View view, String className) {
        }
    };

    @Before
    public void setUp() {
        GameBridge.getInstance();
        game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        AdManager.getAdManager().adParams.clear();
        AdManager.getAdManager().loadAdPlugin(VivoAdManager.class.getName());
        vivo = (VivoAdManager) AdManager.getAdManager().adPlugins.get(AdManager.getAdManager().adPlugins.size() - 1);
        AdManager.getAdManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        UnityPlayer.sent.clear();
    }

    @After
    public void tearDown() {
        AdManager.getAdManager().adPlugins.remove(vivo);
        if (server != null) {
            server.stop();
        }
    }

    private static ReportSession slot() {
        ReportSession session = new ReportSession();
        session.restoreFromJson("{\"\":\"1\"}");
        AdManager.getAdManager().adParams.put(1, session);
        return session;
    }

    private static List<String> heard(String method) {
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge." + method + "(")).toList();
    }

    @Test
    public void aRewardVideoWithNoAdReachesTheGameAsAFailure() throws Exception {
        server = new VivoAdServer(0);
        vivo.mVivoRewardAgent.loadAD(slot());
        for (int i = 0; i < 300 && heard("onAdFailResult").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, heard("onAdFailResult").size());
        assertEquals(0, vivo.mVivoRewardAgent.ads.size());
    }

    @Test
    public void aRewardVideoThatTimedOutIsForgottenSoItsOpenFails() throws Exception {
        server = new VivoAdServer(300);
        ReportSession session = slot();
        vivo.mVivoRewardAgent.loadAD(session);
        vivo.mVivoRewardAgent.clearTimeOutAd(session); // as the ad manager's timeout task does
        vivo.mVivoRewardAgent.openAD(session, host);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        assertEquals(1, heard("onAdOpenResult").size());
        assertTrue(heard("onAdOpenResult").get(0).contains("\"error\""));
        for (int i = 0; i < 300 && heard("onAdFailResult").isEmpty(); i++) { // the late "no ad"
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, vivo.mVivoRewardAgent.ads.size());
    }

    /** Loaded (as the ad loader hands an ad over), opened in the player's activity, rewarded once, then closed by the game's close request for the slot: the close carries the reward. */
    @Test
    public void aShownRewardVideoPaysItsRewardOnceAndTheGamesCloseEndsIt() {
        ReportSession session = slot();
        RewardAdListener listener = new RewardAdListener(vivo.mVivoRewardAgent, session);
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("").build(), listener);
        vivo.mVivoRewardAgent.ads.put(session, ad);
        vivo.mVivoRewardAgent.listeners.put(session, listener);
        ad.onLoaded(List.of(new AdItem2(new AdConfig(1, 0, 2, 0, false, 30, 30, null), null, null).setTitle("Ad")));
        assertTrue(heard("onAdStatus").get(0), heard("onAdStatus").get(0).contains("\"status\":3"));

        vivo.mVivoRewardAgent.openAD(session, host);
        Intent shown = shadowOf(game).getNextStartedActivity();
        ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, shown).setup();
        RewardVideoView player = AdViewHelper.rewardViewRef.get();
        assertTrue(screen.get().getWindow().getDecorView().findViewById(android.R.id.content) != null
                && player.getParent() != null);
        player.onVideoCompleted();
        player.onVideoCompleted();
        assertEquals(1, session.getCloseType());

        RewardVideoCloseListener gameClose = new RewardVideoCloseListener(listener);
        gameClose.onCloseRequest(1);
        assertTrue(screen.get().isFinishing());
        List<String> closes = heard("onAdCloseResult");
        assertEquals(1, closes.size());
        assertTrue(closes.get(0), closes.get(0).contains("\"closeType\":1"));
        gameClose.onCloseRequest(1);
        assertEquals(1, heard("onAdCloseResult").size());
    }
}
