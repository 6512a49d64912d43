/*
 * Checks that recording a payment through EventTracker leaves the SolarEngineManager singleton
 * with a distinct ID. It then dispatches a page named first_purchase through every registered
 * TrackerManager and expects that name on the last custom event SolarEngineManager tracked.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.config7.TrackerManager;

import com.evtelin.EventTracker;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import page.PageInfo;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    @Test
    public void aPurchaseStartsSolarAttributionAndAPageItsTrackerReachesIsTrackedThere() {
        EventTracker.recordPayment(6.0, "CNY", 1, 60.0, 1);
        assertNotNull(SolarEngineManager.getInstance().getDistinctId());

        PageInfo page = new PageInfo();
        page.name = "first_purchase";
        // Each tracker gets its own map key, false and the page, so at least one registered
        // tracker must route its report to SolarEngineManager.
        for (Map.Entry<String, TrackerManager> tracker : TrackerManager.sManager.entrySet()) {
            tracker.getValue().dispatchReport(tracker.getKey(), false, page);
        }
        // Only the final entry of tracked is checked, so events added earlier, such as by the
        // payment, do not affect the result.
        Object last = SolarEngineManager.getInstance().tracked.get(SolarEngineManager.getInstance().tracked.size() - 1);
        assertEquals("first_purchase", ((SECustomEventModel) last).eventName);
    }
}
