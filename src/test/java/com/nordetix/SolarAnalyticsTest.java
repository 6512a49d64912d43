/*
 * Tests that an event handled before SolarAnalytics is initialised waits in its pending list. init
 * then tracks the event through SolarEngineManager and empties the list.
 */
package com.nordetix;

import static org.junit.Assert.assertEquals;

import analytics2.EventManager;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolarAnalyticsTest {
    @Test
    public void anEventBeforeSolarEngineIsReadyIsQueuedThenTracked() {
        EventManager.getInstance();
        SolarAnalytics solar = new SolarAnalytics();
        SolarAnalytics.callHandleEvent(solar, "tutorial_done");
        // Before init, the event is queued rather than tracked.
        assertEquals(List.of("tutorial_done"), SolarAnalytics.getPendingEvents(solar));

        solar.init(RuntimeEnvironment.getApplication());
        List<Object> tracked = SolarEngineManager.getInstance().tracked;
        // The queued event is the last one that SolarEngineManager tracked, as a custom event
        // named tutorial_done.
        assertEquals("tutorial_done", ((SECustomEventModel) tracked.get(tracked.size() - 1)).eventName);
        assertEquals(0, SolarAnalytics.getPendingEvents(solar).size());
    }
}
