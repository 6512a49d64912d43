/*
 * Tests EventDispatcher with the Umeng plugin. Before each test the dispatcher's singleton is
 * dropped, and a module lifecycle entry placed in ProviderTable's cache adds UmengAnalytics to the
 * plugin list during attach. SdkManager's attach and onCreate then start the dispatcher, and after
 * each test the plugin is taken out. Calls into MobclickAgent are read back from its calls list.
 * The tests cover an event sent on the worker thread, the mapping of a payment source, and an
 * activity's resume reaching the plugin.
 */
package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import app.lifecycle2.SdkManager;

import com.dordazo.ProviderTable;
import com.talmetec.umeng.UmengAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.AnalyticsListener;

import modules.ModuleLifecycle;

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
    /**
     * One UmengAnalytics per test instance. The same object is added during setup and removed
     * after the test.
     */
    private final UmengAnalytics umeng = new UmengAnalytics();

    @SuppressWarnings("unchecked")
    private static List<AnalyticsListener> plugins() throws Exception {
        Field listeners = EventDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (List<AnalyticsListener>) listeners.get(EventDispatcher.getInstance());
    }

    /**
     * The plug-in list is read in the hub's attach step from a config whose names are hidden: there a module of the
     * tables adds the Umeng plug-in, as the list's loader would, to a dispatcher not yet initialised; the hub does the rest.
     */
    @Before
    public void listUmengAndAttach() throws Exception {
        // Removing EventDispatcher from SingletonBase's instances makes getInstance build a fresh
        // dispatcher, so each test starts from one that is not yet initialised.
        Field instances = app.base.SingletonBase.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).remove(EventDispatcher.class);
        SparseArray<Object> entry = new SparseArray<>();
        // A ModuleLifecycle proxy that returns null for every call. Only onApplicationAttach does
        // anything: it adds the plugin to the dispatcher's list.
        entry.put(0, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ModuleLifecycle.class}, (proxy, method, args) -> {
            if (method.getName().equals("onApplicationAttach")) {
                plugins().add(umeng);
            }
            return null;
        }));
        // The entry goes into the cache under ModuleLifecycle before attach, which is when the hub
        // reads it.
        new ProviderTable().getCache().put(ModuleLifecycle.class, entry);
        try {
            SdkManager.sharedInstance().attach(app);
            SdkManager.sharedInstance().onCreate(app);
        } finally {
            // The entry is removed in finally, so it cannot reach later tests even if attach or
            // onCreate throws.
            new ProviderTable().getCache().remove(ModuleLifecycle.class);
        }
    }

    @After
    public void removeUmengPlugin() throws Exception {
        // setup adds the plugin on every run, so it is taken out again after each test.
        plugins().remove(umeng);
    }

    /** The last call that Umeng's stand-in recorded with this name and these first arguments, or null. */
    private static List<Object> lastCall(Object... start) {
        // The scan holds the MobclickAgent class lock, so it does not interleave with other code
        // that locks the class.
        synchronized (MobclickAgent.class) {
            // Scans from the newest call backwards, so the latest match wins. For example,
            // lastCall("onEventObject", "pay") finds the most recent pay event.
            for (int i = MobclickAgent.calls.size() - 1; i >= 0; i--) {
                List<Object> call = MobclickAgent.calls.get(i);
                if (call.size() >= start.length && call.subList(0, start.length).equals(List.of(start))) {
                    // Returns a copy of the matched call, so later recording cannot change it.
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
        // The event reaches Umeng on a worker thread, so the test polls every 100 ms, up to 50
        // times (about five seconds), for the call to appear.
        for (int i = 0; i < 50 && lastCall("onEventObject") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("3", ((Map<?, ?>) lastCall("onEventObject").get(2)).get("stage"));
    }

    @Test
    public void aPaymentSourceIsMappedIntoUmengsRangeOrToOne() {
        // As the asserts show, source 5 is sent as 25 and source 120 as 70. Source 200, outside
        // the range, is sent as 1.
        EventDispatcher.getInstance().pay(6.0, 60.0, 5);
        assertEquals(25, ((Map<?, ?>) lastCall("onEventObject", "pay").get(2)).get("source"));
        EventDispatcher.getInstance().pay(6.0, 60.0, 120);
        assertEquals(70, ((Map<?, ?>) lastCall("onEventObject", "pay").get(2)).get("source"));
        EventDispatcher.getInstance().pay(6.0, "gem", 1, 6.0, 200);
        assertEquals(1, ((Map<?, ?>) lastCall("onEventObject", "pay").get(2)).get("source"));
    }

    @Test
    public void theHubHandsAnActivitysResumeToTheInitialisedPlugins() {
        MobclickAgent.calls.clear();
        Robolectric.buildActivity(Activity.class).setup();
        // Setting up the activity drives its resume. The recorded onResume call holds the
        // activity's class name as its second element.
        assertEquals(Activity.class.getName(), lastCall("onResume").get(1));
        // The dispatcher's event thread is still running after the resume.
        assertTrue(EventDispatcher.getEventThread(EventDispatcher.getInstance()).isAlive());
    }
}
