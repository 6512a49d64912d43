/*
 * Tests of the anti-fraud module. The first checks that, without a server-given id, the device id
 * is a JSON fingerprint. The second checks that an upload to an address nobody listens on gets
 * exactly two error calls and ends with retCode 0. The server address is passed through a system
 * property that is cleared in finally.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adserver.AntiFraudServer;

import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.net.http.ResponseHandler;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoAntiFraudTest {
    // Without the server's id, the device id is built from this device's fingerprint; once built, it is reused.
    @Test
    public void withoutTheServersIdTheDeviceIdIsThisDevicesFingerprint() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-9");
        // The first call builds the id and the second returns it. Only the second result is
        // parsed, and it must be a JSON object.
        VivoAntiFraud.getDeviceId();
        JSONObject fingerprint = new JSONObject(VivoAntiFraud.getDeviceId());
        assertTrue(fingerprint.has("model"));
        assertTrue(fingerprint.has("ids")); // the id sources that are not set up give ""
    }

    @Test
    public void anUploadThatReachesNoServerIsSentOnceMoreThenFailsForGood() throws Exception {
        AntiFraudServer server = new AntiFraudServer();
        // The server is stopped before use, so its address refuses connections and every send
        // attempt fails.
        server.stop();
        System.setProperty("vivo.antifraud.server", server.address());
        AtomicInteger tries = new AtomicInteger();
        // The sentinel -9 tells "no final failure was ever reported" apart from the expected final
        // code 0.
        AtomicInteger finalCode = new AtomicInteger(-9);
        try {
            new HttpClient().setConfig(RequestConfig.create(null, "app", "key")).send("{}".getBytes(), false, null,
                    new ResponseHandler<Object>(true, 2) {
                        @Override
                        public void onSuccess(String response) {
                        }

                        @Override
                        public boolean onError(String response, int retCode) {
                            tries.incrementAndGet();
                            // The base handler decides whether this failure is final, and retCode
                            // is recorded only when it is. With two tries, only the second call
                            // sets finalCode.
                            boolean failed = super.onError(response, retCode);
                            if (failed) {
                                finalCode.set(retCode);
                            }
                            return failed;
                        }
                    });
        } finally {
            System.clearProperty("vivo.antifraud.server");
        }
        assertEquals(2, tries.get());
        assertEquals(0, finalCode.get());
    }
}
