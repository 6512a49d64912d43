package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.db.EventCache;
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
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {
    private HttpServer server;
    // static: the server's thread and the test must see the same ones
    private static final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static volatile int status;

    @Before
    public void startServer() throws Exception {
        received.clear();
        status = 200;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int answer = status;
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            exchange.sendResponseHeaders(answer, -1);
            received.add(answer + " " + body);
            exchange.close();
        });
        server.start();
        SdkConfig.getInstance().reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONArray nextBatch() throws Exception {
        String line = received.poll(10, TimeUnit.SECONDS);
        assertTrue("nothing uploaded", line != null);
        return new JSONArray(line.substring(line.indexOf(' ') + 1));
    }

    @Test
    public void aStoredEventIsUploadedOnceAndThenRemoved() throws Exception {
        HashMap<String, Object> props = new HashMap<>();
        props.put("level", 3);
        AnalyticsManager.getInstance().storeAndFlush("level_end", props);
        JSONArray batch = nextBatch();
        assertEquals("level_end", batch.getJSONObject(batch.length() - 1).getString("name"));
        assertEquals(3, batch.getJSONObject(batch.length() - 1).getJSONObject("data").getInt("level"));
        EventCache.getInstance().uploadLogs();
        Thread.sleep(300);
        assertTrue("the uploaded rows are gone", received.isEmpty());
    }

    @Test
    public void aDirectReportThatFailsIsKeptAndSentWithTheCache() throws Exception {
        status = 500;
        AnalyticsManager.getInstance().sendEvent("purchase", new HashMap<>());
        assertEquals("purchase", nextBatch().getJSONObject(0).getString("name"));
        status = 200;
        EventCache.getInstance().uploadCache();
        assertEquals("purchase", nextBatch().getJSONObject(0).getString("name"));
    }

    @Test
    public void aDebugEventGoesThroughTheRegistrysBridgeToTheServer() throws Exception {
        assertSame(AnalyticsManager.getInstance(), ServiceRegistry.client);
        analytics.UmengAnalytics.logDebugEvent("boot");
        assertEquals(1, nextBatch().length());
    }
}
