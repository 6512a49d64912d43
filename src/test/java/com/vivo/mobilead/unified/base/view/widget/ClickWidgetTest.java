/*
 * Taps an AdClickRootView with synthetic down and up events and checks the click event its
 * listener receives. It also checks whether a click report reaches a local HttpServer that records
 * request URIs. The server address reaches the SDK through a system property set before the ad
 * manager is initialised and cleared afterward. Without that property the click must still reach
 * the listener, but nothing is sent.
 */
package com.vivo.mobilead.unified.base.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdClickEvent;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickWidgetTest {
    /**
     * Filled on the server thread and polled with timeouts by the test thread.
     */
    private final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("vivo.ad.server", "http://127.0.0.1:" + server.getAddress().getPort());
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("vivo.ad.server");
        server.stop(0);
    }

    private AdClickEvent tap(AdClickRootView view) {
        AtomicReference<AdClickEvent> clicked = new AtomicReference<>();
        view.setOnADWidgetClickListener((v, event) -> clicked.set(event));
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point (5, 7), 50 ms apart, supply the coordinates that both the
        // event and the report carry.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 7, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 7, 0));
        // performClick delivers the click after the touch events have recorded the point.
        view.performClick();
        return clicked.get();
    }

    @Test
    public void aTapOnTheAdsAreaReachesItsListenerAndTheClickReporter() throws Exception {
        AdClickRootView view = new AdClickRootView(RuntimeEnvironment.getApplication());
        AdClickEvent event = tap(view);
        assertEquals(5, event.getX());
        assertEquals(7, event.getY());
        // The root view reports area 2 for a tap on itself.
        assertEquals(2, event.getArea());
        assertTrue(event.isHandlerJump());
        assertTrue(view.isClicked());
        // The report is sent off the test thread, so the test waits up to ten seconds for it.
        String report = reports.poll(10, TimeUnit.SECONDS);
        // The same x, y and area values appear in the query string of the /click request.
        assertTrue(report, report.startsWith("/click?") && report.contains("x=5&y=7") && report.contains("area=2"));
    }

    @Test
    public void withoutAnAdServerTheClickStillReachesTheListenerAndNothingIsSent() throws Exception {
        // The property is cleared after setUp has already initialised the manager, so it is absent
        // only when the click is reported.
        System.clearProperty("vivo.ad.server");
        assertEquals(2, tap(new AdClickRootView(RuntimeEnvironment.getApplication())).getArea());
        // Nothing arriving within 300 ms is taken to mean no request was sent.
        assertEquals(null, reports.poll(300, TimeUnit.MILLISECONDS));
    }
}
