package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.services.AdObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import registry.ServiceRegistry;

/**
 * com.ad.slot.AdManager.displayAd asks the AdObject that the registry hands out whether an ad (by its session token)
 * has reached its daily limit, and ends its session instead of opening it when it has.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequencyCapTest {
    @Test
    public void theServiceTheAdCodeAsksRefusesAnAdThatReachedItsDailyLimit() {
        AdObject cap = ServiceRegistry.adObject;
        assertTrue(cap instanceof DownloadServiceImpl);
        String token = "capped-slot";
        assertFalse(cap.hasTask(token));
        try {
            cap.setStatus(2, token); // two shows a day
            assertTrue(cap.isReady());
            cap.sendEvent(0, "shown", token);
            assertFalse(cap.hasTask(token));
            assertTrue(cap.isAllowed(false, "", token));
            cap.sendEvent(0, "shown", token);
            assertTrue(cap.hasTask(token));
            assertFalse(cap.isAllowed(false, "", token));
            assertEquals(0, cap.getStatus("", token));
        } finally {
            cap.setStatus(0, token); // lifting the limit frees it
        }
        assertFalse(cap.hasTask(token));
    }
}
