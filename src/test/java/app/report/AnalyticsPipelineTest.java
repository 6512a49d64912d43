/*
 * Checks end to end that an analytics debug event reaches an HTTP endpoint. Before each test a
 * local server starts on a free port, the SDK's report URL is pointed at it, and every request
 * body it receives is queued for the test thread. The queue is emptied first so that a batch from
 * an earlier test is not read, and the server is stopped after each test.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.settings.SdkConfig;

import registry.ServiceRegistry;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {
    private HttpServer server;
    // static: the server's thread and the test must see the same ones
    private static final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        received.clear();
        // Port 0 lets the OS pick a free port, which is read back below to build the report URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // A length of -1 sends the 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            received.add(body.toString());
            exchange.close();
        });
        server.start();
        // This must be set before any event is logged, or uploads would go elsewhere.
        SdkConfig.getInstance().reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONArray nextBatch() throws Exception {
        // Waits up to ten seconds for one request body; a null means nothing came, and a body that
        // arrives is parsed as a JSON array of events.
        String line = received.poll(10, TimeUnit.SECONDS);
        assertTrue("nothing uploaded", line != null);
        return new JSONArray(line);
    }

    @Test
    public void aDebugEventGoesThroughTheRegistrysBridgeToTheServer() throws Exception {
        // The registry's client slot must already hold the analytics manager singleton, because
        // the static logDebugEvent call reaches the manager through that slot.
        assertSame(AnalyticsManager.getInstance(), ServiceRegistry.client);
        analytics.UmengAnalytics.logDebugEvent("boot");
        // The single logged event should arrive as a one-element batch.
        assertEquals(1, nextBatch().length());
    }
}
