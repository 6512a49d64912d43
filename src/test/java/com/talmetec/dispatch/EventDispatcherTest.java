package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.talmetec.umeng.UmengAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.AnalyticsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UmengAnalytics umeng = new UmengAnalytics();

    /** The plug-in list comes from a config whose names are hidden: the Umeng plug-in is added as its loader adds it. */
    @SuppressWarnings("unchecked")
    private static List<AnalyticsListener> plugins() throws Exception {
        Field listeners = EventDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (List<AnalyticsListener>) listeners.get(EventDispatcher.getInstance());
    }

    @Before
    public void addUmengPlugin() throws Exception {
        umeng.init(app);
        plugins().add(umeng);
    }

    @After
    public void removeUmengPlugin() throws Exception {
        plugins().remove(umeng);
    }

    /** The last call that Umeng's stand-in recorded with this name and these first arguments, or null. */
    private static List<Object> lastCall(Object... start) {
        synchronized (MobclickAgent.class) {
            for (int i = MobclickAgent.calls.size() - 1; i >= 0; i--) {
                List<Object> call = MobclickAgent.calls.get(i);
                if (call.size() >= start.length && call.subList(0, start.length).equals(List.of(start))) {
                    return new ArrayList<>(call);
                }
            }
        }
        return null;
    }

    @Test
    public void anEventReachesUmengOnTheWorkerThread() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "3");
        MobclickAgent.calls.clear();
        EventDispatcher.getInstance().event(app, "stage_clear", params);
        for (int i = 0; i < 50 && lastCall("onEventObject") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("3", ((Map<?, ?>) lastCall("onEventObject").get(2)).get("stage"));
    }

    @Test
    public void aPaymentSourceIsMappedIntoUmengsRangeOrToOne() {
        EventDispatcher.getInstance().pay(6.0, 60.0, 5);
        assertEquals(25, ((Map<?, ?>) lastCall("onEventObject", "pay").get(2)).get("source"));
        EventDispatcher.getInstance().pay(6.0, 60.0, 120);
        assertEquals(70, ((Map<?, ?>) lastCall("onEventObject", "pay").get(2)).get("source"));
        EventDispatcher.getInstance().pay(6.0, "gem", 1, 6.0, 200);
        assertEquals(1, ((Map<?, ?>) lastCall("onEventObject", "pay").get(2)).get("source"));
    }

    @Test
    public void theHubHandsAnActivitysResumeToThePlugins() {
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Activity.class.getName(), lastCall("onResume").get(1));
        assertTrue(EventDispatcher.getEventThread(EventDispatcher.getInstance()).isAlive());
    }
}
