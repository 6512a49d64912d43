package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import adserver.VivoAdServer;

import android.app.Application;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
}
