/*
 * Checks that results raised by the pay layer reach Unity as GameBridge calls with JSON arguments.
 * Each check compares the list of messages that UnityPlayer collects in sent.
 */
package com.bridge;

import static org.junit.Assert.assertEquals;

import com.pay.sdk.JsonResultEventPoster;
import com.pay.sdk.PayResultSender;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    @Before
    public void setUp() {
        // sent is static, so it is cleared before each test; otherwise the string comparisons
        // would also see earlier tests' messages.
        UnityPlayer.sent.clear();
        // Creates com.pay.sdk's GameBridge instance before each test. The pay results posted in
        // the first two tests reach Unity through it.
        com.pay.sdk.GameBridge.getInstance();
    }

    @Test
    public void aPayResultPostedOnEventBusReachesUnitysObject() {
        new PayResultSender().onPayResult(true, "order-1");
        assertEquals("[GameBridge.onEventMessage({\"code\":1,\"args\":[true,\"order-1\"]})]", UnityPlayer.sent.toString());
    }

    @Test
    public void aResultWhoseMessageIsNotJsonStillReachesUnityEmpty() {
        // Even when the message is not JSON, Unity still gets a call, with code 22 and two empty
        // arguments.
        new JsonResultEventPoster().onPayResult(false, "not json");
        assertEquals("[GameBridge.onEventMessage({\"code\":22,\"args\":[\"\",\"\"]})]", UnityPlayer.sent.toString());
    }

    @Test
    public void thePayLayersResultsReachUnityAsJson() {
        // This package's static GameBridge calls send their arguments as JSON objects, in the
        // order in which they are called.
        GameBridge.onPayTypeInited(10, "");
        GameBridge.onPayResult(Collections.singletonMap("payState", "1"));
        assertEquals("[GameBridge.onPayTypeInited({\"payType\":10,\"feeInfo\":\"\"}), GameBridge.onPayResult({\"payState\":\"1\"})]",
                UnityPlayer.sent.toString());
    }
}
