/*
 * Tests the entry points that Unity calls. The activity publishes itself as
 * UnityPlayer.currentActivity and records a start time in seconds. Init makes a new 16-character
 * session id on every call, SendEvent logs under a tag built from the event name, and the consent
 * popup call answers Unity with a callback message.
 */
package com.Aldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AldatroTest {
    @Test
    public void activityStartsAndRecordsStartTime() {
        // The time is taken in seconds to match the unit of the start timestamp compared below.
        long before = System.currentTimeMillis() / 1000;
        AldatroActivity activity = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        assertEquals(activity, UnityPlayer.currentActivity);
        assertTrue(AldatroActivity.getApplicationStartTimestamp() >= before);
    }

    @Test
    public void initGivesAFreshSessionId() {
        AldatroJava.Init("token", "game");
        String first = AldatroJava.getSessionId();
        AldatroJava.Init("token", "game");
        // Both ids are 16 characters long, and the two calls must give different ids.
        assertEquals(16, first.length());
        assertEquals(16, AldatroJava.getSessionId().length());
        assertNotEquals(first, AldatroJava.getSessionId());
    }

    @Test
    public void sendEventLogsItWithEmptyPayloadAsBrackets() {
        // The log message is the second argument, two spaces, then the payload, and an empty
        // payload is logged as [].
        AldatroJava.SendEvent("start", "blue", "");
        AldatroJava.SendEvent("end", "red", "{\"a\":1}");
        assertEquals("blue  []", ShadowLog.getLogsForTag("SendEvent start").get(0).msg);
        assertEquals("red  {\"a\":1}", ShadowLog.getLogsForTag("SendEvent end").get(0).msg);
    }

    @Test
    public void cmpPopupAnswersUnity() {
        // UnityPlayer.sent keeps messages across tests, so it is emptied first.
        UnityPlayer.sent.clear();
        AldatroJava.ShowGoogleCMPPopup();
        assertEquals("[Aldatro].GooleCMPCallback(Done)", UnityPlayer.sent.get(0));
    }
}
