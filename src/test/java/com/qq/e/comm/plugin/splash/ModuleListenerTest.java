/*
 * Tests the splash ad flow of ModuleListener. Events reach the test through an EventCallback that
 * stores them in events, and error reports are read back from EventDispatcher.errorQueue. A
 * preload that finds no ad fails with code 4011 and leaves the state IDLE.
 * ErrorLogger.checkPreload lets each position preload only once per interval. A session filled in
 * by hand is shown once, and a bidding show of it fails with 5024 and clears the content.
 */
package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import app.event.BaseEvent;
import app.event.EventDispatcher;

import content.ContentHost;
import event.Event;
import event.EventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModuleListenerTest {
    /**
     * events is created with each test instance, so each test sees only its own listener's events.
     */
    private final List<Event> events = new ArrayList<>();

    private ModuleListener listener(String posId) {
        ModuleListener listener = new ModuleListener();
        listener.setPosId(posId);
        listener.setEventCallback(new EventCallback() {
            @Override
            public void onEvent(Event event) {
                events.add(event);
            }
        });
        return listener;
    }

    /**
     * Collects the codes of every report in errorQueue, in queue order.
     */
    private static List<Integer> reportedCodes() {
        List<Integer> codes = new ArrayList<>();
        for (BaseEvent event : EventDispatcher.errorQueue) {
            codes.add(event.getCode());
        }
        return codes;
    }

    @Test
    public void aPreloadWithNoAdFailsWith4011AndAShowThenFindsNothing() {
        // errorQueue is static, so it is cleared first; the first code read below is then this
        // preload's request report.
        EventDispatcher.errorQueue.clear();
        ModuleListener listener = listener("preload-pos");
        listener.preload();

        assertEquals(1, events.size());
        assertEquals(101, events.get(0).type);
        assertEquals(4011, events.get(0).params[0]);
        // the request report (preload), then the attempt with the status it failed in and the bidding flag
        assertEquals(1013009, (int) reportedCodes().get(0));
        assertTrue(reportedCodes().contains(1010062));
        assertEquals(SplashState.IDLE, listener.state.getStatus());
        // The failed preload leaves nothing to show, so isValid is false. The showAd below adds no
        // view and sends no second event.
        assertFalse(listener.isValid());

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        listener.showAd(container);
        assertEquals(0, container.getChildCount());
        assertEquals(1, events.size());
    }

    @Test
    public void aPreloadOfAPositionGoesOutOncePerInterval() {
        // The first check for a position passes and starts its interval, and a second check within
        // that interval fails. A different position keeps its own interval, so it still passes.
        assertTrue(ErrorLogger.checkPreload("throttle-pos"));
        assertFalse(ErrorLogger.checkPreload("throttle-pos"));
        assertTrue(ErrorLogger.checkPreload("other-pos"));

        // within the interval the preload sends no request, so nothing fails and no event comes
        ModuleListener listener = listener("throttle-pos");
        listener.preload();
        assertTrue(events.isEmpty());
        assertEquals(SplashState.IDLE, listener.state.getStatus());
    }

    // What the ad server would answer for a position
    private static ContentHost ad(final boolean skip) {
        return new ContentHost() {
            public int getTypeCode() { return 1; }
            public String getToken() { return "token"; }
            public String getLabel() { return "ad"; }
            public String getExtraLabel() { return ""; }
            public int getLevel() { return 0; }
            // getPrice is expected to return this ecpm, 7500.
            public int getEcpm() { return 7500; }
            public boolean isSkip() { return skip; }
            public Map<String, Object> getExtras() { return new HashMap<>(); }
            public String getTraceId() { return "trace"; }
        };
    }

    /**
     * Puts the session in the state that a finished load would leave, with this content and a
     * start time of now, without any request being made.
     */
    private static void answer(ModuleListener listener, ContentHost content) {
        listener.session.content = content;
        listener.session.status = SplashState.LOADED;
        listener.session.startTime = System.currentTimeMillis();
    }

    @Test
    public void aLoadedAdShowsOnceAndABiddingMismatchFailsWith5024() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ModuleListener listener = listener("show-pos");
        // initModules runs before the session is filled in by hand, here and again before the
        // bidding case.
        listener.initModules();
        answer(listener, ad(false));
        assertTrue(listener.isValid());
        // The price comes from the content's ecpm: 7500.
        assertEquals(7500, listener.getPrice());

        listener.showAd(container);
        assertEquals(1, container.getChildCount());
        assertEquals(SplashState.SHOWN, listener.state.getStatus());
        // A second show of the same ad adds no view and sends no event.
        listener.showAd(container);
        assertEquals(1, container.getChildCount());
        assertTrue(events.isEmpty());

        listener.initModules();
        answer(listener, ad(false));
        // The ad filled in by hand does not match what a bidding show expects, so the show fails
        // with 5024 and the session's content is dropped.
        listener.showBiddingAd(container);
        assertEquals(5024, events.get(0).params[0]);
        assertNull(listener.session.getContent());
    }
}
