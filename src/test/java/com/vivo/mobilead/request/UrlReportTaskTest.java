/*
 * Exercises UrlReportTask against a local HttpServer that counts every request it gets. The server
 * answers 500 for paths starting with /broken and 200 with a short body for any other path. setUp
 * starts the server on a free port, builds base from that port and initialises the ad manager with
 * the Robolectric application, and tearDown stops the server. The report helper runs one task
 * through call() and returns the error its callback received, or null when no failure arrived.
 */
package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.AdManager2;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlReportTaskTest {
    /**
     * Counts requests across the whole test, so the tests can assert exactly how many reached the
     * network for a given number of report calls.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for any free port, which base then reads back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            if (exchange.getRequestURI().getPath().startsWith("/broken")) {
                // A length of -1 sends no body, so the task sees a bare 500 status.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private AdError report(String url) throws Exception {
        final AtomicReference<AdError> failure = new AtomicReference<>();
        // The helper reads failure straight after call() returns, so it relies on the callback
        // having fired by then; onSuccess records nothing, which leaves null as the success
        // result.
        new UrlReportTask("id", url, new TaskCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(AdError error) {
                failure.set(error);
            }
        }).call();
        return failure.get();
    }

    @Test
    public void aReportUrlIsFetchedOnceThenAnsweredFromTheCache() throws Exception {
        // System.nanoTime() makes the path unique, so no cached answer from an earlier test can
        // serve the first request.
        String url = base + "/track" + System.nanoTime();
        assertNull(report(url));
        assertNull(report(url));
        // Two successful reports but one hit: the second answer came without a request reaching
        // the server.
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailingReportUrlIsTriedThreeTimesThenReported() throws Exception {
        AdError error = report(base + "/broken" + System.nanoTime());
        assertEquals(40216, error.getCode());
        // One report made three requests to the failing path before its error came back with code
        // 40216.
        assertEquals(3, hits.get());
    }
}
