package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.services.AdObject;

import com.ad.slot.AdManager;
import com.pay.sdk.GameBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import registry.ServiceRegistry;

/** The ad code asks the splash-ad service (registered for AdObject) whether an ad has reached its daily limit. */
@RunWith(RobolectricTestRunner.class)
public class FrequencyCapTest {
    // the slot's param keys are hidden ("" here): one value is its id, status and session token alike
    static final String SLOT = "{\"\":\"1\"}";

    private static long finishedSessions() {
        return UnityPlayer.sent.stream().filter(m -> m.startsWith("GameBridge.onAdStatus(") && m.contains("\"status\":8")).count();
    }

    @Test
    public void anAdThatReachedItsDailyLimitIsEndedInsteadOfShown() {
        AdObject cap = ServiceRegistry.adObject;
        assertTrue(cap instanceof DownloadServiceImpl);
        UnityPlayer.sent.clear();
        GameBridge.getInstance().openAd(SLOT, 0, 0, 0, 0); // registers the slot and loads it (no ad network: no fill)
        String token = AdManager.getAdManager().getAdParamByName(SLOT).getSessionToken();
        try {
            cap.setStatus(1, token); // one show a day
            GameBridge.getInstance().openAd(SLOT, 0, 0, 0, 0);
            assertEquals(0, finishedSessions());
            cap.sendEvent(0, "shown", token);
            assertEquals(0, cap.getStatus("", token));
            // over the limit: the session is finished (status 8 reaches the game) and the ad is not opened
            GameBridge.getInstance().openAd(SLOT, 0, 0, 0, 0);
            assertEquals(1, finishedSessions());
        } finally {
            cap.setStatus(0, token);
        }
    }
}
