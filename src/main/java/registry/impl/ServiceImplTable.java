/*
 * A static table from each service interface to a SparseArray of implementations, built once when
 * the class loads; getCache returns that same map, which Injector reads. Each put makes a fresh
 * array holding one instance at key 0.
 */
package registry.impl;

import ad.view.helper.LayoutHelperImpl;

import analytics2.LifecycleForwarder;

import app.ads.splash.DownloadServiceImpl;

import app.config4.AppServiceImpl;

import app.report.AnalyticsManager;

import app.services.AdObject;

import android.util.SparseArray;

import app.service.ServiceProxy;

import java.util.HashMap;

import modules.ModuleLifecycle;

import registry.FinishRegistrar;
import registry.InstanceCache;

import service.EventBridge;
import service.EventClient;
import service.LayoutHelper;
import service.OptionChecker;

/** The @ServiceImpl classes that the other tables do not list, in the same form; later areas add theirs here. */
public final class ServiceImplTable implements InstanceCache {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        put(OptionChecker.class, new ServiceRegistrar());
        put(ModuleLifecycle.class, new LifecycleForwarder());
        // Adds a second ModuleLifecycle at key 1 to the array made by the put just above, so it
        // must come after that put. Injector.get returns key 0's LifecycleForwarder, while getAll
        // returns both.
        services.get(ModuleLifecycle.class).put(1, new AppServiceImpl());
        put(FinishRegistrar.class, new ServiceProxy());
        put(AdObject.class, new DownloadServiceImpl());
        put(LayoutHelper.class, new LayoutHelperImpl());
        // One AnalyticsManager instance serves both EventBridge and EventClient.
        put(EventBridge.class, AnalyticsManager.getInstance());
        put(EventClient.class, AnalyticsManager.getInstance());
    }

    /**
     * Replaces any earlier array for the type, so a second put for one type drops the first
     * instance.
     */
    private static void put(Class type, Object instance) {
        SparseArray<Object> store = new SparseArray<>();
        store.put(0, instance);
        services.put(type, store);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return services;
    }
}
