/*
 * Tests SocialAgentManager. A plugin class loaded by name serves type 1. A login through it
 * answers on the main looper with a cancel result, which reaches the caller's callback and also
 * the game through UnityPlayer.sent. A type with no plugin answers null. A callback registered
 * with registerWxConfigCallback is called once, with the first app id that is set.
 */
package com.obnelia.social.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import callback.ApiResult;
import callback.ResultCallback;
import callback.WxConfigCallback;

import com.platform.social.standin.CancellingSocialSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {
    @Test
    public void aLoginReachesTheLoadedPluginAndItsCancelReachesTheGame() throws Exception {
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // Clearing the agents makes type 1 come only from the plugin loaded below, not from one
        // loaded by an earlier test on the shared instance.
        SocialAgentManager.getAgents(manager).clear();
        // the class name that the social config lists (its tag is hidden, so the test hands it over)
        Method loadAgent = SocialAgentManager.class.getDeclaredMethod("loadAgent", String.class);
        // loadAgent is private, so the test calls it by reflection.
        loadAgent.setAccessible(true);
        loadAgent.invoke(manager, CancellingSocialSdk.class.getName());
        // The loaded class serves type 1, so the manager reports that type as inited.
        assertTrue(manager.isInited(1));

        final List<ApiResult> results = new ArrayList<>();
        manager.login(1, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                results.add(result);
            }
        });
        manager.login(1);
        // The logins deliver their results through the main looper, so nothing arrives until the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(String.valueOf(ApiResult.CANCEL), results.get(0).toMap().get("code"));
        boolean handed = false;
        for (String line : UnityPlayer.sent) {
            // Any line that calls onLoginResult with the cancel code counts. sent is not cleared
            // in this test, so other messages may also be in the list.
            handed |= line.startsWith("GameBridge.onLoginResult(") && line.contains("\"code\":\"" + ApiResult.CANCEL + "\"");
        }
        assertTrue(handed);
    }

    @Test
    public void withoutAPluginOfTheTypeTheCallerGetsNull() {
        final List<ApiResult> results = new ArrayList<>();
        // A non-null placeholder is set first so the test can tell a null result from no call at
        // all: if onResult never ran, the entry would stay non-null and the assert would fail.
        results.add(new ApiResult(0, "", null));
        SocialAgentManager.getInstance().login(7, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                results.set(0, result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results.get(0));
    }

    @Test
    public void aWxConfigCallbackWaitsForTheAppIdAndIsToldOnce() {
        SocialAgentManager manager = new SocialAgentManager();
        final List<String> ids = new ArrayList<>();
        manager.registerWxConfigCallback(new WxConfigCallback() {
            @Override
            public void onResult(String appId) {
                ids.add(appId);
            }
        });
        manager.setWxAppid("wx1");
        // A second app id does not call the callback again, so only "wx1" is recorded.
        manager.setWxAppid("wx2");
        assertEquals(1, ids.size());
        assertEquals("wx1", ids.get(0));
    }
}
