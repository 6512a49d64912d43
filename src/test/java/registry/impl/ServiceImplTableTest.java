/*
 * Checks the implementations that the default Injector hands out for ModuleLifecycle and
 * FinishRegistrar and the one ServiceRegistry holds as optionChecker. It then checks that a finish
 * callback registered through the injected FinishRegistrar gets called during SolarAnalytics init.
 */
package registry.impl;

import static org.junit.Assert.assertTrue;

import analytics2.EventManager;
import analytics2.LifecycleForwarder;

import app.service.ServiceProxy;

import com.nordetix.SolarAnalytics;

import modules.ModuleLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import registry.FinishRegistrar;
import registry.Injector;
import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class ServiceImplTableTest {
    @Test
    public void theServiceImplsNoOtherTableListsAreHandedOut() {
        assertTrue(Injector.INSTANCE.get(ModuleLifecycle.class) instanceof LifecycleForwarder);
        assertTrue(ServiceRegistry.optionChecker instanceof ServiceRegistrar);
        assertTrue(Injector.INSTANCE.get(FinishRegistrar.class) instanceof ServiceProxy);
    }

    @Test
    public void theRegisteredFinishCallbackIsToldWhenAttributionEnds() {
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] finished = {0};
        Injector.INSTANCE.get(FinishRegistrar.class).registerFinishCallback(() -> finished[0]++);
        EventManager.getInstance();
        new SolarAnalytics().init(RuntimeEnvironment.getApplication());
        // At least one call is required, not exactly one.
        assertTrue(finished[0] > 0);
    }
}
