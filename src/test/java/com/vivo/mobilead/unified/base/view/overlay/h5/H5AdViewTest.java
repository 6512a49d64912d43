/*
 * Loads H5AdView with a local HTML file and checks how its WebView and JavaScript bridge report
 * back to the SDK. A local HttpServer records each request URI in reports, and the ad server
 * system property points the SDK at it. The WebCallback appends one short string per event to
 * told, in arrival order. Tests drive page progress and errors through Robolectric's WebView
 * shadow, call bridge methods directly, and idle the main looper so posted work runs.
 */
package com.vivo.mobilead.unified.base.view.overlay.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.H5Info;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.view.data.JsBridge;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5AdViewTest {
    /**
     * A blocking queue, because the server thread adds to it while the test thread polls with a
     * timeout.
     */
    private final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
    /**
     * Tests read told.get(0) as the first event the view reported.
     */
    private final List<String> told = new ArrayList<>();
    private HttpServer server;
    private String page;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The property is set before init, and tearDown clears it so later tests do not inherit
        // this port.
        System.setProperty("vivo.ad.server", "http://127.0.0.1:" + server.getAddress().getPort());
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        File html = File.createTempFile("page", ".html");
        Files.write(html.toPath(), "<html><body>ad</body></html>".getBytes());
        page = "file://" + html.getAbsolutePath();
    }

    @After
    public void tearDown() {
        System.clearProperty("vivo.ad.server");
        server.stop(0);
    }

    private H5AdView load(String adData) {
        AdItem2 ad = new AdItem2(null, null, null);
        // adData is the raw string the page later asks for; the second test passes text that is
        // not JSON.
        ad.setH5Info(new H5Info(page, adData));
        H5AdView view = new H5AdView(RuntimeEnvironment.getApplication());
        view.setWebCallback(new WebCallback() {
            @Override
            public void onLoadError(String message) {
                told.add("error " + message);
            }

            @Override
            public void onLoadSuccess() {
                told.add("loaded");
            }

            @Override
            public void onClick(int clickType, boolean converted, ClickSourceType sourceType) {
                told.add("click " + clickType + " " + converted);
            }

            @Override
            public void onClose() {
                told.add("close");
            }
        });
        view.setAdData(ad, null, null, 0, 3);
        view.startLoad();
        return view;
    }

    private void awaitTold(String what) throws InterruptedException {
        // At most 100 rounds of 20 ms, about two seconds, idling the main looper each round so
        // callbacks posted there get delivered.
        for (int i = 0; i < 100 && !told.contains(what); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message prints every event seen, so a timeout shows what arrived instead.
        assertTrue(told + " lacks " + what, told.contains(what));
    }

    @Test
    public void theLocalPageLoadsAndItsBridgeReachesTheSdk() throws Exception {
        WebView web = (WebView) load("{\"title\":\"Game\"}").getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Reaching progress 100 is what makes the view report loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("loaded", told.get(0));

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("");
        bridge.getAdsData("{}");
        shadowOf(Looper.getMainLooper()).idle();
        // The ad data comes back inside the evaluated script as a parsed JSON object under data,
        // not as the original string.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"data\":{\"\":{\"title\":\"Game\"}}"));
        bridge.sendTrack("{}");
        // The track request is sent off the test thread, so the test waits up to ten seconds for
        // the server to record it.
        String report = reports.poll(10, TimeUnit.SECONDS);
        assertTrue(report, report.startsWith("/track?type=1&category=0"));
        bridge.adsConvert("{}");
        // adsConvert arrives at the callback as a click with converted set to true.
        awaitTold("click 3 true");
        bridge.closeWebview("{}");
        awaitTold("close");
    }

    @Test
    public void aPageThatFailsOrCannotReadItsAdDataIsToldSo() throws Exception {
        WebView web = (WebView) load("not json").getChildAt(0);
        // The error is raised before progress 100, and the first recorded event is the error with
        // a null message, not the "offline" description passed here.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", page);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("error null", told.get(0));

        ((JsBridge) shadowOf(web).getJavascriptInterface("")).getAdsData("{}");
        shadowOf(Looper.getMainLooper()).idle();
        // Even when the ad data is unreadable the bridge still answers the page, with channel set
        // to error.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"channel\":\"error\""));
    }
}
