package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adserver.VivoAdServer;

import android.app.Application;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.session.SessionSlot;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ClickReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The SDK in an app of its own: the game's start fills the one shared preferences slot (all names hidden) with values
// that the ad session's id cannot be read from.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdListTaskTest {
    // the ad server's address is read once, when the SDK's constants load, so one stand-in serves the class
    private static VivoAdServer server;
    private final AtomicInteger failureCode = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new VivoAdServer();
            System.setProperty("vivo.ad.server", server.address());
        }
        server.addSlot("slot-1", 5);
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
        SessionSlot.clear(AdManager2.getInstance().getContext()); // each request after the first stops there (README)
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        System.clearProperty("vivo.ad.server");
    }

    // The request's parameters cannot be signed (the signer's charset is hidden), and the connection is refused the
    // request method's hidden name, so the request ends before it is sent and the listener hears the request error.
    @Test
    public void anAdListRequestThatCannotBeSentReachesItsListenerAsTheRequestError() throws Exception {
        List<AdItem2> ads = new AdListTask("slot-1", null, 5, 0, 1, 0, 0, null, null, null, new AdListListener() {
            @Override
            public void onSuccess(List<AdItem2> list) {
                failureCode.set(-1);
            }

            @Override
            public void onFailure(int code, String message) {
                failureCode.set(code);
            }
        }, 0, -1, "token", null, 0, 1).call();
        assertNull(ads);
        assertEquals(40216, failureCode.get());
    }

    @Test
    public void anAdModelRequestThatCannotBeSentReachesItsCallbackAsTheRequestError() throws Exception {
        AdModel model = new AdRequestTask("slot-1", new AdRequestCallback() {
            @Override
            public void onSuccess(AdModel adModel) {
                failureCode.set(-1);
            }

            @Override
            public void onFailure(int code, String message) {
                failureCode.set(code);
            }
        }).call();
        assertNull(model);
        assertEquals(40216, failureCode.get());
    }

    // An ad's load builds the SDK's ad-list request (which counts each request it builds) and hears how it ends.
    @Test
    public void anAdsLoadGoesThroughTheAdListRequestAndHearsItsError() throws Exception {
        int requestsBuilt = ClickReporter.getCount();
        AdLoader.load(new AdParams.Builder("slot-1").build(), 5, new AdLoader.Callback() {
            @Override
            public void onLoaded(List<AdItem2> ads) {
                failureCode.set(-1);
            }

            @Override
            public void onFailed(VivoAdError error) {
                failureCode.set(error.getCode());
            }
        });
        for (int i = 0; i < 300 && failureCode.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(40216, failureCode.get());
        assertEquals(requestsBuilt + 1, ClickReporter.getCount());
    }

    // Were the list read, each entry that the ad server sends would become an ad with its fields.
    @Test
    public void anAdListEntryGivesTheAdItsFields() throws Exception {
        server.addSlot("slot-2", 2, new JSONObject().put("title", "Tiles").put("description", "Match three")
                .put("iconUrl", "http://127.0.0.1/icon.png").put("landingUrl", "http://127.0.0.1/page")
                .put("material", new JSONObject().put("imageUrls", new JSONArray().put("http://127.0.0.1/a.png")))
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1/v.mp4").put("duration", 15)));
        AdItem2 ad = new AdItem2(server.entry("slot-2"));
        assertEquals("slot-2-1", ad.getAdId());
        assertEquals(2, ad.getAdType());
        assertEquals("Tiles", ad.getTitle());
        assertEquals("Match three", ad.getDescription());
        assertEquals("http://127.0.0.1/icon.png", ad.getIconUrl());
        assertEquals("http://127.0.0.1/page", ad.getLandingUrl());
        assertEquals(List.of("http://127.0.0.1/a.png"), ad.getMaterial().getImageUrls());
        assertEquals("http://127.0.0.1/a.png", ad.getImageInfo().getUrl());
        assertEquals("http://127.0.0.1/v.mp4", ad.getVideo().getVideoUrl());
        assertEquals(15, ad.getVideo().getDuration());
    }
}
